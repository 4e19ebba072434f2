package com.renbeRio.common.exph;

/**
 * Codes start at 1, so a zeroed ret code matches none.
 */
public class ExphRetCodes_t {
	public static final int EXPH_RC_PASS      = 0x01;   /* Pass */
	public static final int EXPH_RC_FAIL      = 0x02;   /* Fail */
	public static final int EXPH_RC_TIMEOUT   = 0x03;   /* No response after timeout */
}
