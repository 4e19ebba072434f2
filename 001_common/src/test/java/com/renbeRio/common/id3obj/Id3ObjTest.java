package com.renbeRio.common.id3obj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Id3Obj and its parts; the XHDR payload build and parse */
public class Id3ObjTest {

	private static final int IMAGE_SYNC = 0xBE4B7536;

	@Test
	public void testXhdrBuildThenParse() {
		Id3Xhdr built = new Id3Xhdr(IMAGE_SYNC, true, false, false, 0x1234);
		// The constructor already builds the payload, so no setBufferFromParameterQ call is
		// needed.
		byte[] buf = built.getOutArr();
		// mime hash (little-endian), trigger parameter 0 of length 2, the LOT id
		assertArrayEquals(new byte[] { 0x36, 0x75, 0x4B, (byte) 0xBE, 0, 2, 0x34, 0x12 }, buf);
		Id3Xhdr parsed = new Id3Xhdr();
		parsed.parseBufferToParameterQ(buf);
		assertEquals(IMAGE_SYNC, parsed.getMimeType());
		assertTrue(parsed.getTrigger());
		assertEquals(0x1234, parsed.getLotId());
		// Rebuilding from the parsed parameters must give back the same bytes.
		parsed.setBufferFromParameterQ();
		assertArrayEquals(buf, parsed.getOutArr());

		parsed = new Id3Xhdr();
		parsed.parseBufferToParameterQ(new Id3Xhdr(IMAGE_SYNC, false, true, false, -1).getOutArr());
		assertTrue(parsed.getBlankScreen());
		assertFalse(parsed.getTrigger());

		// blank screen and flush memory together are refused
		parsed = new Id3Xhdr();
		// Parameters 1 and 2 each have length 0.
		parsed.parseBufferToParameterQ(new byte[] { 0x36, 0x75, 0x4B, (byte) 0xBE, 1, 0, 2, 0 });
		assertFalse(parsed.getBlankScreen());
		assertFalse(parsed.getFlushMemory());
		parsed.setBufferFromParameterQ();
		// With both commands dropped, only the mime hash is written back.
		assertArrayEquals(new byte[] { 0x36, 0x75, 0x4B, (byte) 0xBE }, parsed.getOutArr());

		// a command set back to false no longer emits its bytes
		built = new Id3Xhdr(IMAGE_SYNC, true, false, false, 5);
		built.setTrigger(false);
		// With no command left, nothing is written here, not even the hash.
		assertNull(built.getOutArr());

		// other mime types: the parameters are kept as they are
		byte[] other = { 1, 0, 0, 0, 5, 3, 'a', 'b', 'c' };
		parsed = new Id3Xhdr();
		parsed.parseBufferToParameterQ(other);
		parsed.setBufferFromParameterQ();
		assertArrayEquals(other, parsed.getOutArr());

		// a parameter length of 128 or more
		byte[] longParam = new byte[4 + 2 + 200];
		longParam[0] = 1;
		longParam[4] = 5;
		// 200 is negative as a signed byte, so the length must be read as unsigned.
		longParam[5] = (byte) 200;
		longParam[205] = 'z';
		parsed = new Id3Xhdr();
		parsed.parseBufferToParameterQ(longParam);
		parsed.setBufferFromParameterQ();
		assertArrayEquals(longParam, parsed.getOutArr());
	}

	@Test
	public void testObjKeepsItsParts() {
		// parsed XHDR parameters, a comment with one field set, a commercial with none
		Id3Xhdr parsed = new Id3Xhdr();
		byte[] other = { 1, 0, 0, 0, 5, 3, 'a', 'b', 'c' };
		parsed.parseBufferToParameterQ(other);
		parsed.setBufferFromParameterQ();
		Id3Comment comment = new Id3Comment();
		comment.setDesc("desc");
		// The core and UFID parts may be null.
		Id3Obj obj = new Id3Obj(null, comment, new Id3Commercial(), null, new Id3Xhdr[] { parsed });
		assertArrayEquals(other, obj.getId3Xhdr()[0].getOutArr());
		assertEquals("desc", obj.getId3Comment().getDesc());
		assertNull(obj.getId3Comment().getText());
		assertNull(obj.getId3Commercial().getPrice());
		obj = new Id3Obj();
		obj.setId3Xhdr(new Id3Xhdr[] { parsed });
		obj.getId3Xhdr()[0].setBufferFromParameterQ();
		assertArrayEquals(other, obj.getId3Xhdr()[0].getOutArr());
	}
}
