package com.renbeRio.common.mp3.id3v23.framebody;

import com.renbeRio.common.mp3.enums.FrameType;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A body kept as raw bytes. parse and setBuffer are the hooks a subclass overrides to read and
 * rebuild fields.
 */
public class ID3v23FrameBody {

	/** the raw bytes of the frame body */
	protected byte[] buffer = new byte[0];

	/** true when the buffer must be rebuilt from the parsed fields */
	protected boolean dirty;

	/**
	 * Constructs an empty ID3v23 frame body
	 */
	public ID3v23FrameBody() {
	}

	/**
	 * Constructs an ID3v23 frame body by reading frameBodySize bytes from
	 * the input stream, then parsing them
	 * 
	 * @throws IOException
	 */
	public ID3v23FrameBody(final InputStream in, final FrameType frameType,
			final int frameBodySize) throws IOException {
		buffer = new byte[frameBodySize];
		// readFully throws EOFException when the stream ends early, so a constructed body always
		// holds exactly frameBodySize bytes.
		new DataInputStream(in).readFully(buffer);
		parse(frameType);
	}

	/**
	 * Parses the frame body: the generic body keeps only the raw bytes
	 */
	public void parse(FrameType frameType) throws IllegalArgumentException {
		dirty = false;
	}

	/**
	 * Sets the buffer from the parsed fields
	 */
	public void setBuffer() {
		dirty = false;
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Returns the raw bytes of the frame body
	 */
	public byte[] getBuffer() {
		// Rebuilds first so that changed fields reach the bytes. The array itself is returned, not
		// a copy.
		setBuffer();
		return buffer;
	}

	/**
	 * Returns the bytes in hex, 16 a line, lines after the first indented
	 */
	public static String hex(byte[] bytes, int indent) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// 20 bytes with indent 4 give 16 bytes on the first line and 4 on the second after
			// four spaces. Every byte is followed by a space.
			if (i > 0 && i % 16 == 0) {
				sb.append("\n");
				for (int j = 0; j < indent; j++) {
					sb.append(' ');
				}
			}
			sb.append(String.format("%02x ", bytes[i] & 0xff));
		}
		return sb.toString();
	}
}
