/*
 * Reads little-endian primitives and zero-terminated strings from a byte array at a given offset.
 * The float, double and bit-field reads build on toInt, so they share its byte order. There are no
 * bounds checks beyond the array's own.
 */
package com.renbeRio.common.utils;

public class ConvertFromByte {
	public static final long serialVersionUID = 42L;

    // Little-endian: byte at pos is the least significant
    public static int toInt(byte[] in, int pos) {
    	int ch1 = ((in[pos +3]) <<24) & 0xff000000;
    	int ch2 = ((in[pos +2]) <<16) & 0x00ff0000;
    	int ch3 = ((in[pos +1]) <<8) & 0x0000ff00;
    	// Masking with 0xff drops the sign extension of a negative byte, so byte -1 adds 255, not
    	// -1.
    	int ch4 = ((in[pos +0]) & 0x000000ff);
    	return(ch1 + ch2 + ch3 + ch4);
    }	  
		
	public static short toShort(byte[] in, int pos) {
    	int ch1 = ((in[pos +1]) <<8) & 0x0000ff00;
    	int ch2 = ((in[pos]) & 0x000000ff);
        return((short)(ch1 + ch2));
    }	

	
    public static boolean toBool(byte[] in, int pos){
    	return(in[pos] != 0);
    }

    public static char toChar(byte[] in, int pos){
    	return((char)(in[pos] & 0xFF));
    }
    
	public static float toFloat(byte[] in, int pos){
		return(Float.intBitsToFloat(toInt(in, pos)));
    }

	public static double toDouble(byte[] in, int pos){
		// The high word is at pos+4. The low word is masked to unsigned so that a negative int
		// such as 0xFFFFFFFF adds 4294967295 instead of borrowing from the high word.
		return(   Double.longBitsToDouble(
					 ((long)(toInt(in,pos+4))<<32)+(toInt(in,pos)&0xffffffffL)));

    }

	
    public static int toBitField(byte[] in, int pos, int mask, int shift) {
    	int temp = toInt(in, pos);
        // With shift 4 and mask 0x7 on the value 0xF0, the shift gives 0xF and the mask leaves 7.
        return((temp >> shift) & mask); 
    }
	
	
	// Reads a zero-terminated string of at most length bytes
	public static String toString(byte[] in, int pos, int length) {
		int i = 0;
		int newLength = length;
		for (i = 0; i < length; ++i){
			if(in[pos + i] == (byte)0){
				newLength = i;
				// Setting i to length ends the loop at the first zero byte. With no zero byte, all
				// length bytes are kept.
				i = length;
			}
		}
		// The bytes are decoded with the platform default charset.
		return(new String(in,pos, newLength));		
	}



}
