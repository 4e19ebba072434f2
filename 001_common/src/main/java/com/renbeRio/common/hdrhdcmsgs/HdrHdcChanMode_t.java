package com.renbeRio.common.hdrhdcmsgs;

/**
 * < Channel Mode info
 */
public class HdrHdcChanMode_t {

	/**
	 * Zero marks an undefined mode. The defined modes run 1 through 5, so any other value does not
	 * match one of these constants.
	 */
	public static final int HDR_HDC_UNDEFINED_CHANNEL_MODE = 0x00000000;

	/**
	 * < Single channel (MONO) mode
	 */
	public static final int HDR_HDC_MONO = 0x00000001;

	/**
	 * < Dual channel (STEREO) Mode with channels coded jointly
	 */
	public static final int HDR_HDC_STEREO = 0x00000002;

	/**
	 * < Dual channel (STEREO) Mode with channels coded independently
	 */
	public static final int HDR_HDC_STEREO_INDEPENDENT = 0x00000003;

	/**
	 * < Dual channel (STEREO) Mode utilizing parametric stereo
	 */
	public static final int HDR_HDC_PARAMETRIC_STEREO = 0x00000004;

	/**
	 * < Dual channel (DUAL MONO) Mode
	 */
	public static final int HDR_HDC_DUAL_CHANNEL = 0x00000005;

}
