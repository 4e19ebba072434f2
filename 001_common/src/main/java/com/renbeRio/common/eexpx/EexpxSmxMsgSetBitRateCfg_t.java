/*
 * Lays out a message made of one 32-bit active-channel count followed by a fixed run of channel
 * blocks, each handled by an EexpxSmxBitRateCfg_t positioned in the same byte array. The
 * constructor places the count at the base offset and builds the channel views end to end after
 * it. Callers then read or write the count here and each channel through getChannel(i), passing
 * the same buffer to both.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class EexpxSmxMsgSetBitRateCfg_t {
	
	static Logger logger = Logger.getLogger("eexpx");
	public static final int EEXPX_SMX_MSG_SET_BIT_RATE_CFG_ID = 0x02020004;
	public static final int msgId = EEXPX_SMX_MSG_SET_BIT_RATE_CFG_ID;
	/**
	 * The array always holds 11 views whatever count is stored in the buffer, and getSize covers
	 * all 11 slots.
	 */
	private static final int LCDEFS_NUM_LOG_CHANS = 11;
	private static final String msgIdStr = "EEXPX_SMX_MSG_SET_BIT_RATE_CFG_ID";
	protected int offset = 0;
	private int NUMBERACTIVECHANNELS_OFFSET;
	private int NUMBERACTIVECHANNELS_SIZE;
	private int CHANNEL_OFFSET;
	private int CHANNEL_SIZE;
	
	private EexpxSmxBitRateCfg_t[] channel = null;

	public EexpxSmxMsgSetBitRateCfg_t()
	{
		this( 0 );
	}
	
	public EexpxSmxMsgSetBitRateCfg_t( int offset )
	{
		super();

		this.offset                 = offset;
		NUMBERACTIVECHANNELS_OFFSET = offset;
		NUMBERACTIVECHANNELS_SIZE   = 4;    // sizeof U32
		CHANNEL_OFFSET              = NUMBERACTIVECHANNELS_OFFSET + NUMBERACTIVECHANNELS_SIZE;

		channel = new EexpxSmxBitRateCfg_t[LCDEFS_NUM_LOG_CHANS];

		channel[0] = new EexpxSmxBitRateCfg_t( CHANNEL_OFFSET );
		// The stride comes from the first block, so it must be created before the loop; channel i
		// then starts at offset + 4 + i * CHANNEL_SIZE.
		CHANNEL_SIZE = channel[0].getSize();
		
		for ( int i = 1; i < LCDEFS_NUM_LOG_CHANS; i++ ) {
			channel[i] = new EexpxSmxBitRateCfg_t( CHANNEL_OFFSET + (i * CHANNEL_SIZE) );
		}

	}

	public int getNumberActiveChannels( byte[] in )
	{
		return ConvertFromByte.toInt( in, NUMBERACTIVECHANNELS_OFFSET );
	}
	public void setNumberActiveChannels( byte[] in, int value )
	{
		ConvertToByte.fromInt( in, NUMBERACTIVECHANNELS_OFFSET, value );
	}
	/**
	 * Returns the internal array itself, so replacing an element changes the view that later
	 * getChannel(i) calls hand out.
	 */
	public EexpxSmxBitRateCfg_t[] getChannel() {
		return channel;
	}
	/**
	 * Valid indexes are 0 to 10; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public EexpxSmxBitRateCfg_t getChannel( int i ) {
		return channel[i];
	}
	

	public String getMsgIdStr() {
		return msgIdStr;
	}
	public int getMsgId() {
		return msgId;
	}
	public int getSize() {
		return (        NUMBERACTIVECHANNELS_SIZE
				+ (LCDEFS_NUM_LOG_CHANS * CHANNEL_SIZE) );
	}

}
