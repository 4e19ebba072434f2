/*
 * Describes the use-default-config command, message id 2, whose body is a single four-byte config
 * id at the constructor's offset. getCfgId and setCfgId read and write that int in a
 * caller-supplied byte array, and getSize reports those four bytes.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlCmtxUseDefaultCfgCmd_t {

	static Logger logger = Logger.getLogger("exph");
	
	public static final int EXPH_CTRL_CMTX_USE_DEFAULT_CFG_ID = 2;
	
	public static final int msgId = EXPH_CTRL_CMTX_USE_DEFAULT_CFG_ID;
	private static final String msgIdStr = "EXPH_CTRL_CMTX_USE_DEFAULT_CFG_ID";
	
	protected int offset = 0;
	
	private static final int CFGID_SIZE = 4;
	private int CFGID_OFFSET;
	
	/* constructor */
	public ExphCtrlCmtxUseDefaultCfgCmd_t() {
		this(0);
	}
	
	public ExphCtrlCmtxUseDefaultCfgCmd_t(int offset) {
		this.offset = offset;
		
		// The config id is the only field, so it begins at the message offset itself.
		this.CFGID_OFFSET = offset;
	}
	
	/* get/set cfgId: */
	public int getCfgId(byte[] in) {
		return ConvertFromByte.toInt(in, this.CFGID_OFFSET);
	}
	public void setCfgId(byte[] in, int value) {
		ConvertToByte.fromInt(in, this.CFGID_OFFSET, value);
	}
	/* get msgId/msgIdStr: */
	public int getMsgId() {
		return msgId;
	}
	public String getMsgIdStr() {
		return msgIdStr;
	}
	public int getSize() {
		// The size excludes the offset, so a message written at offset n spans bytes n to n+3.
		return CFGID_SIZE;
	}
}
