/*
 * Lays out the get-station-info request: a single 4-byte int at the base offset with no named
 * content, read and written via ConvertFromByte and ConvertToByte on a byte array that the caller
 * supplies. It shares id 0x03020001 with the reply layout. Its size is a constant 4 bytes.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

// ========================================================================
// description:  EEXPX_SIS_MSG_GET_STATION_INFO_T
// ========================================================================

public class EexpxSisMsgGetStationInfo_t {
	//logger for log4j
	static Logger logger = Logger.getLogger("eexpx");

	public static final int EEXPX_SIS_MSG_GET_STATION_INFO_ID = 0x03020001;

	public static final int msgId = EEXPX_SIS_MSG_GET_STATION_INFO_ID;
	
	private static final String msgIdStr = "EEXPX_SIS_MSG_GET_STATION_INFO_ID";

	//base address to work with
	protected int offset = 0;

    private static final int DUMMY_SIZE = 4;
    private int DUMMY_OFFSET;

	public EexpxSisMsgGetStationInfo_t() {
		this(0);
	}

	/**
	 * Only the base offset is stored, and the dummy int starts exactly there.
	 */
	public EexpxSisMsgGetStationInfo_t(int offset) {
		this.offset = offset;
	    DUMMY_OFFSET = offset;
	}

	public int getDummy(byte[] in) {
		return ConvertFromByte.toInt(in, DUMMY_OFFSET);
	}

	public void setDummy(byte[] in, int value) {
		ConvertToByte.fromInt(in, DUMMY_OFFSET, value);
	}

	public int getMsgId() {
		return msgId;
	}

	public String getMsgIdStr() {
		return msgIdStr;
	}

	public int getSize() {
		return DUMMY_SIZE;
	}


}
