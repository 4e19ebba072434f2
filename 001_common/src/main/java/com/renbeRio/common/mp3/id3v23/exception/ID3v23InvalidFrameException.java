/*
 * Checked exception that reports a bad ID3v2.3 frame in an .mp3 file, with the frame id placed
 * inside a fixed message.
 */
package com.renbeRio.common.mp3.id3v23.exception;

public class ID3v23InvalidFrameException extends Exception {

	private static final long serialVersionUID = -4076385278551079931L;

	/**
	 * Constructs a new ID3v23InvalidFrameException
	 */
	public ID3v23InvalidFrameException(String frameId) {
		super("An invalid ID3v2.3 frame, " + frameId + ", was found in the .mp3 file.");
	}

	/**
	 * Constructs a new ID3v23InvalidFrameException
	 */
	public ID3v23InvalidFrameException(final String frameId, final Exception ex) {
		// Keeps the underlying failure as the cause for stack traces.
		super("An invalid ID3v2.3 frame, " + frameId + ", was found in the .mp3 file.", ex);
	}
}
