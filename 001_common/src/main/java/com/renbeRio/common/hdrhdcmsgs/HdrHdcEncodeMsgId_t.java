/*
 * Numbers the encoder message types; the init, PSD and HEF info classes repeat these values as
 * their own constants.
 */
package com.renbeRio.common.hdrhdcmsgs;

public class HdrHdcEncodeMsgId_t{

	public static final int HDR_HDC_ENCODE_INIT_MSG_ID	= 00;
	public static final int HDR_HDC_ENCODE_AUDIO_MSG_ID	= 01;
	public static final int HDR_HDC_ENCODE_PSD_MSG_ID	= 02;
	public static final int HDR_HDC_ENCODE_STOP_MSG_ID	= 03;
	public static final int HDR_HDC_ENCODE_GET_VERSION_MSG_ID = 04;
	public static final int HDR_HDC_ENCODE_UPDATE_HDR_STRM_INFO_MSG_ID = 05;
	public static final int HDR_HDC_ENCODE_SET_HDR_HEF_INFO_MSG_ID = 06;
	public static final int HDR_HDC_ENCODE_SIGNAL_REINIT_MSG_ID = 07;
	/**
	 * Values 00 to 07 are octal literals equal to 0 to 7; 08 would not compile.
	 */
	public static final int HDR_HDC_ENCODE_GET_CHAN_MODE_INFO_MSG_ID = 8;
}
