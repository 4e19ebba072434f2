/*
 * Maps the HEF info response onto a caller-owned byte array: the 12-byte HdrHdcEncodeMsgHdr_t at
 * the given offset, then a single 4-byte return code. Accessors read and write the buffer handed
 * to each call and keep no state beyond the computed offsets.
 */
package com.renbeRio.common.hdrhdcmsgs;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class HdrHdcEncodeSetHdrHefInfoRsp_t {
	/**
	 * Same id as the HEF info command, so only context separates the two.
	 */
	public static final int HDR_HDC_ENCODE_SET_HDR_HEF_INFO_MSG_ID		= 0x06;
	public static final int msgId = HDR_HDC_ENCODE_SET_HDR_HEF_INFO_MSG_ID;
	private  static final String msgIdStr = "HDR_HDC_ENCODE_SET_HDR_HEF_INFO_MSG_ID";
	protected int offset = 0;
	private HdrHdcEncodeMsgHdr_t msgHdr = null;

	private int RETCODE_OFFSET,
				RETCODE_SIZE;

	public HdrHdcEncodeSetHdrHefInfoRsp_t() {
		this(0);
	}

	public HdrHdcEncodeSetHdrHefInfoRsp_t(int offset) {
		this.offset = offset;
		msgHdr = new HdrHdcEncodeMsgHdr_t(offset);

		// The return code sits just after the header, at offset + 12.
		RETCODE_OFFSET = offset + msgHdr.getSize();
		RETCODE_SIZE = 4;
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

	public int getSize()
	{
		// 16 bytes for any placement.
		return RETCODE_OFFSET + RETCODE_SIZE - offset;
	}

	/*****************************************************************************
	Message Header
	 ******************************************************************************/
	public HdrHdcEncodeMsgHdr_t getMsgHdr() {
		return msgHdr;
	}

	/*************************************************************************************/
	/* RetCode */
	/*************************************************************************************/
	public int getRetCode(byte in[]) {
		// Returns whatever int the buffer holds at offset + 12; no range is checked here.
		return ConvertFromByte.toInt(in, RETCODE_OFFSET);
	}
	
	public void setRetCode(byte in[], int value) {
		ConvertToByte.fromInt(in, RETCODE_OFFSET, value);

	}

}
