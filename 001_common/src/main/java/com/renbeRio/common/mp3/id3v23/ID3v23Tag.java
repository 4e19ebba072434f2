package com.renbeRio.common.mp3.id3v23;

import com.renbeRio.common.mp3.enums.FrameType;
import com.renbeRio.common.mp3.id3v23.exception.ID3v23InvalidFrameException;
import com.renbeRio.common.mp3.id3v23.exception.ID3v23InvalidTagException;
import com.renbeRio.common.mp3.id3v23.framebody.ID3v23FrameBody;
import com.renbeRio.common.mp3.id3v23.framebody.ID3v23FrameBodyXHDR;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * An ID3 v2.3 tag read from the start of a file: its header and the frames
 * named in FrameType (other frames are skipped)
 */
public class ID3v23Tag {

	public static final int HEADER_SIZE = 10;
	public static final int FRAME_HEADER_SIZE = 10;

	/** The 10-byte tag header: "ID3", version, flags and the syncsafe tag size */
	public static class Header {
		private int size;

		public Header(byte[] hdr) throws ID3v23InvalidTagException {
			// Byte 3 is the major version, so only 2.3 tags are accepted. The revision and flag
			// bytes are not checked.
			if (hdr[0] != 'I' || hdr[1] != 'D' || hdr[2] != '3' || hdr[3] != 3) {
				throw new ID3v23InvalidTagException();
			}
			// Syncsafe: seven bits per byte, with the top bit dropped. Bytes 00 00 02 01 give
			// 2*128+1 = 257.
			size = ((hdr[6] & 0x7f) << 21) | ((hdr[7] & 0x7f) << 14) | ((hdr[8] & 0x7f) << 7) | (hdr[9] & 0x7f);
		}

		/** size of the tag, excluding the header */
		public int getSize() {
			return size;
		}
	}

	private Header header;
	private Map<FrameType, List<ID3v23FrameBody>> frames = new EnumMap<FrameType, List<ID3v23FrameBody>>(FrameType.class);

	public ID3v23Tag(File file) throws IOException, ID3v23InvalidTagException, ID3v23InvalidFrameException {
		FileInputStream in = new FileInputStream(file);
		try {
			DataInputStream din = new DataInputStream(in);
			byte[] hdr = new byte[HEADER_SIZE];
			din.readFully(hdr);
			header = new Header(hdr);
			int pos = 0;
			// pos counts bytes after the header. A remainder shorter than a frame header ends the
			// loop.
			while (pos + FRAME_HEADER_SIZE <= header.getSize()) {
				byte[] frameHdr = new byte[FRAME_HEADER_SIZE];
				din.readFully(frameHdr);
				// A zero first id byte starts padding; nothing after it is read.
				if (frameHdr[0] == 0) {
					break; // padding
				}
				String id = new String(frameHdr, 0, 4, "ISO-8859-1");
				// Frame sizes are plain big-endian, not syncsafe like the tag size.
				int size = ((frameHdr[4] & 0xff) << 24) | ((frameHdr[5] & 0xff) << 16) | ((frameHdr[6] & 0xff) << 8) | (frameHdr[7] & 0xff);
				pos += FRAME_HEADER_SIZE;
				// A size with the top bit set reads as negative. Both that and a frame running
				// past the tag abort the whole tag.
				if (size < 0 || pos + size > header.getSize()) {
					throw new ID3v23InvalidFrameException(id);
				}
				FrameType type = null;
				for (FrameType t : FrameType.values()) {
					if (t.name().equals(id)) {
						type = t;
					}
				}
				if (type == null) {
					din.skipBytes(size);
				} else {
					// Bodies read from in, not din. The two share one position because
					// DataInputStream keeps no bytes of its own.
					ID3v23FrameBody body = (type == FrameType.XHDR) ? new ID3v23FrameBodyXHDR(in, size)
							: new ID3v23FrameBody(in, type, size);
					if (!frames.containsKey(type)) {
						frames.put(type, new ArrayList<ID3v23FrameBody>());
					}
					frames.get(type).add(body);
				}
				pos += size;
			}
		} finally {
			in.close();
		}
	}

	public Header getHeader() {
		return header;
	}

	/** the bodies of the frames of that type, in the order of the tag; empty when none */
	public List<ID3v23FrameBody> getFrameBodies(FrameType type) {
		List<ID3v23FrameBody> list = frames.get(type);
		// For an absent type a fresh empty list is returned each call, so adding to it leaves the
		// tag unchanged. A present list is the tag's own.
		return (list == null) ? new ArrayList<ID3v23FrameBody>() : list;
	}
}
