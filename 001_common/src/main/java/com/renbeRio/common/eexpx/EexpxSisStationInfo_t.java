/*
 * Builds the station record's offsets once in the constructor. It creates the nested short-name,
 * universal short-name, slogan and station-message records at their positions and takes each one's
 * size, so the next field starts right after it. The accessors for country code, FCC id and long
 * name work on the buffer passed in. The nested records are handed out so callers use their own
 * accessors on the same buffer.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

/*-----------------------------------------------------------------------------
  Station info record: country code, FCC id, short station name, universal
  short station name, slogan, station message and long station name, laid out
  one after the other starting at the given offset.
-----------------------------------------------------------------------------*/

public class EexpxSisStationInfo_t {
	protected                 int offset = 0;
	private static final int EEXPX_SIS_COUNTRY_CODE_STR_LEN = 2;
	private              int COUNTRYCODE_OFFSET;
	private              int COUNTRYCODE_SIZE;
	private              int TOTAL_PADDED_BYTES; 

	private              int FCCID_OFFSET;
	private              int FCCID_SIZE;
	private              int STNNAMESHORT_OFFSET;
	private    EexpxSisStnNameShrt_t stnNameShort = null;
	private              int STNNAMESHORT_SIZE;  
	private              int UNVSTNNAMESHORT_OFFSET;
	private    EexpxSisUnvStnNameShrt_t unvStnNameShort = null;
	private              int UNVSTNNAMESHORT_SIZE;
	private              int SLOGAN_OFFSET;
	private    EexpxSisSlogan_t slogan = null;
	private              int SLOGAN_SIZE;
	private              int STATIONMSG_OFFSET;
	private    EexpxSisStatnMsg_t stationMsg = null;
	private              int STATIONMSG_SIZE;
	private static final int EEXPX_SIS_STN_NAME_LONG_STR_LEN_ALIGNED = 0x0000003C;
	private              int STNNAMELONG_OFFSET;
	private              int STNNAMELONG_SIZE;

	/*****************************************************************************
	 * Default constructor.
	 ****************************************************************************/
	public EexpxSisStationInfo_t() 
	{
		// 0 is the offset.
		this(0); 
	}

	/*****************************************************************************
	 * Constructor that uses an offset.
	 ****************************************************************************/
	public EexpxSisStationInfo_t(int offset)
	{
		this.offset = offset;
		TOTAL_PADDED_BYTES    = 0;
		COUNTRYCODE_OFFSET    = offset;
		// Two characters plus a terminator give three bytes; one pad byte follows so that the FCC
		// id starts four bytes in.
		COUNTRYCODE_SIZE      = EEXPX_SIS_COUNTRY_CODE_STR_LEN + 1; // one for null terminator
		TOTAL_PADDED_BYTES++; // padding for word alignment 
		// The extra 1 skips that pad byte: for offset 0 the country code is bytes 0 to 2, byte 3
		// is padding and the FCC id is bytes 4 to 7.
		FCCID_OFFSET          = COUNTRYCODE_OFFSET + COUNTRYCODE_SIZE + 1;
		FCCID_SIZE            = 4;
		STNNAMESHORT_OFFSET   = FCCID_OFFSET + FCCID_SIZE;
		// Each nested record has to be built before its size is known, so the offsets after it can
		// only be computed in this order.
		stnNameShort          = new EexpxSisStnNameShrt_t(STNNAMESHORT_OFFSET);
		STNNAMESHORT_SIZE     = stnNameShort.getSize();
		UNVSTNNAMESHORT_OFFSET= STNNAMESHORT_OFFSET + STNNAMESHORT_SIZE;
		unvStnNameShort       = new EexpxSisUnvStnNameShrt_t(UNVSTNNAMESHORT_OFFSET);
		UNVSTNNAMESHORT_SIZE  = unvStnNameShort.getSize();
		SLOGAN_OFFSET         = UNVSTNNAMESHORT_OFFSET + UNVSTNNAMESHORT_SIZE;
		slogan                = new EexpxSisSlogan_t(SLOGAN_OFFSET);
		SLOGAN_SIZE           = slogan.getSize();
		STATIONMSG_OFFSET     = SLOGAN_OFFSET + SLOGAN_SIZE;
		stationMsg            = new EexpxSisStatnMsg_t(STATIONMSG_OFFSET);
		STATIONMSG_SIZE       = stationMsg.getSize();
		STNNAMELONG_OFFSET    = STATIONMSG_OFFSET + STATIONMSG_SIZE;
		// The long name comes last, in a fixed 60-byte field.
		STNNAMELONG_SIZE      = EEXPX_SIS_STN_NAME_LONG_STR_LEN_ALIGNED;
	}

	/**
	 * Reads a single character at position indx within the country-code field; indx is not
	 * range-checked here.
	 */
	public char getCountryCode(byte[] in, int indx)
	{
		return ConvertFromByte.toChar(in, COUNTRYCODE_OFFSET + indx);
	}
	
	public String getCountryCode(byte[] in)
	{
	    return ConvertFromByte.toString(in, COUNTRYCODE_OFFSET, COUNTRYCODE_SIZE);
	}
	
	/**
	 * The value goes into the three-byte field, which includes room for the terminator.
	 */
	public void setCountryCode(byte[] in, String value)
	{
	    ConvertToByte.fromString(in, COUNTRYCODE_OFFSET, COUNTRYCODE_SIZE, value);
	}

	public int getFccId(byte[] in)
	{
		return ConvertFromByte.toInt(in, FCCID_OFFSET);
	}
	
	public void setFccId(byte[] in, int value)
	{
		ConvertToByte.fromInt(in, FCCID_OFFSET, value);
	}
	
	public String getStnNameLong(byte[] in)
	{
	    return ConvertFromByte.toString(in, STNNAMELONG_OFFSET, STNNAMELONG_SIZE);
	}
	
	public void setStnNameLong(byte[] in, String value)
	{
	    ConvertToByte.fromString(in, STNNAMELONG_OFFSET, STNNAMELONG_SIZE, value);
	}
	
	public EexpxSisStnNameShrt_t getStnNameShort()
	{
		return stnNameShort;
	}

	public EexpxSisUnvStnNameShrt_t getUnvStnNameShort()
	{
		return unvStnNameShort;
	}

	public EexpxSisSlogan_t getSlogan()
	{
		return slogan;
	}

	public EexpxSisStatnMsg_t getStationMsg()
	{
		return stationMsg;
	}

	/**
	 * Counts the pad byte along with every field, so the total equals the distance from the base
	 * offset to the end of the long name.
	 */
	public int getSize()
	{
		return TOTAL_PADDED_BYTES + COUNTRYCODE_SIZE + FCCID_SIZE
		+ STNNAMELONG_SIZE + STATIONMSG_SIZE + SLOGAN_SIZE
		+ UNVSTNNAMESHORT_SIZE + STNNAMESHORT_SIZE;
	}

}
