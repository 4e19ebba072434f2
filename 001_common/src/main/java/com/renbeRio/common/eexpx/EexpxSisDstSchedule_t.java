/*
 * DST schedule codes as int constants: 0 for none, 1 for US/Canada, 2 for EU, and 8 for the end
 * value, with 3 through 7 not assigned here.
 */
package com.renbeRio.common.eexpx;

// ========================================================================
// description:  EEXPX_SIS_DST_SCHEDULE_T
// ========================================================================

public class EexpxSisDstSchedule_t {
	public static final int EEXPX_SIS_DST_SCHEDULE_NONE = 0;
	public static final int EEXPX_SIS_DST_SCHEDULE_US_CANADA = 1;
	public static final int EEXPX_SIS_DST_SCHEDULE_EU = 2;
	public static final int EEXPX_SIS_DST_SCHEDULE_END = 8;

}
