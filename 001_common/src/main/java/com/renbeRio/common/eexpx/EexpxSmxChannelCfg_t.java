/*
 * Maps two back-to-back 32-bit integer fields onto a caller-owned byte array, starting at the
 * offset given to the constructor. The object keeps only the computed positions, and every getter
 * and setter takes the buffer, so one instance can serve many buffers with the same layout.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class EexpxSmxChannelCfg_t {
	private int MPSSIZE_OFFSET;
    private int MPSSIZE_SIZE;
    private int AASSIZE_OFFSET;
    private int AASSIZE_SIZE;
    protected int offset = 0;

    public EexpxSmxChannelCfg_t() {
    	this(0);
    }
    public EexpxSmxChannelCfg_t(int offset) {
		super();

		this.offset = offset;

		MPSSIZE_OFFSET = offset;
		MPSSIZE_SIZE = 4;  // sizeof U32
		// The second field starts right after the first: with offset 10, the first covers bytes 10
		// to 13 and the second bytes 14 to 17.
		AASSIZE_OFFSET = MPSSIZE_OFFSET + MPSSIZE_SIZE;
		AASSIZE_SIZE = 4;  // sizeof U32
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
     * Returns the block length, always 8, not its end position, so callers add it to the base
     * offset themselves.
     */
    public int getSize()
    {
        return  (        MPSSIZE_SIZE
	    		       + AASSIZE_SIZE );
    }
}
