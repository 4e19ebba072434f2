/*
 * Describes the get-audio-device-list command as one four-byte int at the constructor's offset
 * that selects input or output devices, with EXPH_AUDIO_INPUT_DEVICE (0) or
 * EXPH_AUDIO_OUTPUT_DEVICE (1). The class defines two message ids, 22 and 24, but exposes neither
 * through an accessor. The selector is read and written in whatever byte array is passed.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlGetAudioDeviceListCmd_t {

	static Logger logger = Logger.getLogger("exph");
	
	public static final int EXPH_CTRL_MPS_GET_AUDIO_DEVICE_LIST_ID = 22;
	public static final int EXPH_CTRL_ADD_GET_AUDIO_DEVICE_LIST_ID = 24;

	public static final int EXPH_AUDIO_INPUT_DEVICE = 0;
	public static final int EXPH_AUDIO_OUTPUT_DEVICE = 1;
	
	public static final int  NUMBER_DD	= 32;
	
	protected int offset = 0;
	
	private static final int INPUTOROUTPUT_SIZE = 4;
	private int INPUTOROUTPUT_OFFSET;
	
	/* constructor */
	public ExphCtrlGetAudioDeviceListCmd_t() {
		this(0);
	}
	public ExphCtrlGetAudioDeviceListCmd_t(int offset) {
		this.offset = offset;
		
		// The selector is the only field, so it sits at the message offset and getSize returns 4.
		this.INPUTOROUTPUT_OFFSET = offset;
	}
	
	/* get/set offset inputOrOutput: */
	public int getInputOrOutput(byte[] in) {
		return ConvertFromByte.toInt(in, this.INPUTOROUTPUT_OFFSET);
	}
	public void setInputOrOutput(byte[] in, int value) {
		ConvertToByte.fromInt(in, this.INPUTOROUTPUT_OFFSET, value);
	}
	/* get msg size: */
	public int getSize() {
		return INPUTOROUTPUT_SIZE;
	}
}
