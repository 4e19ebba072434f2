/*
 * Lays out the reply to the set-MPS-service-display-name request: one 4-byte return code at the
 * base offset, read and written via ConvertFromByte and ConvertToByte on a caller-supplied array.
 * Its id, 0x0302000C, equals the request's, so matching by id pairs the two. getSize is a constant
 * 4 because the size is a static field.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

// ========================================================================
// description:  EEXPX_SIS_MSG_SET_MPS_SERVICE_DISPLAY_NAME_RSP_T
// ========================================================================

public class EexpxSisMsgSetMpsServiceDisplayNameRsp_t {
	//logger for log4j
	static Logger logger = Logger.getLogger("eexpx");

	public static final int EEXPX_SIS_MSG_SET_MPS_SERVICE_DISPLAY_NAME_RSP_ID = 0x0302000C;

	public static final int msgId = EEXPX_SIS_MSG_SET_MPS_SERVICE_DISPLAY_NAME_RSP_ID;
	
	private static final String msgIdStr = "EEXPX_SIS_MSG_SET_MPS_SERVICE_DISPLAY_NAME_RSP_ID";

	//base address to work with
	protected int offset = 0;

    /**
     * Static: every instance has the same 4-byte return code; only its position varies with the
     * base offset.
     */
    private static final int RETCODE_SIZE = 4;
    private int RETCODE_OFFSET;

	public EexpxSisMsgSetMpsServiceDisplayNameRsp_t() {
		this(0);
	}

	public EexpxSisMsgSetMpsServiceDisplayNameRsp_t(int offset) {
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

	public int getSize() {
		return RETCODE_SIZE;
	}


}
