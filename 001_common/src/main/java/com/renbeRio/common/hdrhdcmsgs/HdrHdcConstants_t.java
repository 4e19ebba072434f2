/*
 * Holds integer constants shared by the codec messages: sixteen system-mode values and six result
 * codes. The class has no state or methods; callers compare fields read from message buffers, such
 * as a response return code, against these values.
 */
package com.renbeRio.common.hdrhdcmsgs;

public class HdrHdcConstants_t {

	/**
	 * Each system-mode value equals its own index, so mode n is simply the integer n, from 0
	 * through 15.
	 */
	public static final int HDR_HDC_SYSTEM_MODE_0 = 0x0;
	public static final int HDR_HDC_SYSTEM_MODE_1 = 0x1;
	public static final int HDR_HDC_SYSTEM_MODE_2 = 0x2;
	public static final int HDR_HDC_SYSTEM_MODE_3 = 0x3;
	public static final int HDR_HDC_SYSTEM_MODE_4 = 0x4;
	public static final int HDR_HDC_SYSTEM_MODE_5 = 0x5;
	public static final int HDR_HDC_SYSTEM_MODE_6 = 0x6;
	public static final int HDR_HDC_SYSTEM_MODE_7 = 0x7;
	public static final int HDR_HDC_SYSTEM_MODE_8 = 0x8;
	public static final int HDR_HDC_SYSTEM_MODE_9 = 0x9;
	public static final int HDR_HDC_SYSTEM_MODE_10 = 0xa;
	public static final int HDR_HDC_SYSTEM_MODE_11 = 0xb;
	public static final int HDR_HDC_SYSTEM_MODE_12 = 0xc;
	public static final int HDR_HDC_SYSTEM_MODE_13 = 0xd;
	public static final int HDR_HDC_SYSTEM_MODE_14 = 0xe;
	public static final int HDR_HDC_SYSTEM_MODE_15 = 0xf;

	/**
	 * < Result code return values
	 */
	public static final int HDR_HDC_RC_PASS = 0x00000001;

	/**
	 * Result codes run from 1 to 6, so a zero result word matches none of these constants.
	 */
	public static final int HDR_HDC_RC_FAIL = 0x00000002;

	public static final int HDR_HDC_RC_TIMEOUT = 0x00000003;

	public static final int HDR_HDC_RC_BAD_CRC = 0x00000004;

	public static final int HDR_HDC_RC_RESET = 0x00000005;

	public static final int HDR_HDC_RC_EMPTY = 0x00000006;

}
