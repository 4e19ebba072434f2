package com.renbeRio.common.eexpx;

/**
 * Values are -1, 0 and 1. Unknown is nonzero, so test against the ON constant rather than treating
 * the field as a boolean.
 */
public class EexpxSisTimeDaylightSavings_t 
{
	/*
	 * This value indicates the TIMEDAYLIGHTSAVINGS parameter is to be populated with an integer constant.
	 * 
	 */
	public static final int EEXPX_SIS_TIME_DST_UNKNOWN = -1;
	
	/*
	 * This value indicates the TIMEDAYLIGHTSAVINGS parameter is to be populated with an integer constant.
	 * 
	 */
	public static final int EEXPX_SIS_TIME_DST_OFF = 0;
	
	/*
	 * This value indicates the TIMEDAYLIGHTSAVINGS parameter is to be populated with an integer constant.
	 * 
	 */
	public static final int EEXPX_SIS_TIME_DST_ON = 1;
}
