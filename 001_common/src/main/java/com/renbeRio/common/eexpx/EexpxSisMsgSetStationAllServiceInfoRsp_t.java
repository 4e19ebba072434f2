/*
 * Lays out the set-station-all-service-info reply: a single 4-byte return code at the base offset,
 * accessed via ConvertFromByte and ConvertToByte on a byte array that the caller supplies. It uses
 * the request's id, 0x03020006, and getSize reports 4 bytes.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

// ========================================================================
// description:  EEXPX_SIS_MSG_SET_STATION_ALL_SERVICE_INFO_RSP_T
// ========================================================================

public class EexpxSisMsgSetStationAllServiceInfoRsp_t {
	//logger for log4j
	static Logger logger = Logger.getLogger("eexpx");

	public static final int EEXPX_SIS_MSG_SET_STATION_ALL_SERVICE_INFO_ID = 0x03020006;

	public static final int msgId = EEXPX_SIS_MSG_SET_STATION_ALL_SERVICE_INFO_ID;
	
	private static final String msgIdStr = "EEXPX_SIS_MSG_SET_STATION_ALL_SERVICE_INFO_ID";

	//base address to work with
	protected int offset = 0;

    private int RETCODE_OFFSET;
    private int RETCODE_SIZE;

	public EexpxSisMsgSetStationAllServiceInfoRsp_t() {
		this(0);
	}

	/**
	 * RETCODE_SIZE is assigned here rather than declared static, but always to 4, so getSize is
	 * the same for every instance.
	 */
	public EexpxSisMsgSetStationAllServiceInfoRsp_t(int offset) {
		this.offset = offset;
	    RETCODE_OFFSET = offset;
	    RETCODE_SIZE = 4;
	}

	public int getRetCode(byte[] in) {
		return ConvertFromByte.toInt(in, RETCODE_OFFSET);
	}

	public void setRetCode(byte[] in, int value) {
		ConvertToByte.fromInt(in, RETCODE_OFFSET, value);
	}

	public String getMsgIdstr() {
		return msgIdStr;
	}

	public int getMsgId() {
		return msgId;
	}

	public int getSize() {
		return RETCODE_SIZE;
	}


}
