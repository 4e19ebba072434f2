/*
 * Represents a message with id 0x02020001 whose body is one 32-bit placeholder word at the base
 * offset of a caller's byte array. Its reply layout, EexpxSmxMsgStatusRsp_t, reports the same id.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class EexpxSmxMsgStatus_t {
	
	static Logger logger = Logger.getLogger("eexpx");

	
	public static final int EEXPX_SMX_MSG_STATUS_ID = 0x02020001;
    public static final int msgId = EEXPX_SMX_MSG_STATUS_ID;
    /**
     * Unlike in the sibling classes, the name is an instance field, but its value is still fixed.
     */
    private final String msgIdStr = "EEXPX_SMX_MSG_STATUS_ID";
    protected int offset = 0;
    private static final  int DUMMY_SIZE = 4;  // sizeof U32
    private int DUMMY_OFFSET;
    

	public String getMsgIdStr() {
		return msgIdStr;
	}

	public int getMsgId() {
		return msgId;
	}

	/**
	* Constructor
	*/
	public EexpxSmxMsgStatus_t(  ) {
		this( 0 );
	}

	/**
	* Constructor
	*/
	public EexpxSmxMsgStatus_t( int offset  ) {
		super();

		this.offset = offset;
		// The placeholder is the only field, so it sits exactly at the base offset.
		DUMMY_OFFSET = offset;
	}
	
	public int getDummy( byte[] in )
	{
		return ConvertFromByte.toInt( in, DUMMY_OFFSET );
	}
	public void setDummy( byte[] in, int value )
	{
		ConvertToByte.fromInt( in, DUMMY_OFFSET, value );
	}
	
	/**
	 * Always 4 bytes, whatever offset the object was built with.
	 */
	public int getSize()
	{
		return ( DUMMY_SIZE );
	}

	
}
