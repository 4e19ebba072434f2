/*
 * Maps a command body made of a single 4-byte int at the base offset of a caller-supplied byte
 * array. getSize reports those 4 bytes, and the message id value matches the one in the local-time
 * response body.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlTsmxGetLocalTimeBodyCmd_t {

	static Logger logger = Logger.getLogger("exph");
	public static final int EXPH_CTRL_TSMX_GET_LOCAL_TIME_ID = 0x6;
	public static final int msgId = EXPH_CTRL_TSMX_GET_LOCAL_TIME_ID;
	private static final String msgIdStr = "EXPH_CTRL_TSMX_GET_LOCAL_TIME_ID";
	protected int offset = 0;
	private static final int DUMMY_SIZE = Integer.SIZE/Byte.SIZE;
	private int DUMMY_OFFSET;

	public ExphCtrlTsmxGetLocalTimeBodyCmd_t() {
		this(0);					
	}

	public ExphCtrlTsmxGetLocalTimeBodyCmd_t(final int offset) {
		this.offset = offset;
		// The only field starts at the base offset, so a buffer needs offset + 4 bytes for
		// getDummy and setDummy to stay in range.
		DUMMY_OFFSET = offset;
	}

	public int getDummy(byte [] in) {
		return ConvertFromByte.toInt(in, DUMMY_OFFSET);
	}

	public void setDummy(byte [] in, final int value) {
		ConvertToByte.fromInt(in, DUMMY_OFFSET, value);
	}
	public int getMsgId() {
		return EXPH_CTRL_TSMX_GET_LOCAL_TIME_ID;

	}

	public String getMsgIdStr() {
		return msgIdStr;
	}

	public int getSize() {
		return DUMMY_SIZE ;
	}
}
