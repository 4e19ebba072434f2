/*
 * Describes a 12-byte short-station-name record at a fixed offset in a caller's byte buffer: a
 * 4-byte append-info integer followed by an 8-byte name field. Getters and setters index the array
 * they receive using positions worked out once in the constructor; for example, offset 16 puts the
 * name at bytes 20 to 27.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class EexpxSisStnNameShrt_t 
{
	
	private static final int EEXPX_SIS_STN_NAME_SHRT_STR_LEN_ALIGNED = 8;

	private int APPENDINFO_OFFSET;
	private int APPENDINFO_SIZE;
	private int NAME_OFFSET;
	private int NAME_SIZE;
	
	protected int offset = 0;

	public EexpxSisStnNameShrt_t() {
		this(0);
	}

	public EexpxSisStnNameShrt_t(int offset) 
	{
		this.offset = offset;
		APPENDINFO_OFFSET = offset;
		APPENDINFO_SIZE= 4;

		NAME_OFFSET = APPENDINFO_OFFSET+APPENDINFO_SIZE;
		NAME_SIZE = EEXPX_SIS_STN_NAME_SHRT_STR_LEN_ALIGNED;

	}
	
	public int getAppendInfo (byte [] in){
		return ConvertFromByte.toInt(in, APPENDINFO_OFFSET);
	}
	
	public void setAppendInfo (byte [] in, int value){
		ConvertToByte.fromInt(in,APPENDINFO_OFFSET, value);
		
	}
	
	public String getName (byte [] in){
		return ConvertFromByte.toString(in, NAME_OFFSET, NAME_SIZE);
	}
	
	public void setName (byte [] in, String value){
		ConvertToByte.fromString(in,NAME_OFFSET, NAME_SIZE, value );
	}
	
	public int getSize(){
		return APPENDINFO_SIZE + NAME_SIZE;
	}
}
