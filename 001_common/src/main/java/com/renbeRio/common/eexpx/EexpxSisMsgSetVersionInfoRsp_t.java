/*
 * Describes the reply to a set-version request as a four-byte return code laid over a caller's
 * byte array at a fixed offset. The object holds no message bytes itself. The offset is fixed at
 * construction, and each accessor reads or writes the buffer passed in. getMsgId and getMsgIdStr
 * report the static identifiers.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class EexpxSisMsgSetVersionInfoRsp_t {
	static Logger logger = Logger.getLogger("eexpx");

	public static final int EEXPX_SIS_MSG_SET_VERSION_RSP_ID = 0x0302000D;
	public static final int msgId                    = EEXPX_SIS_MSG_SET_VERSION_RSP_ID;
	private static final String msgIdStr             = "EEXPX_SIS_MSG_SET_VERSION_RSP_ID";
	protected int offset = 0;
	private static final int RETCODE_SIZE = 4;
	private int RETCODE_OFFSET;

	
	/*****************************************************************************
	 * Default constructor.
	 ****************************************************************************/
	public EexpxSisMsgSetVersionInfoRsp_t() 
	{
		this(0); // 0 is the offset.
	}

	/*****************************************************************************
	 * Constructor that uses an offset.
	 ****************************************************************************/
	public EexpxSisMsgSetVersionInfoRsp_t(int offset)
	{
		this.offset = offset;
		// The return code is the only field, so it starts at the record's own offset; with the
		// default constructor it occupies the first four bytes of the buffer.
		RETCODE_OFFSET = offset;
	}

	/*****************************************************************************
	 * Translate a int value from a byte array
	 ****************************************************************************/
	public int getRetCode(byte[] in)
	{
		return ConvertFromByte.toInt(in,RETCODE_OFFSET);
	}

	/*****************************************************************************
	 * Translate a int value to a byte array.
	 ****************************************************************************/
	public void setRetCode(byte[] in, int value)
	{
		ConvertToByte.fromInt(in,RETCODE_OFFSET, value);
	}
	
	
	public String getMsgIdStr()
	{
		return msgIdStr;
	}
	
	public int getMsgId()
	{
		return msgId;
	}
	/**
	 * Always four, whatever offset was given, since only the return code is counted.
	 */
	public int getSize()
	{
		return RETCODE_SIZE;
	}
	
}
