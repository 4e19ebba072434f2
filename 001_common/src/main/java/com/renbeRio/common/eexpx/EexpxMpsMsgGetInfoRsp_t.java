/*
 * Lays the reply to the get-info request over a byte array that the caller supplies. The reply is
 * a 4-byte return code followed by two 2-byte short fields, program type and processing info, 8
 * bytes in all. The constructor fixes the offsets relative to the base offset. Each accessor
 * passes the array and its field offset to ConvertFromByte or ConvertToByte.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

// ========================================================================
// description:  EEXPX_MPS_MSG_GET_INFO_RSP_T
// ========================================================================

public class EexpxMpsMsgGetInfoRsp_t {
	//logger for log4j
	static Logger logger = Logger.getLogger("eexpx");

	/**
	 * Same value as the get-info request class's identifier, so request and reply both appear
	 * under this one number.
	 */
	public static final int EEXPX_MPS_MSG_GET_INFO_ID = 0x04020002;

	public static final int msgId = EEXPX_MPS_MSG_GET_INFO_ID;
	
	private final String msgIdStr = "EEXPX_MPS_MSG_GET_INFO_ID";

	//base address to work with
	protected int offset = 0;

    private int RETCODE_OFFSET;
    private int RETCODE_SIZE;
    private int PROGRAMTYPE_OFFSET;
    private int PROGRAMTYPE_SIZE;
    private int PROCESSINGINFO_OFFSET;
    private int PROCESSINGINFO_SIZE;

	public EexpxMpsMsgGetInfoRsp_t() {
		this(0);
	}

	/**
	 * With offset 0 the return code spans bytes 0-3, program type 4-5 and processing info 6-7.
	 */
	public EexpxMpsMsgGetInfoRsp_t(int offset) {
		this.offset = offset;
	    RETCODE_OFFSET = offset;
	    RETCODE_SIZE = 4;
	    PROGRAMTYPE_OFFSET = RETCODE_OFFSET + RETCODE_SIZE;
	    PROGRAMTYPE_SIZE = 2;
	    PROCESSINGINFO_OFFSET = PROGRAMTYPE_OFFSET + PROGRAMTYPE_SIZE;
	    PROCESSINGINFO_SIZE = 2;
	}

	public int getRetCode(byte[] in) {
		return ConvertFromByte.toInt(in, RETCODE_OFFSET);
	}

	public void setRetCode(byte[] in, int value) {
		ConvertToByte.fromInt(in, RETCODE_OFFSET, value);
	}

	public short getProgramType(byte[] in) {
		return ConvertFromByte.toShort(in, PROGRAMTYPE_OFFSET);
	}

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

	/**
	 * 4 + 2 + 2 = 8 bytes, whatever the base offset.
	 */
	public int getSize() {
		return (RETCODE_SIZE + 
		PROGRAMTYPE_SIZE + 
		PROCESSINGINFO_SIZE);
	}


}
