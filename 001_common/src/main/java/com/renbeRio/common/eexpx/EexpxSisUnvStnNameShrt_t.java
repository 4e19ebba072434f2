/*
 * Describes a 24-byte short-station-name record that carries its own text encoding: a 4-byte
 * append-info integer, a 4-byte encoding integer and a 16-byte name field, placed at the offset
 * given to the constructor. Accessors use those precomputed absolute positions on whatever array
 * is passed; with offset 0 the name occupies bytes 8 to 23.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class EexpxSisUnvStnNameShrt_t 
{
	/*
	 * Contains a value which represents the maximum length of the
	 * short station name field including padding for alignment.
	 * 16 bytes with padding from a string length perspective.
	 * 
	 */

	private static final int EEXPX_SIS_UNV_STN_NAME_SHRT_STR_LEN_ALIGNED = 16;

	private int APPENDINFO_OFFSET;
	private int APPENDINFO_SIZE;
	private int ENCODE_OFFSET;
	private int ENCODE_SIZE;
	private int NAME_OFFSET;
	/**
	 * The initializer runs before the constructor body, which assigns the same 16 again, so the
	 * name width is 16 in every instance.
	 */
	private int NAME_SIZE=EEXPX_SIS_UNV_STN_NAME_SHRT_STR_LEN_ALIGNED;

	protected int offset = 0;

	public EexpxSisUnvStnNameShrt_t() {
		this(0);
	}

	public EexpxSisUnvStnNameShrt_t(int offset) 
	{
		this.offset = offset;
		APPENDINFO_OFFSET = offset;
		APPENDINFO_SIZE= 4;

		ENCODE_OFFSET = APPENDINFO_OFFSET+APPENDINFO_SIZE;
		ENCODE_SIZE = 4;

		NAME_OFFSET = ENCODE_OFFSET+ENCODE_SIZE;
		NAME_SIZE = EEXPX_SIS_UNV_STN_NAME_SHRT_STR_LEN_ALIGNED;

	}

	public int getAppendInfo (byte [] in){
		return ConvertFromByte.toInt(in, APPENDINFO_OFFSET);
	}

	public void setAppendInfo (byte [] in, int value){
		ConvertToByte.fromInt(in,APPENDINFO_OFFSET, value);

	}

	public int getEncode (byte [] in){
		return ConvertFromByte.toInt(in, ENCODE_OFFSET);
	}

	public void setEncode (byte [] in, int value){
		ConvertToByte.fromInt(in,ENCODE_OFFSET, value);

	}

	public String getName (byte [] in){
		return ConvertFromByte.toString(in, NAME_OFFSET, NAME_SIZE);
	}

	public void setName (byte [] in, String value){
		ConvertToByte.fromString(in,NAME_OFFSET, NAME_SIZE, value );

	}

	public int getSize(){
		return APPENDINFO_SIZE + ENCODE_SIZE + NAME_SIZE;
	}
}
