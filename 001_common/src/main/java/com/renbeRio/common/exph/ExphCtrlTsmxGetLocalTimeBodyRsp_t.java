/*
 * Maps a response body made of a 4-byte int return code followed by a nested local-time layout,
 * both addressed in a caller-supplied byte array. The constructor places the nested
 * ExphCtrlLocalTime_t directly after the return code. It takes that part's length from the nested
 * object's getSize, so the total follows whatever the nested layout reports.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlTsmxGetLocalTimeBodyRsp_t {

	static Logger logger = Logger.getLogger("exph");
	public static final int EXPH_CTRL_TSMX_GET_LOCAL_TIME_ID = 0x6;
	public static final int msgId = EXPH_CTRL_TSMX_GET_LOCAL_TIME_ID;
	private static final String msgIdStr = "EXPH_CTRL_TSMX_GET_LOCAL_TIME_ID";
	protected int offset = 0;
	private int RETCODE_SIZE;
	private int RETCODE_OFFSET;
	private int LOCALTIME_OFFSET;
	private int LOCALTIME_SIZE;
	private ExphCtrlLocalTime_t localTime;

	public ExphCtrlTsmxGetLocalTimeBodyRsp_t() {
		this(0);					
	}

	public ExphCtrlTsmxGetLocalTimeBodyRsp_t(final int offset) {
		this.offset = offset;
		RETCODE_OFFSET = offset;
		RETCODE_SIZE = Integer.SIZE/Byte.SIZE;

		LOCALTIME_OFFSET = RETCODE_OFFSET +RETCODE_SIZE ;
		// Built once here. Every later call to getLocalTime returns this same object, already
		// positioned at offset + 4.
		localTime = new ExphCtrlLocalTime_t(LOCALTIME_OFFSET);
		LOCALTIME_SIZE = localTime.getSize();
	}

	public int getRetCode(byte [] in) {
		return ConvertFromByte.toInt(in, RETCODE_OFFSET);
	}

	public void setRetCode(byte [] in, final int value) {
		ConvertToByte.fromInt(in, RETCODE_OFFSET, value);
	}

	public ExphCtrlLocalTime_t getLocalTime() {
		return localTime;
	}

	public int getMsgId() {
		return EXPH_CTRL_TSMX_GET_LOCAL_TIME_ID;
	}

	public String getMsgIdStr() {
		return msgIdStr;
	}

	/**
	 * Body length without the base offset: 4 plus the nested layout's size.
	 */
	public int getSize() {
		return RETCODE_SIZE + LOCALTIME_SIZE;
	}
}
