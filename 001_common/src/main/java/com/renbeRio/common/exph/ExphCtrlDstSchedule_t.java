/*
 * Constants for DST schedule choices: none is 0, US/Canada is 1, EU is 2, plus an end value of 8.
 */
package com.renbeRio.common.exph;

public class ExphCtrlDstSchedule_t
{
	public static final int EXPH_CTRL_DST_SCHEDULE_NONE 			= 0x00;
	public static final int EXPH_CTRL_DST_SCHEDULE_US_CANADA  = 0x01;
	public static final int EXPH_CTRL_DST_SCHEDULE_EU 			  = 0x02;
	public static final int EXPH_CTRL_DST_SCHEDULE_END        = 0x08; 
}
