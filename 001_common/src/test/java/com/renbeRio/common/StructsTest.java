package com.renbeRio.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renbeRio.common.eexpx.EexpxSisMsgSetVersionInfoRsp_t;
import com.renbeRio.common.eexpx.EexpxSisMsgSetVersionInfo_t;
import com.renbeRio.common.eexpx.EexpxSisVersionInfo_t;
import com.renbeRio.common.exph.ExphCtrlLocalTime_t;
import com.renbeRio.common.exph.ExphCtrlTsmxGetLocalTimeBodyRsp_t;
import com.renbeRio.common.hdrexp.HdrExpCtrlSysResetCmd_t;
import com.renbeRio.common.hdrexp.HdrExpCtrlSysResetRsp_t;
import com.renbeRio.common.hdrexp.HdrExpMsgId_t;
import com.renbeRio.common.hdrexp.HdrExpVersionInfo_t;
import com.renbeRio.common.hdrhdcmsgs.HdrHdcEncodeAudioRsp_t;
import com.renbeRio.common.hdrhdcmsgs.HdrHdcEncodeGetVersionRsp_t;
import com.renbeRio.common.hdrhdcmsgs.HdrHdcEncodeInitCmd_t;
import com.renbeRio.common.hdrhdcmsgs.HdrHdcEncodeMsgId_t;
import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import java.util.Arrays;

import org.junit.Test;

/** The binary message structs read and write their fields in a caller's byte[] at an offset */
public class StructsTest {

	private static final int OFF = 3;

	/** a buffer for a struct of that size at OFF, pre-filled with non-zero bytes */
	private static byte[] buffer(int size) {
		byte[] buf = new byte[OFF + size + 2];
		Arrays.fill(buf, (byte) 0x55);
		return buf;
	}

	@Test
	public void testExph() {
		ExphCtrlTsmxGetLocalTimeBodyRsp_t rsp = new ExphCtrlTsmxGetLocalTimeBodyRsp_t(OFF);
		ExphCtrlLocalTime_t lt = rsp.getLocalTime();
		assertEquals(60, new ExphCtrlLocalTime_t().getSize());
		assertEquals(4 + new ExphCtrlLocalTime_t().getSize(), rsp.getSize());

		byte[] buf = buffer(rsp.getSize());
		int lto = OFF + 4; // the local time follows the return code
		rsp.setRetCode(buf, -2);
		lt.setYear(buf, (short) 2026);
		lt.setIsDateTimeSet(buf, true);
		lt.setIsDstSet(buf, false);
		lt.setUtcOffset(buf, -18000);
		lt.setIsTimeZoneSet(buf, true);
		lt.setTimeZoneName(buf, "ABCDEFGHIJKLMNOPQRSTUV");

		assertEquals(-2, rsp.getRetCode(buf));
		assertEquals(-2, ConvertFromByte.toInt(buf, OFF));
		assertEquals(2026, lt.getYear(buf));
		assertEquals(2026, ConvertFromByte.toShort(buf, lto + 6));
		assertTrue(lt.getIsDateTimeSet(buf));
		assertFalse(lt.getIsDstSet(buf));
		assertEquals(-18000, lt.getUtcOffset(buf));
		assertEquals(-18000, ConvertFromByte.toInt(buf, lto + 52));
		assertTrue(lt.getIsTimeZoneSet(buf));
		// filled to its full width of 20 with no NUL: the whole width, nothing beyond it
		assertEquals("ABCDEFGHIJKLMNOPQRST", lt.getTimeZoneName(buf));
		assertEquals(0x55, buf[lto + 49]);

		// a shorter string zero-fills the rest of the field
		lt.setTimeZoneName(buf, "EST");
		assertEquals("EST", lt.getTimeZoneName(buf));
		assertArrayEquals(new byte[17], Arrays.copyOfRange(buf, lto + 32, lto + 49));
		assertEquals(0x55, buf[lto + 49]);
		assertEquals(0x55, buf[OFF - 1]);
		assertEquals(-18000, lt.getUtcOffset(buf));

		// a double reads back as written (0.1: the low word's top bit is set)
		ConvertToByte.fromDouble(buf, OFF, 0.1);
		assertEquals(0.1, ConvertFromByte.toDouble(buf, OFF), 0);
	}

	@Test
	public void testEexpx() {
		EexpxSisMsgSetVersionInfo_t msg = new EexpxSisMsgSetVersionInfo_t(OFF);
		EexpxSisMsgSetVersionInfoRsp_t rsp = new EexpxSisMsgSetVersionInfoRsp_t(OFF);
		EexpxSisVersionInfo_t vi = msg.getVersionInfo();
		assertEquals(52, msg.getSize());
		assertEquals(4, rsp.getSize());
		assertEquals(msg.getMsgId(), rsp.getMsgId());

		byte[] buf = buffer(msg.getSize());
		vi.setExporterCoreSwVersion(buf, "1.2.3");
		vi.setExporterCoreSwStatus(buf, (byte) 7);
		vi.setExporterCoreInfoValid(buf, true);
		vi.setExporterManufId(buf, "RB");
		vi.setImporterManufSwVersion(buf, "0123456789");
		vi.setImporterManufInfoValid(buf, false);

		assertEquals("1.2.3", vi.getExporterCoreSwVersion(buf));
		assertEquals(7, vi.getExporterCoreSwStatus(buf));
		assertEquals(7, buf[OFF + 10]);
		assertTrue(vi.getExporterCoreInfoValid(buf));
		assertEquals("RB", vi.getExporterManufId(buf));
		assertEquals("0123456789", vi.getImporterManufSwVersion(buf));
		assertFalse(vi.getImporterManufInfoValid(buf));
		assertEquals(0, buf[OFF + 51]);
		assertEquals(0x55, buf[OFF + 52]);

		rsp.setRetCode(buf, 0x01020304);
		assertEquals(0x01020304, rsp.getRetCode(buf));
		assertEquals(4, buf[OFF]);
	}

