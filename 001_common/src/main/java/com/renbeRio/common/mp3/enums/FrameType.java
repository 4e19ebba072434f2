package com.renbeRio.common.mp3.enums;

/** The ID3 v2.3 frames that the PSD (Program Service Data) uses */
public enum FrameType {
	/**
	 * The names must equal the four-character frame ids, because ID3v23Tag matches frames by
	 * name().
	 */
	TIT2, TPE1, TCON, TALB, COMM, COMR, UFID, XHDR;
}
