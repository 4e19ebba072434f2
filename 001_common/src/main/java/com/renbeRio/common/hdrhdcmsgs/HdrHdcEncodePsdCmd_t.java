/*
 * Maps the variable-length PSD command onto a caller-owned buffer: header, a 4-byte length, then
 * that many data bytes. Callers write the length with setPsdLen before calling setPsdData, because
 * the copy size is read back from the buffer, not taken from the data array. PSDDATA_SIZE is
 * shared state, rewritten by both getSize(byte[]) and setPsdData.
 */
package com.renbeRio.common.hdrhdcmsgs;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class HdrHdcEncodePsdCmd_t {
	
	static Logger logger = Logger.getLogger("HdrHdcMsgs");
	public static final int HDR_HDC_ENCODE_PSD_MSG_ID	= 02;
	public static final int msgId = HDR_HDC_ENCODE_PSD_MSG_ID;
	private  static final String msgIdStr = "HDR_HDC_ENCODE_PSD_MSG_ID";
	protected int offset = 0;
	private HdrHdcEncodeMsgHdr_t msgHdr = null;

	private int PSDLEN_OFFSET = 0;
	private int PSDLEN_SIZE =0;
	private int PSDDATA_OFFSET = 0;
	/**
	 * Holds the length most recently read from a buffer; an instance reused across buffers carries
	 * the last buffer's value until the next read.
	 */
	private int PSDDATA_SIZE = 0;

	public HdrHdcEncodePsdCmd_t() {
		this(0);
	}

	public HdrHdcEncodePsdCmd_t(int offset) {
		this.offset = offset;
		msgHdr = new HdrHdcEncodeMsgHdr_t(offset);

		PSDLEN_OFFSET = offset + msgHdr.getSize();
		PSDLEN_SIZE = 4;
		PSDDATA_OFFSET = PSDLEN_OFFSET + PSDLEN_SIZE;

	}
	/******************************************************************************
	Constant, Type and Message Definitions
	 ******************************************************************************/
	public String getMsgIdStr()
	{
	    return msgIdStr;
	}

	public int getMsgId()
	{
		return msgId;
	}

	/******************************************************************************
	Message Size
	 ******************************************************************************/
	public int getSize(byte in[])
	{
		// The total length follows the stored PsdLen: a length of 100 with offset 0 gives 16 + 100
		// = 116.
		PSDDATA_SIZE = getPsdLen(in);	// identical to PsdLen
		return PSDDATA_OFFSET + PSDDATA_SIZE - offset;
	}

	public int getSize()
	{
		// Fixed part only, 16 bytes, with no PSD data counted.
		return PSDLEN_OFFSET + PSDLEN_SIZE - offset;
	}

	/*****************************************************************************
	Message Header
	 ******************************************************************************/
	public HdrHdcEncodeMsgHdr_t getMsgHdr() {
		return msgHdr;
	}

	/*************************************************************************************/
	/* PsdLen */
	/*************************************************************************************/
	public int getPsdLen(byte in[]) {
		return ConvertFromByte.toInt(in, PSDLEN_OFFSET);
	}
	
	public void setPsdLen(byte in[], int psdLenIn) {
		ConvertToByte.fromInt(in, PSDLEN_OFFSET, psdLenIn);

	}

	/*************************************************************************************/
	/* PsdData */
	/*************************************************************************************/
	public void setPsdData(byte outBuf[], byte psdDataIn[]) {
		PSDDATA_SIZE = getPsdLen(outBuf);
		
		// A zero or negative stored length copies nothing. If psdDataIn is shorter than the stored
		// length or outBuf cannot hold it, arraycopy throws, and the exception is logged and not
		// rethrown.
		if (PSDDATA_SIZE > 0)
		{
			try
			{
				System.arraycopy(psdDataIn, 0, outBuf, PSDDATA_OFFSET, PSDDATA_SIZE);
			}
			catch (Exception ef)
			{
			    logger.error("setPsdData error " + ef);
			}
		}
		
	}


	
}
