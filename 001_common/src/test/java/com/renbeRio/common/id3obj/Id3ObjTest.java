package com.renbeRio.common.id3obj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** L5: Id3Obj and its parts; the XHDR payload build and parse */
public class Id3ObjTest {

	private static final int IMAGE_SYNC = 0xBE4B7536;

	@Test
	public void testId3ObjCopiesItsParts() {
		Id3Xhdr xhdr = new Id3Xhdr(IMAGE_SYNC, true, false, false, 0x1234);
		Id3Obj obj = new Id3Obj(new Id3Core("Title", "Artist", "Genre", "Album"), new Id3Comment("desc", "text"),
				new Id3Commercial("1.99", "20271231", "http://127.0.0.1/", Id3Commercial.COMM_RECVAS_STANDARD_CD, "seller", "cdesc"),
				new Id3Ufid[] { new Id3Ufid("owner", new byte[] { 1, 2 }) }, new Id3Xhdr[] { xhdr });
		assertEquals("Artist", obj.getId3Core().getArtist());
		assertEquals("Album", obj.getId3Core().getAlbum());
		assertEquals("text", obj.getId3Comment().getText());
		assertEquals("20271231", obj.getId3Commercial().getValidUntil());
		assertEquals(Id3Commercial.COMM_RECVAS_STANDARD_CD, obj.getId3Commercial().getRecvAs());
		assertEquals("seller", obj.getId3Commercial().getSeller());
		// UFID payload: owner id, a NUL, the identifier
		assertArrayEquals(new byte[] { 'o', 'w', 'n', 'e', 'r', 0, 1, 2 }, obj.getId3Ufid()[0].getOutArr());
		assertArrayEquals(xhdr.getOutArr(), obj.getId3Xhdr()[0].getOutArr());
	}

	@Test
	public void testXhdrBuildThenParse() {
		Id3Xhdr built = new Id3Xhdr(IMAGE_SYNC, true, false, false, 0x1234);
		byte[] buf = built.getOutArr();
		// mime hash (little-endian), trigger parameter 0 of length 2, the LOT id
		assertArrayEquals(new byte[] { 0x36, 0x75, 0x4B, (byte) 0xBE, 0, 2, 0x34, 0x12 }, buf);
		Id3Xhdr parsed = new Id3Xhdr();
		parsed.parseBufferToParameterQ(buf);
		assertEquals(IMAGE_SYNC, parsed.getMimeType());
		assertTrue(parsed.getTrigger());
		assertEquals(0x1234, parsed.getLotId());
		parsed.setBufferFromParameterQ();
		assertArrayEquals(buf, parsed.getOutArr());

		parsed = new Id3Xhdr();
		parsed.parseBufferToParameterQ(new Id3Xhdr(IMAGE_SYNC, false, true, false, -1).getOutArr());
		assertTrue(parsed.getBlankScreen());
		assertFalse(parsed.getTrigger());

		// blank screen and flush memory together are refused
		parsed = new Id3Xhdr();
		parsed.parseBufferToParameterQ(new byte[] { 0x36, 0x75, 0x4B, (byte) 0xBE, 1, 0, 2, 0 });
		assertFalse(parsed.getBlankScreen());
		assertFalse(parsed.getFlushMemory());

		// other mime types: the parameters are kept as they are
		byte[] other = { 1, 0, 0, 0, 5, 3, 'a', 'b', 'c' };
		parsed = new Id3Xhdr();
		parsed.parseBufferToParameterQ(other);
		parsed.setBufferFromParameterQ();
		assertArrayEquals(other, parsed.getOutArr());
	}
}
