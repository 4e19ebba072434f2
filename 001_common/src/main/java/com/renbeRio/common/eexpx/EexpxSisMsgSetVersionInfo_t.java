/*
 * Describes a set-version message whose whole body is one version-info record placed at the given
 * offset. Construction builds that record at the same offset and takes its size, so getSize
 * returns the record's size. Field access goes through the object returned by getVersionInfo,
 * which callers apply to their own buffers.
 */
package com.renbeRio.common.eexpx;

import org.apache.log4j.Logger;

public class EexpxSisMsgSetVersionInfo_t {
	static Logger logger = Logger.getLogger("eexpx");

	public static final int EEXPX_SIS_MSG_SET_VERSION_INFO_ID = 0x0302000D;
	public static final int msgId                    = EEXPX_SIS_MSG_SET_VERSION_INFO_ID;
	private static final String msgIdStr             = "EEXPX_SIS_MSG_SET_VERSION_INFO_ID";
	protected int offset = 0;
	private int VERSIONINFO_OFFSET;
	private int VERSIONINFO_SIZE;
	private EexpxSisVersionInfo_t versionInfo = null;

	
	/*****************************************************************************
	 * Default constructor.
	 ****************************************************************************/
	public EexpxSisMsgSetVersionInfo_t() 
	{
		this(0); // 0 is the offset.
	}

	/*****************************************************************************
	 * Constructor that uses an offset.
	 ****************************************************************************/
	public EexpxSisMsgSetVersionInfo_t(int offset)
	{
		this.offset = offset;

		VERSIONINFO_OFFSET = offset;
		// The record has to exist before its size can be read on the next line, so the message
		// size is taken from it rather than held as a constant here.
		versionInfo        = new EexpxSisVersionInfo_t(VERSIONINFO_OFFSET);
		VERSIONINFO_SIZE   = versionInfo.getSize();
	}

	public EexpxSisVersionInfo_t getVersionInfo()
	{
		return versionInfo;
	}
	
	public String getMsgIdStr()
	{
		return msgIdStr;
	}
	
	public int getMsgId()
	{
		return msgId;
	}
	public int getSize()
	{
		return VERSIONINFO_SIZE;
	}
	
}
