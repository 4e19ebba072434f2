/*
 * Describes a 20-byte block of four 32-bit integers followed by a 4-byte float, laid out back to
 * back from a caller-chosen offset within a byte array. Reads and writes go straight to the passed
 * array through the ConvertFromByte and ConvertToByte helpers, and no field values are cached in
 * the object. EexpxSmxMsgStatusRsp_t builds an array of these blocks and uses getSize to space
 * them.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class EexpxSmxExtendedBitRateCfg_t {
	private int CHANNELNUMBER_OFFSET;
	private int CHANNELNUMBER_SIZE;
	private int TOTALSIZE_OFFSET;
	private int TOTALSIZE_SIZE;
	private int MPSSIZE_OFFSET;
	private int MPSSIZE_SIZE;
	private int AASSIZE_OFFSET;
	private int AASSIZE_SIZE;
	private int CHANNELRATE_OFFSET;
	private int CHANNELRATE_SIZE;
	protected int offset = 0;

	public EexpxSmxExtendedBitRateCfg_t() {
		this(0);
	}

	public EexpxSmxExtendedBitRateCfg_t( int offset ) {
		super();

		this.offset = offset;

		// Each offset is the previous offset plus the previous size, so with base offset 56 the
		// fields fall at 56, 60, 64, 68 and 72.
		CHANNELNUMBER_OFFSET    = offset;
		CHANNELNUMBER_SIZE      = 4;  // sizeof U32
		TOTALSIZE_OFFSET        = CHANNELNUMBER_OFFSET + CHANNELNUMBER_SIZE;
		TOTALSIZE_SIZE          = 4;  // sizeof U32
		MPSSIZE_OFFSET          = TOTALSIZE_OFFSET + TOTALSIZE_SIZE;
		MPSSIZE_SIZE            = 4;  // sizeof U32
		AASSIZE_OFFSET          = MPSSIZE_OFFSET + MPSSIZE_SIZE;
		AASSIZE_SIZE            = 4;  // sizeof U32
		CHANNELRATE_OFFSET      = AASSIZE_OFFSET + AASSIZE_SIZE;
		CHANNELRATE_SIZE        = 4;  // sizeof float
	}

	public int getChannelNumber( byte[] in )
	{
		return ConvertFromByte.toInt( in, CHANNELNUMBER_OFFSET );
	}
	public void setChannelNumber( byte[] in, int value )
	{
		ConvertToByte.fromInt( in, CHANNELNUMBER_OFFSET, value );
	}
	public int getTotalSize( byte[] in )
	{
		return ConvertFromByte.toInt( in, TOTALSIZE_OFFSET );
	}
	public void setTotalSize( byte[] in, int value )
	{
		ConvertToByte.fromInt( in, TOTALSIZE_OFFSET, value );
	}
	public int getMpsSize( byte[] in )
	{
		return ConvertFromByte.toInt( in, MPSSIZE_OFFSET );
	}
	public void setMpsSize( byte[] in, int value )
	{
		ConvertToByte.fromInt( in, MPSSIZE_OFFSET, value );
	}
	public int getAasSize( byte[] in )
	{
		return ConvertFromByte.toInt( in, AASSIZE_OFFSET );
	}
	public void setAasSize( byte[] in, int value )
	{
		ConvertToByte.fromInt( in, AASSIZE_OFFSET, value );
	}
	/**
	 * The rate takes 4 bytes like the integer fields, but it is read and written through the float
	 * converters, so it must be accessed with these two methods and not the int ones.
	 */
	public float getChannelRate( byte[] in )
	{
		return ConvertFromByte.toFloat( in, CHANNELRATE_OFFSET );
	}
	public void setChannelRate( byte[] in, float value )
	{
		ConvertToByte.fromFloat( in, CHANNELRATE_OFFSET, value );
	}
	/**
	 * Always 20 whatever the base offset; this is the block length, which the status message uses
	 * as the stride between consecutive channel blocks.
	 */
	public int getSize()
	{
		return  (        CHANNELNUMBER_SIZE
				+ TOTALSIZE_SIZE
				+ MPSSIZE_SIZE
				+ AASSIZE_SIZE
				+ CHANNELRATE_SIZE);
	}
}
