/*
 * Int constants, one per channel mode, numbered 0 for undefined through 5 for dual channel, for
 * use where a plain int field carries the mode.
 */
package com.renbeRio.common.eexpx;

// ========================================================================
// description:  EEXPX_HDCC_CHANNEL_MODE_T
// ========================================================================

public class EexpxHdccChannelMode_t {
	public static final int EEXPX_HDCC_UNDEFINED = 0;
	public static final int EEXPX_HDCC_MONO = 1;
	public static final int EEXPX_HDCC_STEREO = 2;
	public static final int EEXPX_HDCC_STEREO_INDEPENDENT = 3;
	public static final int EEXPX_HDCC_PARAMETRIC_STEREO = 4;
	public static final int EEXPX_HDCC_DUAL_CHANNEL = 5;

}
