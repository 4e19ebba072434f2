/*
 * Writes primitives into a byte array at a given offset, in the little-endian order that
 * ConvertFromByte reads, so each fromX pairs with its toX. Floats and doubles are written as their
 * IEEE bit patterns. Bit fields read the whole int, change only their bits and write it back.
 */
package com.renbeRio.common.utils;

public class ConvertToByte {
	public static final long serialVersionUID = 42L;

	// Little-endian: least significant byte goes to pos
	public static void fromInt(byte[] in, int pos, int intToConv) {
		in[pos +3] = (byte)((intToConv & 0xFF000000) >>24);
		in[pos +2] = (byte)((intToConv & 0x00FF0000) >>16);
		in[pos +1] = (byte)((intToConv & 0x0000FF00) >>8);
		in[pos +0] = (byte)((intToConv & 0x000000FF) >>0);
	}

	
    public static void fromLong(byte[] in, 
                                   int pos, 
                                   long longToConv) {
		in[pos +7] = (byte)(((longToConv) >> 56) & 0xff);
		in[pos +6] = (byte)(((longToConv) >> 48) & 0xff);
		in[pos +5] = (byte)(((longToConv) >> 40) & 0xff);
		in[pos +4] = (byte)(((longToConv) >> 32) & 0xff);
		in[pos +3] = (byte)(((longToConv) >> 24) & 0xff);
		in[pos +2] = (byte)(((longToConv) >> 16) & 0xff);
		in[pos +1] = (byte)(((longToConv) >>  8) & 0xff);
		in[pos +0] = (byte)(((longToConv) >>  0) & 0xff);
	}
	
	public static void fromShort(byte[] in, int pos, short shortToConv) {
		in[pos +1] = (byte)((shortToConv & 0xFF00) >>8);
		in[pos +0] = (byte)((shortToConv & 0x00FF) >>0);
	}
	
	
    public static void fromBool(byte[] in, int pos, boolean boolToConv) {
    	in[pos] = (byte)(boolToConv ? 1 : 0);
	}

    public static void fromChar(byte[] in, int pos, char charToConv) {
    	// Only the low 8 bits of the char are kept, matching toChar's 0..255 range. For example,
    	// 0x263A is stored as 0x3A.
    	in[pos] = (byte)charToConv;
	}
	
		
    public static void fromFloat(byte[] in, int pos, float floatToConv) {
        fromInt(in, pos, Float.floatToIntBits(floatToConv));
    }

    public static void fromDouble(byte[] in, int pos, double doubleToConv) {
		fromLong(in, pos, Double.doubleToLongBits(doubleToConv));
    }
	
	 public static void fromBitField(byte[] in, int pos, int mask, int shift, int intRep) {
		    
			// This clears only the field's bits. For example, mask 0x7 with shift 4 clears bits 4
			// to 6 and keeps every other bit of the int.
			int otherParts = (ConvertFromByte.toInt(in, pos)) & ~(mask << shift);
		    // intRep is masked before the shift so that a value too wide for the field cannot
		    // spill into its neighbours. For example, intRep 9 with mask 7 stores 1.
		    fromInt(in, pos,otherParts | ((intRep & mask) << shift)  );

    }
	
	
    // Writes the string bytes followed by a zero terminator
    public static void fromString(byte[] in,int pos, String stringToConvert) {
    	int i = 0;
    	byte[] buf = null;
    	
    	// The string is encoded with the platform default charset, so the byte count can differ
    	// from the character count.
    	buf = stringToConvert.getBytes();
    	for (i = 0; i < buf.length; ++i) {
	        in[pos + i] = buf[i];
		}
	    in[pos + buf.length] = 0;
    }

    // Writes at most length bytes of the string and zero-fills the rest of the field
    public static void fromString(byte[] in, int pos, int length, String stringToConvert) {
    	byte[] buf = stringToConvert.getBytes();
    	for (int i = 0; i < length; ++i) {
	        // Bytes beyond length are dropped, and no terminator is written when the string fills
	        // the field. toString then reads all length bytes.
	        in[pos + i] = (i < buf.length) ? buf[i] : 0;
		}
    }


}
