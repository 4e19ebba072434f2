/*
 * Describes the reply to the use-default-config command, which shares id 2 with the command, as a
 * single four-byte return code at the constructor's offset. The accessors read or write that int
 * in whatever byte array is passed, so one instance can serve many buffers.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlCmtxUseDefaultCfgRsp_t {

	static Logger logger = Logger.getLogger("exph");
	
	public static final int EXPH_CTRL_CMTX_USE_DEFAULT_CFG_ID = 2;
	
	public static final int msgId = EXPH_CTRL_CMTX_USE_DEFAULT_CFG_ID;
	private static final String msgIdStr = "EXPH_CTRL_CMTX_USE_DEFAULT_CFG_ID";
	
	protected int offset = 0;
	
	private int RETCODE_SIZE;
	private int RETCODE_OFFSET;
	
	/* constructor */
	public ExphCtrlCmtxUseDefaultCfgRsp_t() {
		this(0);
	}
	
	public ExphCtrlCmtxUseDefaultCfgRsp_t(int offset) {
		this.offset = offset;
		
		this.RETCODE_OFFSET = offset;
		// RETCODE_SIZE is set here rather than at its declaration, and getSize returns it, so the
		// message is four bytes long.
		this.RETCODE_SIZE = 4;
	}
	
	/* get/set return code: */
	public int getRetCode(byte[] in) {
		return ConvertFromByte.toInt(in, this.RETCODE_OFFSET);
	}
	public void setRetCode(byte[] in, int value) {
		ConvertToByte.fromInt(in, this.RETCODE_OFFSET, value);
	}
	/* get msgId/msgIdStr: */
	public int getMsgId() {
		return msgId;
	}
	public String getMsgIdStr() {
		return msgIdStr;
	}
	public int getSize() {
		return this.RETCODE_SIZE;
	}
}
