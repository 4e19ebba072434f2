package com.renbeRio.common.mp3.id3v23.framebody;

import com.renbeRio.common.mp3.enums.FrameType;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Holds the XHDR body as opaque bytes: data is the editable copy, and buffer is the written form
 * that setBuffer keeps in step.
 */
public class ID3v23FrameBodyXHDR extends ID3v23FrameBody {

	private byte[] data;

	/**
	 * Constructs an empty ID3v23 XHDR frame body
	 */
	public ID3v23FrameBodyXHDR() {
		this(new byte[0]);
	}

	/**
	 * Constructs a new ID3v23 XHDR frame body
	 */
	public ID3v23FrameBodyXHDR(byte[] data) {
		setData(data);
		// Since the constructor does not "automatically" set the
		// buffer we need to set the dirty flag
		super.dirty = true;
	}

	/**
	 * Constructs a new ID3v23 XHDR frame body from the .mp3 file input
	 * stream
	 * 
	 * @param file
	 *            the .mp3 file input stream
	 * 
	 * @param frameBodySize
	 *            size of frame body (excluding the header bytes)
	 * 
	 * @throws IOException
	 */
	public ID3v23FrameBodyXHDR(final FileInputStream file,
			final int frameBodySize) throws IOException {
		super(file, FrameType.XHDR, frameBodySize);
	}

	/**
	 * Parses the frame body
	 * 
	 * @throws IllegalArgumentException
	 */
	@Override
	public void parse(FrameType frameType) throws IllegalArgumentException {
		// Make a copy of the frame body
		data = new byte[buffer.length];
		// Copies rather than shares the buffer, so edits to data leave buffer alone until
		// setBuffer runs.
		System.arraycopy(buffer, 0, data, 0, data.length);
		super.dirty = false;
	}

	/**
	 * Returns the raw data of the frame body
	 * 
	 * @return the frame body data
	 */
	public byte[] getData() {
		// Returns the live array, so changes made through it do not set the dirty flag.
		return data;
	}

	/**
	 * Sets the raw data of the frame body and marks the buffer as needing
	 * an update
	 * 
	 * @param data
	 *            the frame body data; null is treated as empty
	 */
	public void setData(byte[] data) {
		super.dirty = true;
		if (data == null) {
			data = new byte[0];
		}
		// Keeps the caller's array as it is, without copying it.
		this.data = data;
	}

	/**
	 * Sets the buffer by updating the data
	 */
	@Override
	public void setBuffer() {
		// A clean body keeps its current buffer. Otherwise a fresh array is copied, so buffer
		// stops sharing storage with data.
		if (isDirty()) {
			// Data should be the same size as the buffer
			super.buffer = new byte[data.length];
			System.arraycopy(data, 0, super.buffer, 0, data.length);
			super.dirty = false;
		}
	}

	/**
	 * Returns a string representation of this object.
	 * 
	 * @return String containing a text representation of this object
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("frame body: XHDR" + "\n");
		buffer.append("   bytes...: " + super.buffer.length + " bytes" + "\n");
		buffer.append("             " + hex(super.buffer, 13) + "\n");
		buffer.append("   data....: " + data.length + " bytes" + "\n");
		buffer.append("             " + hex(data, 13) + "\n");

		return (buffer.toString());
	}
}
