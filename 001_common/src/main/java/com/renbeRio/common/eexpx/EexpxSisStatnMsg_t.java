/*
 * Lays out a 204-byte message record at a chosen offset in a caller's byte buffer: a 4-byte
 * priority, a 4-byte encoding value, then a fixed 196-byte text area. Accessors read or write
 * those positions in whatever array is passed, and the record's start is fixed once at
 * construction.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class EexpxSisStatnMsg_t 
{

	private static final int EEXPX_SIS_STATN_MSG_MAX_8BIT_STR_LEN_ALIGNED = 196;

	private int PRIORITY_OFFSET;
	private int PRIORITY_SIZE;
	private int ENCODE_OFFSET;
	private int ENCODE_SIZE;
	private int MSG_OFFSET;
	private int MSG_SIZE;
	
	protected int offset = 0;

	public EexpxSisStatnMsg_t() {
		this(0);
	}

	public EexpxSisStatnMsg_t(int offset) 
	{
		this.offset = offset;
		PRIORITY_OFFSET = offset;
		PRIORITY_SIZE= 4;

		ENCODE_OFFSET = PRIORITY_OFFSET+PRIORITY_SIZE;
		ENCODE_SIZE = 4;
		
		MSG_OFFSET = ENCODE_OFFSET+ENCODE_SIZE;
		// The text area has the fixed width passed to every string conversion; with offset 0 it
		// spans bytes 8 to 203.
		MSG_SIZE = EEXPX_SIS_STATN_MSG_MAX_8BIT_STR_LEN_ALIGNED;

	}
	
	public int getPriority (byte [] in){
		return ConvertFromByte.toInt(in, PRIORITY_OFFSET);
	}
	
	public void setPriority (byte [] in, int value){
		ConvertToByte.fromInt(in,PRIORITY_OFFSET, value);
		
	}
	
	public int getEncode (byte [] in){
		return ConvertFromByte.toInt(in, ENCODE_OFFSET);
	}
	
	public void setEncode (byte [] in, int value){
		ConvertToByte.fromInt(in,ENCODE_OFFSET, value);
		
	}
	
	public String getMsg (byte [] in){
		return ConvertFromByte.toString(in, MSG_OFFSET, MSG_SIZE);
	}
	
	public void setMsg (byte [] in, String value){
		ConvertToByte.fromString(in,MSG_OFFSET, MSG_SIZE, value );
		
	}
	
	public int getSize(){
		return PRIORITY_SIZE + ENCODE_SIZE + MSG_SIZE;
	}
	
}
