package com.renbeRio.common.eexpx;

/**
 * Only 0 (ISO 8859-1) and 4 (Unicode) are defined, and reserved values are treated like ISO
 * 8859-1. At 16 bits per symbol, a fixed byte field holds half as many symbols: 8 instead of 16 in
 * a 16-byte name field.
 */
public class EexpxSisTxtEncodeType_t 
{
	/*
	 * This value indicates that the string is to be populated with ISO 8859-1
	 * displayable values. This format uses 8-bits per symbol so the length
	 * field defines the number of symbols.
	 * 
	 */
	public static final int EEXPX_SIS_ENCODE_TYPE_ISO_8859_1 = 0;
	
	/*
	 * This value is reserved for future use. The values shall be used in the same manner as ISO 8859-1.
	 * 
	 */
	public static final int EEXPX_SIS_ENCODE_TYPE_RESERVED_1 = 1;
	
	/*
	 * This value is reserved for future use. The values shall be used in the same manner as ISO 8859-1.
	 * 
	 */
	public static final int EEXPX_SIS_ENCODE_TYPE_RESERVED_2 = 2;
	
	/*
	 * This value is reserved for future use. The values shall be used in the same manner as ISO 8859-1.
	 * 
	 */
	public static final int EEXPX_SIS_ENCODE_TYPE_RESERVED_3 = 3;
	
	/*
	 * This value indicates that the string is to be populated with Unicode-16
	 * displayable values. This format uses 16-bits per symbol so the length
	 * field defines the number of symbols.
	 * 
	 */
	public static final int EEXPX_SIS_ENCODE_TYPE_UNICODE = 4;
	
	/*
	 * This value is reserved for future use. The values shall be used in the same manner as ISO 8859-1.
	 * 
	 */
	public static final int EEXPX_SIS_ENCODE_TYPE_RESERVED_4 = 5;
	
	/*
	 * This value is reserved for future use. The values shall be used in the same manner as ISO 8859-1.
	 * 
	 */
	public static final int EEXPX_SIS_ENCODE_TYPE_RESERVED_5 = 6;
	
	/*
	 * This value is reserved for future use. The values shall be used in the same manner as ISO 8859-1.
	 * 
	 */
	public static final int EEXPX_SIS_ENCODE_TYPE_RESERVED_6= 7;

}
