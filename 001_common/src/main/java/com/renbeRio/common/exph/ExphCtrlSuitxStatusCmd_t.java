/*
 * Defines a 4-byte command record whose only content is a placeholder int at a base offset in a
 * caller-supplied byte array, along with a fixed message id and name.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlSuitxStatusCmd_t
{
	static Logger logger = Logger.getLogger("exph");

	public final static int EXPH_CTRL_SUITX_STATUS_ID = 0x00;
	public final static int msgId = EXPH_CTRL_SUITX_STATUS_ID;
	private static final String msgIdStr = "EXPH_CTRL_SUITX_STATUS_ID"; 

	protected int offset = 0;

	/**
	 * Declared static, unlike the offset, because the slot width never depends on the instance.
	 */
	private static final int DUMMY_SIZE = 4;
	private int DUMMY_OFFSET;

	public ExphCtrlSuitxStatusCmd_t()
	{
		this(0);
	}

	public ExphCtrlSuitxStatusCmd_t( int offset )
	{
		this.offset = offset;

		// The single field starts exactly at the base offset.
		DUMMY_OFFSET = offset;
	}

	public int getDummy( byte[] in ) { return ConvertFromByte.toInt( in, DUMMY_OFFSET ); }
	public void setDummy( byte[] in, int value ) { ConvertToByte.fromInt( in, DUMMY_OFFSET, value ); }

	public int getMsgId()
	{
		return msgId;
	}

	public String getMsgIdStr()
	{
		return msgIdStr;
	}

	/**
	 * Always 4, regardless of the base offset passed to the constructor.
	 */
	public int getSize()
	{
		return DUMMY_SIZE;
	}

}
