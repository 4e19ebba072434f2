/*
 * Lays out the set-info request: a 2-byte program type followed by a 2-byte processing info field,
 * 4 bytes in all, at a base offset in a caller-supplied array. The constructor fixes both offsets.
 * Each accessor passes the array and offset to the short variants of ConvertFromByte and
 * ConvertToByte. The get-info reply carries the same two fields after its 4-byte return code, so
 * the same values sit 4 bytes later there.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

// ========================================================================
// description:  EEXPX_MPS_MSG_SET_INFO_T
// ========================================================================

public class EexpxMpsMsgSetInfo_t {
	//logger for log4j
	static Logger logger = Logger.getLogger("eexpx");

	public static final int EEXPX_MPS_MSG_SET_INFO_ID = 0x04020001;

	public static final int msgId = EEXPX_MPS_MSG_SET_INFO_ID;
	
	private final String msgIdStr = "EEXPX_MPS_MSG_SET_INFO_ID";

	//base address to work with
	protected int offset = 0;


    private int PROGRAMTYPE_OFFSET;
    private int PROGRAMTYPE_SIZE;
    private int PROCESSINGINFO_OFFSET;
    private int PROCESSINGINFO_SIZE;

	public EexpxMpsMsgSetInfo_t() {
		this(0);
	}

	/**
	 * With offset 0, program type uses bytes 0-1 and processing info bytes 2-3; with offset 8 they
	 * move to 8-9 and 10-11.
	 */
	public EexpxMpsMsgSetInfo_t(int offset) {
		this.offset = offset;
	    PROGRAMTYPE_OFFSET = offset;
	    PROGRAMTYPE_SIZE = 2;
	    PROCESSINGINFO_OFFSET = PROGRAMTYPE_OFFSET + PROGRAMTYPE_SIZE;
	    PROCESSINGINFO_SIZE = 2;
	}

	public short getProgramType(byte[] in) {
		return ConvertFromByte.toShort(in, PROGRAMTYPE_OFFSET);
	}

	/**
	 * Takes a short, so a caller holding an int code must narrow it first; values outside
	 * -32768..32767 do not fit the field.
	 */
	public void setProgramType(byte[] in, short value) {
		ConvertToByte.fromShort(in, PROGRAMTYPE_OFFSET, value);
	}

	public short getProcessingInfo(byte[] in) {
		return ConvertFromByte.toShort(in, PROCESSINGINFO_OFFSET);
	}

	public void setProcessingInfo(byte[] in, short value) {
		ConvertToByte.fromShort(in, PROCESSINGINFO_OFFSET, value);
	}

	public String getMsgIdstr() {
		return msgIdStr;
	}

	public int getMsgId() {
		return msgId;
	}

	public int getSize() {
		return (PROGRAMTYPE_SIZE + 
		PROCESSINGINFO_SIZE);
	}


}
