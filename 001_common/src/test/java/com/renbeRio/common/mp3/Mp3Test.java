/*
 * Tests the ID3 v2.3 tag reader against small tags written to temporary files. `frame` appends one
 * frame: a 4-byte id, a size held only in the last of four size bytes (so bodies up to 255 bytes),
 * and two zero flag bytes. `mp3` wraps the frames in a 10-byte tag header, 10 bytes of zero
 * padding and two audio bytes. The tag size is split over the last two size bytes, 7 bits each, so
 * it must stay below 16384. The tests check a good tag and a standalone XHDR frame body. They also
 * check that the reader rejects a v2.4 header and a frame that runs past the tag's declared size.
 */
package com.renbeRio.common.mp3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renbeRio.common.mp3.enums.FrameType;
import com.renbeRio.common.mp3.id3v23.ID3v23Tag;
import com.renbeRio.common.mp3.id3v23.exception.ID3v23InvalidFrameException;
import com.renbeRio.common.mp3.id3v23.exception.ID3v23InvalidTagException;
import com.renbeRio.common.mp3.id3v23.framebody.ID3v23FrameBodyXHDR;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ID3 v2.3 tag read from a file; the XHDR frame body parse and rebuild */
public class Mp3Test {

	/**
	 * XHDR body bytes that the reader must return unchanged.
	 */
	private static final byte[] XHDR = { 0x36, 0x75, 0x4B, (byte) 0xBE, 0, 2, 0x34, 0x12 };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void frame(ByteArrayOutputStream out, String id, byte[] body) throws Exception {
		out.write(id.getBytes("ISO-8859-1"));
		out.write(new byte[] { 0, 0, 0, (byte) body.length, 0, 0 });
		out.write(body);
	}

	/** a file holding an ID3 v2.3 tag with those frames and 10 bytes of padding, then audio bytes */
	private File mp3(int version, ByteArrayOutputStream frames) throws Exception {
		int size = frames.size() + 10;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The tag size covers the frames and padding but not this header; for example, 50 bytes of
		// frames give size 60, written as bytes 0 and 60.
		out.write(new byte[] { 'I', 'D', '3', (byte) version, 0, 0, 0, 0, (byte) (size >> 7), (byte) (size & 0x7f) });
		frames.writeTo(out);
		out.write(new byte[10]);
		// FF FB is the start of an MPEG audio frame header, placed after the tag so the reader has
		// audio to stop at.
		out.write(new byte[] { (byte) 0xFF, (byte) 0xFB });
		File f = tmp.newFile();
		Files.write(f.toPath(), out.toByteArray());
		return f;
	}

	@Test
	public void testReadTag() throws Exception {
		ByteArrayOutputStream frames = new ByteArrayOutputStream();
		// The leading zero byte is the ID3 text-encoding byte, and `getBuffer` must return it as
		// part of the body.
		frame(frames, "TIT2", "\0Hello".getBytes());
		frame(frames, "TYER", "2026".getBytes());
		frame(frames, "XHDR", XHDR);
		ID3v23Tag tag = new ID3v23Tag(mp3(3, frames));

		assertEquals(frames.size() + 10, tag.getHeader().getSize());
		assertArrayEquals("\0Hello".getBytes(), tag.getFrameBodies(FrameType.TIT2).get(0).getBuffer());
		assertEquals(1, tag.getFrameBodies(FrameType.XHDR).size());
		assertArrayEquals(XHDR, ((ID3v23FrameBodyXHDR) tag.getFrameBodies(FrameType.XHDR).get(0)).getData());
		// A frame type that is not in the tag gives an empty list, not null.
		assertTrue(tag.getFrameBodies(FrameType.COMM).isEmpty());
	}

	@Test
	public void testXhdrFrameBodyParseAndRebuild() throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), new byte[] { 1, 2, 3, 4, 9 });
		try (FileInputStream in = new FileInputStream(f)) {
			ID3v23FrameBodyXHDR body = new ID3v23FrameBodyXHDR(in, 4);
			// The constructor must consume exactly the 4 body bytes and leave the fifth byte, 9,
			// to be read next.
			assertEquals(9, in.read());
			assertArrayEquals(new byte[] { 1, 2, 3, 4 }, body.getData());

			body.setData(XHDR);
			assertArrayEquals(XHDR, body.getBuffer());
		}
	}

	@Test
	public void testInvalidTagAndFrame() throws Exception {
		ByteArrayOutputStream frames = new ByteArrayOutputStream();
		frame(frames, "TIT2", "\0Hello".getBytes());
		try {
			new ID3v23Tag(mp3(4, frames));
			fail("ID3 v2.4 accepted");
		} catch (ID3v23InvalidTagException e) {
		}
		// This appends to the same stream that already holds TIT2, giving 16 + 50 = 66 bytes of
		// frames and a tag size of 76.
		frame(frames, "XHDR", new byte[40]); // runs past the end of the tag
		File f = mp3(3, frames);
		byte[] b = Files.readAllBytes(f.toPath());
		// The size drops to 36, so the XHDR header at bytes 16 to 26 claims 40 bytes, which end at
		// 66 and run past the tag.
		b[9] -= 40;
		Files.write(f.toPath(), b);
		try {
			new ID3v23Tag(f);
			fail("frame past the end of the tag accepted");
		} catch (ID3v23InvalidFrameException e) {
		}
	}
}
