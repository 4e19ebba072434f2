/*
 * Checked exception raised when no valid ID3v2.3 tag is found in an .mp3 file; it takes no
 * arguments and its message is fixed.
 */
package com.renbeRio.common.mp3.id3v23.exception;

public class ID3v23InvalidTagException extends Exception {

	private static final long serialVersionUID = 500019432226835048L;

	/**
	 * Constructs a new ID3v23InvalidTagException
	 */
	public ID3v23InvalidTagException() {
		super("A valid ID3v2.3 tag was not found in the .mp3 file");
	}
}
