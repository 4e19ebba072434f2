/*
 * Lays out the set-info reply: a single 4-byte return code at the base offset, read and written
 * with ConvertFromByte and ConvertToByte on a caller-supplied array. Its message id equals the
 * set-info request's, 0x04020001, so the id alone does not separate reply from request.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

// ========================================================================
// description:  EEXPX_MPS_MSG_SET_INFO_RSP_T
// ========================================================================

public class EexpxMpsMsgSetInfoRsp_t {
	//logger for log4j
	static Logger logger = Logger.getLogger("eexpx");

	public static final int EEXPX_MPS_MSG_SET_INFO_ID = 0x04020001;

	public static final int msgId = EEXPX_MPS_MSG_SET_INFO_ID;
	
	private final String msgIdStr = "EEXPX_MPS_MSG_SET_INFO_ID";

	//base address to work with
	protected int offset = 0;

    /**
     * Static because every instance carries the same 4-byte return code; only its position changes
     * with the base offset.
     */
    private static final int RETCODE_SIZE = 4;
    private int RETCODE_OFFSET;

	public EexpxMpsMsgSetInfoRsp_t() {
		this(0);
	}

	public EexpxMpsMsgSetInfoRsp_t(int offset) {
		this.offset = offset;
	    RETCODE_OFFSET = offset;
	}

	public int getRetCode(byte[] in) {
		return ConvertFromByte.toInt(in, RETCODE_OFFSET);
	}

	public void setRetCode(byte[] in, int value) {
		ConvertToByte.fromInt(in, RETCODE_OFFSET, value);
	}

	public String getMsgIdStr() {
		return msgIdStr;
	}

	public int getMsgId() {
		return msgId;
	}

	/**
	 * Always 4 bytes whatever the base offset, so a caller computing the end of the body adds the
	 * offset itself.
	 */
	public int getSize() {
		return RETCODE_SIZE;
	}


}
