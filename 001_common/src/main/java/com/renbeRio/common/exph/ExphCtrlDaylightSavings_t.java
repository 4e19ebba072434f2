package com.renbeRio.common.exph;

/**
 * Plain int constants. UNKNOWN is -1, so it never collides with OFF (0).
 */
public class ExphCtrlDaylightSavings_t
{
	/*
	 * Daylight savings state enum
	 */
   public static final int EXPH_CTRL_DST_UNKNOWN = -1;     /* No info received yet */
   public static final int EXPH_CTRL_DST_OFF     =  0;     /* Daylight savings time is inactive */
   public static final int EXPH_CTRL_DST_ON      =  1;     /* Daylight savings time is active   */
}
