/*
 * Lays out the set-station-all-service-info request, whose whole body is one nested
 * EexpxSisServiceInfoMsg_t at the base offset. The constructor builds that nested layout and
 * caches its size, so getSize reports whatever that class reports. Callers reach the fields
 * through getServInfo, because this class has no field accessors of its own.
 */
package com.renbeRio.common.eexpx;

import org.apache.log4j.Logger;

// ========================================================================
// description:  EEXPX_SIS_MSG_SET_STATION_ALL_SERVICE_INFO_T
// ========================================================================

public class EexpxSisMsgSetStationAllServiceInfo_t {
	//logger for log4j
	static Logger logger = Logger.getLogger("eexpx");

	public static final int EEXPX_SIS_MSG_SET_STATION_ALL_SERVICE_INFO_ID = 0x03020006;

	public static final int msgId = EEXPX_SIS_MSG_SET_STATION_ALL_SERVICE_INFO_ID;
	
	private static final String msgIdStr = "EEXPX_SIS_MSG_SET_STATION_ALL_SERVICE_INFO_ID";

	//base address to work with
	protected int offset = 0;

    private int SERVINFO_OFFSET;
    private EexpxSisServiceInfoMsg_t servInfo = null;
    private int SERVINFO_SIZE;

	public EexpxSisMsgSetStationAllServiceInfo_t() {
		this(0);
	}

	/**
	 * The nested layout starts at the same base offset because it is the only field; its size is
	 * read once here and not recomputed.
	 */
	public EexpxSisMsgSetStationAllServiceInfo_t(int offset) {
		this.offset = offset;
	    SERVINFO_OFFSET = offset;
	    servInfo = new EexpxSisServiceInfoMsg_t(SERVINFO_OFFSET);
	    SERVINFO_SIZE = servInfo.getSize();
	}

	public EexpxSisServiceInfoMsg_t getServInfo() {
		return servInfo;
	}

	public String getMsgIdStr() {
		return msgIdStr;
	}

	public int getMsgId() {
		return msgId;
	}

	public int getSize() {
		return SERVINFO_SIZE;
	}


}
