/*
 * Maps a fixed-layout status message onto a caller's byte array: four 32-bit header integers, two
 * fixed-width text fields, then 11 channel blocks of type EexpxSmxExtendedBitRateCfg_t. The
 * constructor computes every position once, chaining each field's offset from the one before it,
 * and creates the channel views at their final positions. Header fields are accessed here, and
 * channel fields through getChannel(i), all against the same buffer. The object caches no values,
 * so it can be reused for any buffer with this layout.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class EexpxSmxMsgStatusRsp_t {
	
	static Logger logger = Logger.getLogger("eexpx");
	
	public static final int EEXPX_SMX_MSG_STATUS_ID = 0x02020001;
    public static final int msgId = EEXPX_SMX_MSG_STATUS_ID;

    private static String msgIdStr = "EEXPX_SMX_MSG_STATUS_ID";
    /**
     * Public and equal to the private channel count in EexpxSmxMsgSetBitRateCfg_t; both the
     * channel array length and getSize depend on it.
     */
    public static final int LCDEFS_NUM_LOG_CHANS = 11;

    protected int offset = 0;
    
    private int RETCODE_OFFSET;
    private int RETCODE_SIZE;

    private int PRIMARYCARRIERCFG_OFFSET;
    private int PRIMARYCARRIERCFG_SIZE;

    private int CURRENTMODE_OFFSET;
    private int CURRENTMODE_SIZE;

    private int NUMBERACTIVECHANNELS_SIZE;
    private int NUMBERACTIVECHANNELS_OFFSET;

    private int CURRENTMODESTR_SIZE;
    private int CURRENTMODESTR_OFFSET;

    private int PRIMARYCARRIERCFGSTR_SIZE;
    private int PRIMARYCARRIERCFGSTR_OFFSET;

    private int CHANNEL_OFFSET;
    private int CHANNEL_SIZE;
    
	private EexpxSmxExtendedBitRateCfg_t[] channel = null;
   

	public EexpxSmxMsgStatusRsp_t() {
		this(0);
	}
	public EexpxSmxMsgStatusRsp_t( int offset ) {
		super();
		this.offset = offset;
		
		RETCODE_OFFSET = offset;
        RETCODE_SIZE = 4;  //sizeof U32

        PRIMARYCARRIERCFG_OFFSET = RETCODE_OFFSET + RETCODE_SIZE;
        PRIMARYCARRIERCFG_SIZE = 4;  //sizeof U32

        CURRENTMODE_OFFSET = PRIMARYCARRIERCFG_OFFSET + PRIMARYCARRIERCFG_SIZE;
        CURRENTMODE_SIZE = 4;  //sizeof U32

        NUMBERACTIVECHANNELS_OFFSET = CURRENTMODE_OFFSET + CURRENTMODE_SIZE;
        NUMBERACTIVECHANNELS_SIZE = 4;  //sizeof U32

        CURRENTMODESTR_OFFSET = NUMBERACTIVECHANNELS_OFFSET + NUMBERACTIVECHANNELS_SIZE;
        // Each text field is read and written with its width passed along, so the fields after it
        // stay at the same offsets however long the string is.
        CURRENTMODESTR_SIZE = 8;  //sizeof char[]

        PRIMARYCARRIERCFGSTR_OFFSET = CURRENTMODESTR_OFFSET + CURRENTMODESTR_SIZE;
        PRIMARYCARRIERCFGSTR_SIZE = 32;  //sizeof char[]

        //channels
        CHANNEL_OFFSET = PRIMARYCARRIERCFGSTR_OFFSET + PRIMARYCARRIERCFGSTR_SIZE;

		
    	// With base offset 0 the header integers sit at 0, 4, 8 and 12, the mode text at 16 to 23,
    	// the carrier text at 24 to 55, and the channels start at 56.
    	channel = new EexpxSmxExtendedBitRateCfg_t[LCDEFS_NUM_LOG_CHANS];
    	
    	channel[0] = new EexpxSmxExtendedBitRateCfg_t( CHANNEL_OFFSET );

    	// The stride is 20, taken from the first block, so channel 10 starts at offset + 56 + 200
    	// = offset + 256.
    	CHANNEL_SIZE = channel[0].getSize();
    	
    	for ( int i = 1; i < LCDEFS_NUM_LOG_CHANS; i++ ) {
    		channel[i] = new EexpxSmxExtendedBitRateCfg_t( CHANNEL_OFFSET + (i * CHANNEL_SIZE) );
    	}

	}
	

	public int getRetCode( byte[] in )
    {
		return ConvertFromByte.toInt( in, RETCODE_OFFSET );
    }
    public void setRetCode( byte[] in, int value )
    {
    	ConvertToByte.fromInt( in, RETCODE_OFFSET, value );
    }
    public int getPrimaryCarrierCfg( byte[] in )
    {
		return ConvertFromByte.toInt( in, PRIMARYCARRIERCFG_OFFSET );
    }
    public void setPrimaryCarrierCfg( byte[] in, int value )
    {
    	ConvertToByte.fromInt( in, PRIMARYCARRIERCFG_OFFSET, value );
    }
    public int getCurrentMode( byte[] in )
    {
		return ConvertFromByte.toInt( in, CURRENTMODE_OFFSET );
    }
    public void setCurrentMode( byte[] in, int value )
    {
    	ConvertToByte.fromInt( in, CURRENTMODE_OFFSET, value );
    }
    /**
     * The stored count has no effect on the views: all 11 channel objects exist whatever value is
     * in the buffer.
     */
    public int getNumberActiveChannels( byte[] in )
    {
		return ConvertFromByte.toInt( in, NUMBERACTIVECHANNELS_OFFSET );
    }
    public void setNumberActiveChannels( byte[] in, int value )
    {
    	ConvertToByte.fromInt( in, NUMBERACTIVECHANNELS_OFFSET, value );
    }
    public String getCurrentModeStr( byte[] in )
    {
		return ConvertFromByte.toString( in, CURRENTMODESTR_OFFSET, CURRENTMODESTR_SIZE );
    }
    public void setCurrentModeStr( byte[] in, String value )
    {
    	ConvertToByte.fromString( in, CURRENTMODESTR_OFFSET, CURRENTMODESTR_SIZE, value );
    }
    public String getPrimaryCarrierCfgStr( byte[] in )
    {
		return ConvertFromByte.toString( in, PRIMARYCARRIERCFGSTR_OFFSET, PRIMARYCARRIERCFGSTR_SIZE );
    }
    public void setPrimaryCarrierCfgStr( byte[] in, String value )
    {
    	ConvertToByte.fromString( in, PRIMARYCARRIERCFGSTR_OFFSET, PRIMARYCARRIERCFGSTR_SIZE, value );
    }
    /**
     * Returns the internal array, not a copy.
     */
    public EexpxSmxExtendedBitRateCfg_t[] getChannel() {
		return channel;
	}
	/**
	 * Indexes outside 0 to 10 throw ArrayIndexOutOfBoundsException.
	 */
	public EexpxSmxExtendedBitRateCfg_t getChannel( int i ) {
		return channel[i];
	}

	public String getMsgIdStr() {
		return msgIdStr;
	}
	public int getMsgId() {
		return msgId;
	}
	/**
	 * With the 56-byte header and 11 blocks of 20 bytes, the total is 56 + 220 = 276 bytes, the
	 * same for any offset.
	 */
	public int getSize() {
		return (
                 RETCODE_SIZE
					+ PRIMARYCARRIERCFG_SIZE
	                + CURRENTMODE_SIZE
					+ NUMBERACTIVECHANNELS_SIZE
	                + CURRENTMODESTR_SIZE
					+ PRIMARYCARRIERCFGSTR_SIZE
					+ (LCDEFS_NUM_LOG_CHANS * CHANNEL_SIZE) );
	}

}
