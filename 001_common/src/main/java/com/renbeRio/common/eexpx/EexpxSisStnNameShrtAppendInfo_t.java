package com.renbeRio.common.eexpx;

/**
 * These are plain int constants rather than an enum, so the append-info setters accept any int.
 * Only 0 to 3 are named here.
 */
public class EexpxSisStnNameShrtAppendInfo_t 
{
	/*
	 * Defines UNUSED as indicating that the translation unit will not
	 * append any extended station information.
	 * 
	 */
	public static final int EEXPX_SIS_STN_NAME_SHRT_APPEND_NO_EXT = 0;

	/*
	 * Defines FM as indicating that the translation unit will append a full FM
	 * callsign or an abbreviated FM callsign to the short station name.
	 * 
	 */
	public static final int EEXPX_SIS_STN_NAME_SHRT_APPEND_FM_EXT = 1;

	/*
	 * Defines TBD1 as an extension marked to be defined at a later date.
	 * 
	 */
	public static final int EEXPX_SIS_STN_NAME_SHRT_APPEND_TBD1_EXT = 2;

	/*
	 * Defines TBD2 as an extension marked to be defined at a later date.
	 * 
	 */
	public static final int EEXPX_SIS_STN_NAME_SHRT_APPEND_TBD2_EXT = 3;


}
