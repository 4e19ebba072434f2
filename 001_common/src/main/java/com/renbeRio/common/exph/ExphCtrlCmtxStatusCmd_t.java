/*
 * Describes a fixed four-byte message with one int field at the offset given to the constructor.
 * The accessors read and write that int directly in a caller-supplied byte array, so one instance
 * can serve many buffers. Bytes offset to offset+3 are touched.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlCmtxStatusCmd_t {

	static Logger logger = Logger.getLogger("exph");
	
	public static final int EXPH_CTRL_CMTX_STATUS_ID = 1;
	
	public static final int msgId = EXPH_CTRL_CMTX_STATUS_ID;
	private static final String msgIdStr = "EXPH_CTRL_CMTX_STATUS_ID";
	
	protected int offset = 0;
	private static final int DUMMY_SIZE = 4;
	private int DUMMY_OFFSET;
	
	/* constructor */
	public ExphCtrlCmtxStatusCmd_t() {
		this(0);
	}
	
	public ExphCtrlCmtxStatusCmd_t(int offset) {
		this.offset = offset;
		
		// The dummy int starts at the message's own offset, so the no-argument constructor places
		// it at bytes 0 to 3.
		DUMMY_OFFSET = offset;
	}
	/* get/set dummy: */
	public int getDummy(byte[] in) {
		return ConvertFromByte.toInt(in, DUMMY_OFFSET);
	}
	public void setDummy(byte[] in, int value) {
		ConvertToByte.fromInt(in, DUMMY_OFFSET, value);
	}
	/* get msgId/msgIdStr: */
	public int getMsgId() {
		return msgId;
	}
	public String getMsgIdStr() {
		return msgIdStr;
	}
	/* get msg size: */
	public int getSize() {
		return DUMMY_SIZE;
	}
}
