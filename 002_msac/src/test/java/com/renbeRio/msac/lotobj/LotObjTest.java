package com.renbeRio.msac.lotobj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LotObjTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final byte[] data = new byte[600];	// 3 fragments: 256, 256, 88

	private File makeFile() throws Exception {
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte)(i * 7);
		}
		File f = tmp.newFile("pic.jpg");
		Files.write(f.toPath(), data);
		return f;
	}

	@Test
	public void twoRepeatsParseBackFromThePackets() throws Exception {
		Calendar discard = new GregorianCalendar(TimeZone.getTimeZone("GMT+02:00"));
		discard.clear();
		discard.set(2030, Calendar.MAY, 17, 15, 45);
		LotObj lot = new LotObj();
		assertEquals(600, lot.addFile(makeFile().getPath(), 0x1234, (byte)2, discard));

		LotObj rx = new LotObj();
		for (int repeat = 2; repeat > 0; repeat--) {
			assertEquals(repeat, lot.getRepeatNum());
			byte[] got = new byte[data.length];
			for (int pos = 0; pos < 3; pos++) {
				byte[] packet = lot.getNextLotDataPacket();
				int hdrLen = rx.parseLotHdrForCdm(packet);
				assertEquals(pos == 0, hdrLen > rx.getFragHdrLen());
				assertEquals(pos, rx.getPosition());
				assertEquals(0x1234, rx.getParsedLotId());
				assertEquals(repeat, rx.getParsedRepeatNum());
				System.arraycopy(packet, hdrLen, got, pos * 256, packet.length - hdrLen);
			}
			assertArrayEquals(data, got);
			assertEquals("pic.jpg", rx.getFileName());
			assertEquals(600, rx.getFileSize());
			// 13:45 UTC on 17 May 2030 packed as minute, hour, day, month, year
			assertEquals(45 | (13 << 6) | (17 << 11) | (5 << 16) | (2030 << 20), rx.getDiscardTime());
		}
		assertEquals(0, lot.getRepeatNum());
		assertNull(lot.getNextLotDataPacket());
	}

	@Test
	public void captureFileWalksBackWithParseHdrAndParsePayload() throws Exception {
		LotObj lot = new LotObj();
		lot.addFile(makeFile().getPath(), 7, (byte)1, new GregorianCalendar());
		ByteArrayOutputStream capture = new ByteArrayOutputStream();
		byte[] packet;
		while ((packet = lot.getNextLotDataPacket()) != null) {
			capture.write(packet);
		}
		File cap = tmp.newFile("capture.bin");
		Files.write(cap.toPath(), capture.toByteArray());

		LotObj rx = new LotObj();
		byte[] got = new byte[data.length];
		int offset = 0;
		int hdrLen;
		while ((hdrLen = rx.parseHdr(cap.getPath(), offset)) > 0) {
			offset += hdrLen;
			int len = Math.min(256, rx.getFileSize() - rx.getPosition() * 256);
			System.arraycopy(rx.parsePayload(cap.getPath(), offset, len), 0, got, rx.getPosition() * 256, len);
			offset += len;
		}
		assertEquals(capture.size(), offset);
		assertArrayEquals(data, got);
		assertNull(rx.parsePayload(cap.getPath(), offset - 10, 11));
	}

	@Test
	public void addFileOfMissingFileGivesZero() {
		assertEquals(0, new LotObj().addFile(tmp.getRoot() + "/missing.jpg", 1, (byte)1, new GregorianCalendar()));
	}
}
