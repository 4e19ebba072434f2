/*
 * Describes a 12-byte bit-rate configuration record at a chosen offset in a caller's byte buffer.
 * It is made of three consecutive 4-byte integers: a channel number, an MPS size and an AAS size.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class EexpxSmxBitRateCfg_t 
{
	private int CHANNELNUMBER_OFFSET;
	private int CHANNELNUMBER_SIZE;
	
	private int MPSSIZE_OFFSET;
	private int MPSSIZE_SIZE;
	
	private int AASSIZE_OFFSET;
	private int AASSIZE_SIZE;
	
	protected int offset = 0;
	
	public EexpxSmxBitRateCfg_t() {
		this(0);
	}

	public EexpxSmxBitRateCfg_t(int offset)
	{
		this.offset = offset;
		
		// Each field starts where the previous one ends, so offset 8 places the channel number at
		// 8, the MPS size at 12 and the AAS size at 16, and getSize returns 12.
		CHANNELNUMBER_OFFSET = offset;
		CHANNELNUMBER_SIZE = 4;
		
		MPSSIZE_OFFSET = CHANNELNUMBER_OFFSET+CHANNELNUMBER_SIZE;
		MPSSIZE_SIZE = 4;
		
		AASSIZE_OFFSET = MPSSIZE_OFFSET+MPSSIZE_SIZE;
		AASSIZE_SIZE = 4;
	}
	
	public int getChannelNumber(byte [] in){
		return ConvertFromByte.toInt(in,CHANNELNUMBER_OFFSET);
	}
	
	public void setChannelNumber(byte [] in, int value){
		ConvertToByte.fromInt(in, CHANNELNUMBER_OFFSET, value);
	}
	
	public int getMpsSize(byte [] in){
		return ConvertFromByte.toInt(in,MPSSIZE_OFFSET);
	}
	
	public void setMpsSize(byte [] in, int value){
		ConvertToByte.fromInt(in, MPSSIZE_OFFSET, value);
	}
	
	public int getAasSize(byte [] in){
		return ConvertFromByte.toInt(in,AASSIZE_OFFSET);
	}
	
	public void setAasSize(byte [] in, int value){
		ConvertToByte.fromInt(in, AASSIZE_OFFSET, value);
	}
	
	public int getSize(){
		return CHANNELNUMBER_SIZE + MPSSIZE_SIZE + AASSIZE_SIZE;
	}
}
