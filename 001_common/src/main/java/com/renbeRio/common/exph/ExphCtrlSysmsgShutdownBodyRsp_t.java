/*
 * Maps a response body that holds only a 4-byte int return code at the base offset of a
 * caller-supplied byte array. It uses the same message id value, 0x7, as the shutdown command
 * body.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlSysmsgShutdownBodyRsp_t {

	static Logger logger = Logger.getLogger("exph");
	public static final int EXPH_CTRL_SYSMSG_SHUTDOWN_ID = 0x7;
	public static final int msgId = EXPH_CTRL_SYSMSG_SHUTDOWN_ID;
	private static final String msgIdStr = "EXPH_CTRL_SYSMSG_SHUTDOWN_ID";
	protected int offset = 0;
	private int RETCODE_SIZE;
	private int RETCODE_OFFSET;

	public ExphCtrlSysmsgShutdownBodyRsp_t() {
		this(0);
	}

	public ExphCtrlSysmsgShutdownBodyRsp_t(final int offset) {
		this.offset = offset;
		RETCODE_OFFSET = offset;
		// 32/8 = 4 bytes, which is also the whole body size that getSize reports.
		RETCODE_SIZE = Integer.SIZE/Byte.SIZE;
	}

	public int getRetCode(byte [] in) {
		return ConvertFromByte.toInt(in, RETCODE_OFFSET);
	}
	public void setRetCode(byte [] in, final int value) {
		ConvertToByte.fromInt(in, RETCODE_OFFSET, value);
	}
	public int getMsgId() {
		return EXPH_CTRL_SYSMSG_SHUTDOWN_ID;
	}

	public String getMsgIdStr() {
		return msgIdStr;
	}

	public int getSize() {
		return RETCODE_SIZE;
	}
}
