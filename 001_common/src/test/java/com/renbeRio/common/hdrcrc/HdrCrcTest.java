package com.renbeRio.common.hdrcrc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** crc_calc for each width, on the standard check string; the CRC is returned in the top bits of the int */
public class HdrCrcTest {

	/**
	 * The usual CRC check string: nine ASCII bytes.
	 */
	private static final byte[] CHECK = "123456789".getBytes();

	@Test
	public void testCheckValues() {
		HdrCrc crc = new HdrCrc();
		// CRC-8/NRSC-5: poly 0x31, init 0xFF, not reflected, no final xor: check 0xF7
		assertEquals(0xF7000000, crc.crc_calc(HdrCrc.HDR_CRC_8, CHECK, CHECK.length));
		// CRC-16/IBM-3740 (CCITT-FALSE): poly 0x1021, init 0xFFFF, not reflected, no final xor: check 0x29B1
		assertEquals(0x29B10000, crc.crc_calc(HdrCrc.HDR_CRC_16, CHECK, CHECK.length));
		// CRC-32/MPEG-2: poly 0x04C11DB7, init 0xFFFFFFFF, not reflected, no final xor: check 0x0376E6E7
		assertEquals(0x0376E6E7, crc.crc_calc(HdrCrc.HDR_CRC_32, CHECK, CHECK.length));
		// the old CRC-32: as CRC-32/MPEG-2 but poly 0x04C11DD7 (value from a bitwise reference)
		assertEquals(0xD63FA26B, crc.crc_calc(HdrCrc.HDR_CRC_32_OLD, CHECK, CHECK.length));
		// only the first dataLength bytes count; an unknown width gives -1
		assertEquals(crc.crc_calc(HdrCrc.HDR_CRC_16, "1234".getBytes(), 4), crc.crc_calc(HdrCrc.HDR_CRC_16, CHECK, 4));
		// 12 is not one of the width constants.
		assertEquals(-1, crc.crc_calc(12, CHECK, CHECK.length));
	}
}
