/*
 * Lays out the HEF info command in a caller-owned byte array: the 12-byte header, a 4-byte byte
 * count, a 4-byte stream id, then a fixed 16-byte HEF area. The HEF area is addressed one byte at
 * a time by index, while the two counts go through int conversion. The message size always counts
 * the full 16-byte area, whatever NumHefBytes holds.
 */
package com.renbeRio.common.hdrhdcmsgs;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class HdrHdcEncodeSetHdrHefInfoCmd_t {
	public static final int HDR_HDC_ENCODE_SET_HDR_HEF_INFO_MSG_ID = 0x06;
	public static final int msgId = HDR_HDC_ENCODE_SET_HDR_HEF_INFO_MSG_ID;
	/**
	 * Fixed width of the HEF area; HEFINFO_SIZE and therefore getSize depend on it, so changing it
	 * changes the message length.
	 */
	public static final int HDR_HDC_MAX_HDR_EXPANSION_BYTES = 0x10;
	private  static final String msgIdStr = "HDR_HDC_ENCODE_SET_HDR_HEF_INFO_MSG_ID";
	protected int offset = 0;
	private HdrHdcEncodeMsgHdr_t msgHdr = null;

	private int NUMHEFBYTES_OFFSET,
				NUMHEFBYTES_SIZE,
				STREAMID_OFFSET,
				STREAMID_SIZE,
				HEFINFO_OFFSET,
				HEFINFO_SIZE;

	public HdrHdcEncodeSetHdrHefInfoCmd_t() {
		this(0);
	}

	public HdrHdcEncodeSetHdrHefInfoCmd_t(int offset) {
		this.offset = offset;
		msgHdr = new HdrHdcEncodeMsgHdr_t(offset);

		NUMHEFBYTES_OFFSET = offset + msgHdr.getSize();
		NUMHEFBYTES_SIZE = 4;
		STREAMID_OFFSET = NUMHEFBYTES_OFFSET + NUMHEFBYTES_SIZE;
		STREAMID_SIZE = 4;
		// With offset 0 the HEF area spans bytes 20 to 35.
		HEFINFO_OFFSET = STREAMID_OFFSET + STREAMID_SIZE;
		HEFINFO_SIZE = HDR_HDC_MAX_HDR_EXPANSION_BYTES;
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
		// 12 + 4 + 4 + 16 = 36 bytes for any offset.
		return HEFINFO_OFFSET + HEFINFO_SIZE - offset;
	}

	/*****************************************************************************
	Message Header
	 ******************************************************************************/
	public HdrHdcEncodeMsgHdr_t getMsgHdr() {
		return msgHdr;
	}

	/*************************************************************************************/
	/* NumHefBytes */
	/*************************************************************************************/
	public int getNumHefBytes(byte in[]) {
		return ConvertFromByte.toInt(in, NUMHEFBYTES_OFFSET);
	}
	
	public void setNumHefBytes(byte in[], int value) {
		ConvertToByte.fromInt(in, NUMHEFBYTES_OFFSET, value);

	}

	/*************************************************************************************/
	/* StreamId */
	/*************************************************************************************/
	public int getStreamId(byte in[]) {
		return ConvertFromByte.toInt(in, STREAMID_OFFSET);
	}
	
	public void setStreamId(byte in[], int value) {
		ConvertToByte.fromInt(in, STREAMID_OFFSET, value);

	}

	/*************************************************************************************/
	/* HefInfo */
	/*************************************************************************************/
	public byte getHefInfo(byte in[], int i) {
		
		// Raw byte access: i is relative to the HEF area and is not checked against its 16 bytes,
		// so callers keep it in 0 to 15; only Java's array bounds check applies.
		return in[HEFINFO_OFFSET + i];
	}
	
	public void setHefInfo(byte in[], byte value, int i ) {
		// Same index rule as getHefInfo; the byte is stored as given, with no conversion.
		in[HEFINFO_OFFSET + i] = value;
	}

}
