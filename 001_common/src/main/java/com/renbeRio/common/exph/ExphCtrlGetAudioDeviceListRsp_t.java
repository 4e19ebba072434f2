/*
 * Maps the get-audio-device-list reply onto a byte array. It holds a four-byte return code, a
 * four-byte input-or-output selector, then NUMBER_DD fixed 128-byte descriptor strings. The
 * constructor fixes each field's offset from the given start, and the accessors read or write an
 * int or string at those offsets in whatever array is passed. Descriptor slots are addressed by
 * index, so callers pick which of the 32 entries they touch.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlGetAudioDeviceListRsp_t {

	static Logger logger = Logger.getLogger("exph");
	
	public static final int EXPH_CTRL_MPS_GET_AUDIO_DEVICE_LIST_ID = 22;
	public static final int EXPH_CTRL_ADD_GET_AUDIO_DEVICE_LIST_ID = 24;
	
	public static final int EXPH_AUDIO_INPUT_DEVICE = 0;
	public static final int EXPH_AUDIO_OUTPUT_DEVICE = 1;

	public static final int  NUMBER_DD	= 32;
	
	protected int offset = 0;
	
	private int RETCODE_OFFSET;
	private int RETCODE_SIZE;
	
	private int INPUTOROUTPUT_OFFSET;
	private int INPUTOROUTPUT_SIZE;
	
	private int DEVICEDESCRIPTORS_SIZE;
	private int DEVICEDESCRIPTORS_OFFSET;
	
	/* constructor */
	public ExphCtrlGetAudioDeviceListRsp_t() {
		this(0);
	}
	public ExphCtrlGetAudioDeviceListRsp_t(int offset) {
		this.offset = offset;
		
		this.RETCODE_OFFSET = offset;
		this.RETCODE_SIZE = 4;
		
		this.INPUTOROUTPUT_OFFSET = this.RETCODE_OFFSET + this.RETCODE_SIZE;
		this.INPUTOROUTPUT_SIZE = 4;
		
		// Descriptors start 8 bytes after the message offset, and each slot is 128 bytes wide.
		this.DEVICEDESCRIPTORS_OFFSET = this.INPUTOROUTPUT_OFFSET + this.INPUTOROUTPUT_SIZE;
		this.DEVICEDESCRIPTORS_SIZE = 128;
	}
	
	/* get msg size: */
	public int getSize() {
		// 4 + 4 + 32*128 = 4104 bytes, not counting the starting offset.
		return this.RETCODE_SIZE + this.INPUTOROUTPUT_SIZE +
				NUMBER_DD * this.DEVICEDESCRIPTORS_SIZE;
	}
	/* get/set retCode: */
	public int getRetCode(byte[] in) {
		return ConvertFromByte.toInt(in, this.RETCODE_OFFSET);
	}
	public void setRetCode(byte[] in, int value) {
		ConvertToByte.fromInt(in, this.RETCODE_OFFSET, value);
	}
	/* get/set offset inputOrOutput: */
	public int getInputOrOutput(byte[] in) {
		return ConvertFromByte.toInt(in, this.INPUTOROUTPUT_OFFSET);
	}
	public void setInputOrOutput(byte[] in, int value) {
		ConvertToByte.fromInt(in, this.INPUTOROUTPUT_OFFSET, value);
	}
	
	public String getDeviceDescriptors(byte[] in, int index) {
		// The index picks the slot start: with offset 0, index 3 reads bytes 8+384 = 392 to 519.
		// The index is not bounds-checked, so values outside 0..31 address bytes outside the
		// descriptor block.
		return ConvertFromByte.toString(in, this.DEVICEDESCRIPTORS_OFFSET + index*this.DEVICEDESCRIPTORS_SIZE, this.DEVICEDESCRIPTORS_SIZE);
	}
	public void setDeviceDescriptors(byte[] in, int index, String value) {
		// Writes into the same 128-byte slot that getDeviceDescriptors reads for that index.
		ConvertToByte.fromString(in, this.DEVICEDESCRIPTORS_OFFSET + index*this.DEVICEDESCRIPTORS_SIZE, this.DEVICEDESCRIPTORS_SIZE, value);
	}

}
