/*
 * Maps a slogan record onto a caller's byte array: a four-byte flag for enabling both slogan
 * formats, a four-byte encoding value, then a fixed 100-byte name field. Offsets are computed once
 * from the base offset, and the accessors read or write the buffer passed in.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class EexpxSisSlogan_t {
	protected                 int offset = 0;
	private int ENABLEBOTHSLOGANFORMATS_OFFSET;
	private int ENABLEBOTHSLOGANFORMATS_SIZE;
	private int ENCODE_OFFSET;
	private int ENCODE_SIZE;
	private static final int EEXPX_SIS_SLOGAN_STR_LEN_ALIGNED = 0x0064;
	private int NAME_OFFSET;
	private int NAME_SIZE;
	
	/*****************************************************************************
	 * Default constructor.
	 ****************************************************************************/
	public EexpxSisSlogan_t() 
	{
		this(0); // 0 is the offset.
	}

	/*****************************************************************************
	 * Constructor that uses an offset.
	 ****************************************************************************/
	public EexpxSisSlogan_t(int offset)
	{
		this.offset = offset;

		ENABLEBOTHSLOGANFORMATS_OFFSET     = offset;
		ENABLEBOTHSLOGANFORMATS_SIZE       = 4;
		ENCODE_OFFSET                      = ENABLEBOTHSLOGANFORMATS_OFFSET + ENABLEBOTHSLOGANFORMATS_SIZE;
		ENCODE_SIZE                        = 4;
		NAME_OFFSET                        = ENCODE_OFFSET + ENCODE_SIZE;
		// For offset 0 the fields start at bytes 0, 4 and 8, and the name runs through byte 107.
		NAME_SIZE                          = EEXPX_SIS_SLOGAN_STR_LEN_ALIGNED; 
	}

	public int getEnableBothSloganFormats(byte[] in)
	{
		return ConvertFromByte.toInt(in, ENABLEBOTHSLOGANFORMATS_OFFSET);
	}
	
	public void setEnableBothSloganFormats(byte[] in, int value)
	{
		ConvertToByte.fromInt(in, ENABLEBOTHSLOGANFORMATS_OFFSET, value);
	}

	public int getEncode(byte[] in)
	{
		return ConvertFromByte.toInt(in, ENCODE_OFFSET);
	}
	
	public void setEncode(byte[] in, int value)
	{
		ConvertToByte.fromInt(in, ENCODE_OFFSET, value);
	}

	public String getName(byte[] in)
	{
		return ConvertFromByte.toString(in, NAME_OFFSET, NAME_SIZE);
	}
	
	/**
	 * Writes into the fixed 100-byte window, so the name cannot push later records further along
	 * the buffer.
	 */
	public void setName(byte[] in, String value)
	{
		ConvertToByte.fromString(in, NAME_OFFSET, NAME_SIZE, value);
	}

	/**
	 * Always 108 bytes (4 + 4 + 100), independent of the offset.
	 */
	public int getSize()
	{
		return ENABLEBOTHSLOGANFORMATS_SIZE + ENCODE_SIZE + NAME_SIZE;
	}
}
