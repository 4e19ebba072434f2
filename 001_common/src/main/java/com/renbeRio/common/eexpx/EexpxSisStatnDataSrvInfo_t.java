/*
 * Maps a fixed 12-byte record inside a caller's byte buffer. The constructor turns a start offset
 * into absolute positions for a 4-byte data type, a 4-byte MIME type and a 1-byte CA level. Each
 * getter or setter then reads or writes that one position in the array it is handed. The object
 * holds no field data itself, so one instance can serve any buffer that places the record at the
 * same offset; for example, offset 20 puts the data type at 20, the MIME type at 24 and the CA
 * level at 28.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

/*
 * Defines a sub-structure containing data service information.
 * 
 * 
 */
public class EexpxSisStatnDataSrvInfo_t 
{
	static Logger logger = Logger.getLogger("eexpx");
	
	protected int offset = 0;
	
	private int DATATYPE_OFFSET;
	private int DATATYPE_SIZE;
	
	private int MIMETYPE_OFFSET;
	private int MIMETYPE_SIZE;
	
	private int CALEVEL_OFFSET;
	private int CALEVEL_SIZE;
	
	/**
	 * Counts the three bytes after the 1-byte CA level, so getSize reports 4+4+1+3 = 12, a
	 * multiple of four.
	 */
	private int TOTAL_PADDED_BYTES;				// how many extra bytes we may need to compensate for padding
	
	public EexpxSisStatnDataSrvInfo_t() {
		this(0);
	}
	
	public EexpxSisStatnDataSrvInfo_t(int offset) 
	{
		this.offset = offset;
		
		TOTAL_PADDED_BYTES = 0;
		
		DATATYPE_OFFSET = offset;
		DATATYPE_SIZE= 4;
		
		MIMETYPE_OFFSET = DATATYPE_OFFSET+DATATYPE_SIZE;
		MIMETYPE_SIZE = 4;
		
		CALEVEL_OFFSET = MIMETYPE_OFFSET+MIMETYPE_SIZE;
		CALEVEL_SIZE = 1;
		TOTAL_PADDED_BYTES+=3;
		
	}
	public int getDataType(byte [] in){
		return ConvertFromByte.toInt(in, DATATYPE_OFFSET);
	}
	
	public void setDataType(byte [] in, int  value){
		ConvertToByte.fromInt(in, DATATYPE_OFFSET, value);
	}
	
	public int getMimeType(byte [] in){
		return ConvertFromByte.toInt(in,MIMETYPE_OFFSET);
	}
	
	public void setMimeType(byte [] in, int  value){
		ConvertToByte.fromInt(in, MIMETYPE_OFFSET, value);
	}
	
	public int getCaLevel(byte [] in){
		return ConvertFromByte.toInt(in ,CALEVEL_OFFSET);
	}
	
	public void setCaLevel(byte [] in, int  value){
		ConvertToByte.fromInt(in, CALEVEL_OFFSET, value);
	}
	public int getSize(){
		return DATATYPE_SIZE + MIMETYPE_SIZE + CALEVEL_SIZE + TOTAL_PADDED_BYTES; 
	}
}
