/*
 * Lays out the get-info request body: a single 4-byte int at the base offset with no named
 * content, read and written through ConvertFromByte and ConvertToByte on a caller-supplied array.
 * getSize still reports 4 bytes, so a caller can size the body. getMsgId yields the identifier
 * that the reply layout also uses.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

// ========================================================================
// description:  EEXPX_MPS_MSG_GET_INFO_T
// ========================================================================

public class EexpxMpsMsgGetInfo_t {
	//logger for log4j
	static Logger logger = Logger.getLogger("eexpx");

	public static final int EEXPX_MPS_MSG_GET_INFO_ID = 0x04020002;

	public static final int msgId = EEXPX_MPS_MSG_GET_INFO_ID;
	
	private final String msgIdStr = "EEXPX_MPS_MSG_GET_INFO_ID";

	//base address to work with
	protected int offset = 0;

    /**
     * Static because the body's length never varies; the only per-instance state is where the body
     * starts.
     */
    private static final int DUMMY_SIZE = 4;
    private int DUMMY_OFFSET;

	public EexpxMpsMsgGetInfo_t() {
		this(0);
	}

	public EexpxMpsMsgGetInfo_t(int offset) {
		this.offset = offset;
	    DUMMY_OFFSET = offset;
	}

	public int getDummy(byte[] in) {
		return ConvertFromByte.toInt(in, DUMMY_OFFSET);
	}

	public void setDummy(byte[] in, int value) {
		ConvertToByte.fromInt(in, DUMMY_OFFSET, value);
	}

	public String getMsgIdStr() {
		return msgIdStr;
	}

	public int getMsgId() {
		return msgId;
	}

	public int getSize() {
		return DUMMY_SIZE;
	}


}
