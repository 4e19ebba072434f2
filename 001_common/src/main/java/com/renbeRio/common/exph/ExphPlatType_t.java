/*
 * Integer codes for platform types. EXPH_PLAT_NULL is 0, the four named platforms take 1 through
 * 4, and the count constant equals 4.
 */
package com.renbeRio.common.exph;

public class ExphPlatType_t {

	public static final int EXPH_PLAT_NULL = 0;
	public static final int EXPH_PLAT_G3_EXCITER = 1;
	public static final int EXPH_PLAT_G2_EXCITER = 2;
	public static final int EXPH_PLAT_G1_EXPORTER = 3;
	public static final int EXPH_PLAT_WAVEGEN = 4;
	public static final int EXPH_PLAT_NUM_PLATFORMS = 4;
}
