/*
 * Lays out a PSD message body: a single 4-byte int at the base offset, accessed through
 * ConvertFromByte and ConvertToByte on a byte array that the caller supplies. Three identifiers
 * are declared, for the ID3, XML and DEF variants. msgId, and through it getMsgId, is bound to the
 * ID3 one.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

// ========================================================================
// description:  EEXPX_MPS_MSG_PSD_T
// ========================================================================

public class EexpxMpsMsgPsd_t {
	//logger for log4j
	static Logger logger = Logger.getLogger("eexpx");

	/**
	 * The three ids are consecutive, 0x04010001 to 0x04010003, and this class offers the same
	 * single-int body for whichever is in use.
	 */
	public static final int EEXPX_MPS_MSG_ID3_PSD_ID = 0x04010001;
	public static final int EEXPX_MPS_MSG_XML_PSD_ID = 0x04010002;
	public static final int EEXPX_MPS_MSG_DEF_PSD_ID = 0x04010003;

	public static final int msgId = EEXPX_MPS_MSG_ID3_PSD_ID;
	
	private final String msgIdStr="EEXPX_MPS_MSG_PSD_ID";

	//base address to work with
	protected int offset = 0;


    private int DUMMY_OFFSET;
    private int DUMMY_SIZE;

	public EexpxMpsMsgPsd_t() {
		this(0);
	}

	public EexpxMpsMsgPsd_t(int offset) {
		this.offset = offset;
	    DUMMY_OFFSET = offset;
	    DUMMY_SIZE = 4;
	}

	public int getDummy(byte[] in) {
		return ConvertFromByte.toInt(in, DUMMY_OFFSET);
	}

	public void setDummy(byte[] in, int value) {
		ConvertToByte.fromInt(in, DUMMY_OFFSET, value);
	}

	public String getMsgIdstr() {
		return msgIdStr;
	}

	public int getMsgId() {
		return msgId;
	}

	/**
	 * Always 4, as set by the constructor, whatever the base offset.
	 */
	public int getSize() {
		return DUMMY_SIZE;
	}


}
