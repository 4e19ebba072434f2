/*
 * Lays out the get-station-info reply: a 4-byte return code followed by a nested station record.
 * The nested record's layout and size come from EexpxSisStationInfo_t. The constructor builds that
 * nested object at base offset + 4 and caches its size, so getSize depends on that class. Callers
 * reach the station fields through the instance that getStation returns.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

// ========================================================================
// description:  EEXPX_SIS_MSG_GET_STATION_INFO_RSP_T
// ========================================================================

public class EexpxSisMsgGetStationInfoRsp_t {
	//logger for log4j
	static Logger logger = Logger.getLogger("eexpx");

	public static final int EEXPX_SIS_MSG_GET_STATION_INFO_ID = 0x03020001;

	public static final int msgId = EEXPX_SIS_MSG_GET_STATION_INFO_ID;
	
	private final String msgIdStr = "EEXPX_SIS_MSG_GET_STATION_INFO_ID";

	//base address to work with
	protected int offset = 0;

    private int RETCODE_OFFSET;
    private int RETCODE_SIZE;
    private int STATION_OFFSET;
    private EexpxSisStationInfo_t station = null;
    private int STATION_SIZE;

	public EexpxSisMsgGetStationInfoRsp_t() {
		this(0);
	}

	/**
	 * The nested record must exist before STATION_SIZE is read, because the size comes from the
	 * instance; with offset 0 the station data begins at byte 4.
	 */
	public EexpxSisMsgGetStationInfoRsp_t(int offset) {
		this.offset = offset;
	    RETCODE_OFFSET = offset;
	    RETCODE_SIZE = 4;
	    STATION_OFFSET = RETCODE_OFFSET + RETCODE_SIZE;
	    station = new EexpxSisStationInfo_t(STATION_OFFSET);
	    STATION_SIZE = station.getSize();
	}

	/**
	 * Uses the base offset directly; it equals RETCODE_OFFSET because the return code is the first
	 * field.
	 */
	public int getRetCode(byte[] in) {
		return ConvertFromByte.toInt(in, offset);
	}

	public void setRetCode(byte[] in, int value) {
		ConvertToByte.fromInt(in, offset, value);
	}

	public EexpxSisStationInfo_t getStation() {
		return station;
	}

	public String getMsgIdstr() {
		return msgIdStr;
	}

	/**
	 * Static, unlike getMsgId in the other layouts here, so it can be called without an instance.
	 */
	public static int getMsgId() {
		return msgId;
	}

	public int getSize() {
		return (RETCODE_SIZE + 
		STATION_SIZE);
	}


}
