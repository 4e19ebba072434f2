/*
 * Lays out the set-MPS-service-display-name request: one fixed 33-byte text field at the base
 * offset in a caller-supplied array. ConvertFromByte.toString and ConvertToByte.fromString convert
 * the field to and from a String. The size is static, so every instance reports 33 whatever its
 * offset. Unlike the other layouts here, its logger is named after the class rather than the
 * shared "eexpx" name.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

// ========================================================================
// description:  EEXPX_SIS_MSG_SET_MPS_SERVICE_DISPLAY_NAME_T
// ========================================================================

public class EexpxSisMsgSetMpsServiceDisplayName_t {
	//logger for log4j
	static Logger logger = Logger.getLogger(EexpxSisMsgSetMpsServiceDisplayName_t.class);

	public static final int EEXPX_SIS_MSG_SET_MPS_SERVICE_DISPLAY_NAME_ID = 0x0302000C;

	public static final int msgId = EEXPX_SIS_MSG_SET_MPS_SERVICE_DISPLAY_NAME_ID;
	
	private static final String msgIdStr = "EEXPX_SIS_MSG_SET_MPS_SERVICE_DISPLAY_NAME_ID";

	//base address to work with
	protected int offset = 0;

    /**
     * The length handed to both conversion helpers; for the field to fit, the array needs at least
     * offset + 33 bytes.
     */
    private static final int MPSSERVICEDISPLAYNAME_SIZE = 33;
    private int MPSSERVICEDISPLAYNAME_OFFSET;

	public EexpxSisMsgSetMpsServiceDisplayName_t() {
		this(0);
	}

	public EexpxSisMsgSetMpsServiceDisplayName_t(int offset) {
		this.offset = offset;
	    MPSSERVICEDISPLAYNAME_OFFSET = offset;
	}

	public String getMpsServiceDisplayName(byte[] in) {
		return ConvertFromByte.toString(in, MPSSERVICEDISPLAYNAME_OFFSET, MPSSERVICEDISPLAYNAME_SIZE);
	}

	public void setMpsServiceDisplayName(byte[] in, String value) {
		ConvertToByte.fromString(in, MPSSERVICEDISPLAYNAME_OFFSET, MPSSERVICEDISPLAYNAME_SIZE, value);
	}

	public String getMsgIdStr() {
		return msgIdStr;
	}

	public int getMsgId() {
		return msgId;
	}

	public int getSize() {
		return MPSSERVICEDISPLAYNAME_SIZE;
	}


}
