/*
 * Carries one 32-bit value, read by getReqBuf and written by setReqBuf, at a chosen offset in a
 * byte array, under message id 0x02020002. EexpxSmxMsgSetBufferRsp_t reports the same id for its
 * return-code layout.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class EexpxSmxMsgSetBuffer_t {
	
	static Logger logger = Logger.getLogger("eexpx");
	public static final int EEXPX_SMX_MSG_SET_BUFFER_ID = 0x02020002;
    public static final int msgId = EEXPX_SMX_MSG_SET_BUFFER_ID;
    private static final String msgIdStr = "EEXPX_SMX_MSG_SET_BUFFER_ID";
    protected int offset = 0;
    private static final  int REQBUF_SIZE = 4;  // sizeof U32
    private int REQBUF_OFFSET;
    
    
	public EexpxSmxMsgSetBuffer_t() {
		this( 0);
	}
	public EexpxSmxMsgSetBuffer_t( int offset ) {
		super();
		this.offset = offset;
		// The value is the only field, so it starts at the base offset itself.
		REQBUF_OFFSET = offset;
	}
    

	public int getReqBuf( byte[] in )
    {
		return ConvertFromByte.toInt( in, REQBUF_OFFSET );
    }
    public void setReqBuf( byte[] in, int value )
    {
    	ConvertToByte.fromInt( in, REQBUF_OFFSET, value );
    }

	public String getMsgIdStr() {
		return msgIdStr;
	}
	public int getMsgId() {
		return msgId;
	}
	/**
	 * Always 4 bytes, independent of the offset.
	 */
	public int getSize() {
		return REQBUF_SIZE;
	}
    
	
	
}
