/*
 * Defines the 12-byte header that starts every encoder message: three consecutive 4-byte ints at
 * the given offset, read and written in a buffer passed to each call. The message classes build
 * one at their own offset and start their payload at offset plus getSize().
 */
package com.renbeRio.common.hdrhdcmsgs;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class HdrHdcEncodeMsgHdr_t {
	protected int offset = 0;
	private int HDINDEX_OFFSET,
				HDINDEX_SIZE,
				MSGID_OFFSET,
				MSGID_SIZE,
				MSGLEN_OFFSET,
				MSGLEN_SIZE;

	public HdrHdcEncodeMsgHdr_t() {
		this(0);
	}

	public HdrHdcEncodeMsgHdr_t(int offset) {
		this.offset = offset;
		// Unlike the payload fields, HdIndex starts exactly at offset, with MsgId at offset + 4
		// and MsgLen at offset + 8.
		HDINDEX_OFFSET = offset;
		HDINDEX_SIZE = 4;
		MSGID_OFFSET = HDINDEX_OFFSET + HDINDEX_SIZE;
		MSGID_SIZE = 4;
		MSGLEN_OFFSET = MSGID_OFFSET + MSGID_SIZE;
		MSGLEN_SIZE = 4;
	}

	/*************************************************************************************/
	/* HdIndex */
	/*************************************************************************************/
	public int getHdIndex(byte in[]) {
		return ConvertFromByte.toInt(in, HDINDEX_OFFSET);
	}
	
	public void setHdIndex(byte in[], int value) {
		ConvertToByte.fromInt(in, HDINDEX_OFFSET, value);

	}

	/*************************************************************************************/
	/* MsgId */
	/*************************************************************************************/
	public int getMsgId(byte in[]) {
		// Reads the id stored in the buffer, unlike the message classes' getMsgId(), which returns
		// their constant.
		return ConvertFromByte.toInt(in, MSGID_OFFSET);
	}
	
	public void setMsgId(byte in[], int value) {
		ConvertToByte.fromInt(in, MSGID_OFFSET, value);

	}

	/*************************************************************************************/
	/* MsgLen */
	/*************************************************************************************/
	public int getMsgLen(byte in[]) {
		return ConvertFromByte.toInt(in, MSGLEN_OFFSET);
	}
	
	public void setMsgLen(byte in[], int value) {
		ConvertToByte.fromInt(in, MSGLEN_OFFSET, value);

	}

	/*************************************************************************************/
	/* Size of HdrHdcEncodeMsgHdr_t */
	/*************************************************************************************/
	public int getSize(){
		// Sum of the widths only, so the result is 12 for any offset.
		return HDINDEX_SIZE + MSGID_SIZE + MSGLEN_SIZE;
	}
	

}