	@Test
	public void testHdrexp() {
		HdrExpCtrlSysResetRsp_t rsp = new HdrExpCtrlSysResetRsp_t(OFF);
		HdrExpCtrlSysResetCmd_t cmd = new HdrExpCtrlSysResetCmd_t(OFF);
		assertEquals(84, rsp.getSize());
		assertEquals(HdrExpMsgId_t.HDR_EXP_CTRL_SYS_RESET_ID, rsp.getMsgId());
		assertEquals(HdrExpMsgId_t.HDR_EXP_CTRL_SYS_RESET_ID, cmd.getMsgId());

		byte[] buf = buffer(rsp.getSize());
		rsp.setRetCode(buf, 5);
		rsp.setGnsDescriptor(buf, "gns");
		assertEquals(5, rsp.getRetCode(buf));
		assertEquals("gns", rsp.getGnsDescriptor(buf));
		assertEquals('g', buf[OFF + 4]);

		HdrExpVersionInfo_t vi = cmd.getExpVersionInfo();
		assertEquals(28, vi.getSize());
		buf = buffer(cmd.getSize());
		vi.setExpSwVer(buf, "v1");
		vi.setExpManufId(buf, "ABCD");
		vi.setExpSwStatus(buf, 3);
		vi.setExpManufSwInfoValid(buf, 1);
		assertEquals("v1", vi.getExpSwVer(buf));
		assertEquals("ABCD", vi.getExpManufId(buf));
		assertEquals(3, vi.getExpSwStatus(buf));
		assertEquals(1, vi.getExpManufSwInfoValid(buf));
		assertEquals(1, ConvertFromByte.toInt(buf, OFF + 24));
	}

	@Test
	public void testHdrhdcmsgs() {
		HdrHdcEncodeInitCmd_t cmd = new HdrHdcEncodeInitCmd_t(OFF);
		assertEquals(12 + 15 * 4, cmd.getSize());

		byte[] buf = buffer(cmd.getSize());
		cmd.getMsgHdr().setHdIndex(buf, 1);
		cmd.getMsgHdr().setMsgId(buf, cmd.getMsgId());
		cmd.getMsgHdr().setMsgLen(buf, cmd.getSize());
		cmd.setSystemMode(buf, 11);
		cmd.setDecodeOn(buf, true);
		cmd.setProgramType(buf, 9);
		assertEquals(1, cmd.getMsgHdr().getHdIndex(buf));
		assertEquals(72, cmd.getMsgHdr().getMsgLen(buf));
		assertEquals(11, cmd.getSystemMode(buf));
		assertEquals(11, ConvertFromByte.toInt(buf, OFF + 12));
		assertTrue(cmd.getDecodeOn(buf));
		assertEquals(9, cmd.getProgramType(buf));
		assertEquals(9, ConvertFromByte.toInt(buf, OFF + 68));
		cmd.setDecodeOn(buf, false);
		assertFalse(cmd.getDecodeOn(buf));

		// the get-version response carries the command's message id and a counted string
		HdrHdcEncodeGetVersionRsp_t rsp = new HdrHdcEncodeGetVersionRsp_t(OFF);
		assertEquals(HdrHdcEncodeMsgId_t.HDR_HDC_ENCODE_GET_VERSION_MSG_ID, rsp.getMsgId());
		buf = buffer(20 + 5);
		rsp.setRetCode(buf, 1);
		rsp.setVedrsionLen(buf, 5);
		System.arraycopy("HDC-5".getBytes(), 0, buf, OFF + 20, 5);
		assertEquals(1, rsp.getRetCode(buf));
		assertEquals(25, rsp.getSize(buf));
		assertEquals("HDC-5", rsp.getVersionDataStr(buf));
		assertArrayEquals("HDC-5".getBytes(), rsp.getVersionData(buf));

		// the encode-audio response: the PDUs follow the decoded audio only when it is present
		HdrHdcEncodeAudioRsp_t arsp = new HdrHdcEncodeAudioRsp_t(OFF);
		buf = buffer(32 + 8192 + 5);
		arsp.setDecodeAudioPresent(buf, 1);
		arsp.setCorePduSize(buf, 3);
		arsp.setEnhPduSize(buf, 2);
		System.arraycopy("corEH".getBytes(), 0, buf, OFF + 32 + 8192, 5);
		assertArrayEquals("cor".getBytes(), arsp.getCorePdu(buf));
		assertArrayEquals("EH".getBytes(), arsp.getEnhPdu(buf));
		// then a response without decoded audio, read by the same instance
		buf = buffer(32 + 5);
		arsp.setDecodeAudioPresent(buf, 0);
		arsp.setCorePduSize(buf, 3);
		arsp.setEnhPduSize(buf, 2);
		System.arraycopy("CORen".getBytes(), 0, buf, OFF + 32, 5);
		assertArrayEquals("COR".getBytes(), arsp.getCorePdu(buf));
		assertArrayEquals("en".getBytes(), arsp.getEnhPdu(buf));
	}
}
