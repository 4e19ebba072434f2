/*
 * Reads and writes a 4-byte return code at a fixed offset in a caller's byte array and reports
 * message id 0x02020004. That id and its name match EexpxSmxMsgSetBitRateCfg_t, so code that
 * dispatches on getMsgId sees both layouts under one id.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class EexpxSmxMsgSetBitRateCfgRsp_t {
	
	static Logger logger = Logger.getLogger("eexpx");
	
	public static final int EEXPX_SMX_MSG_SET_BIT_RATE_CFG_ID = 0x02020004;
	public static final int msgId = EEXPX_SMX_MSG_SET_BIT_RATE_CFG_ID;
	private static final String msgIdStr = "EEXPX_SMX_MSG_SET_BIT_RATE_CFG_ID";
    protected int offset = 0;
    private static final  int RETCODE_SIZE = 4;  // sizeof U32
    private int RETCODE_OFFSET;
    
    
	public EexpxSmxMsgSetBitRateCfgRsp_t() {
		this( 0 );
	}
	public EexpxSmxMsgSetBitRateCfgRsp_t( int offset ) {
		super();
		this.offset = offset;
		// No header precedes the field: with offset 0 the code occupies bytes 0 to 3.
		RETCODE_OFFSET = offset;
	}
    

	public int getRetCode( byte[] in )
    {
		return ConvertFromByte.toInt( in, RETCODE_OFFSET );
    }
    public void setRetCode( byte[] in, int value )
    {
    	ConvertToByte.fromInt( in, RETCODE_OFFSET, value );
    }

	public String getMsgIdStr() {
		return msgIdStr;
	}
	public int getMsgId() {
		return msgId;
	}
	public int getSize() {
		return RETCODE_SIZE;
	}
	
}
