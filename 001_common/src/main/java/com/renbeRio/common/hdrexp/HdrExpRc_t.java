package com.renbeRio.common.hdrexp;

/**
 * PASS means the command was accepted for processing, not that it has finished.
 */
public class HdrExpRc_t 
{
    // Public static constants
	public static final int HDR_EXP_RC_PASS   = 0x00;   // command accepted for processing
    public static final int HDR_EXP_RC_FAIL   = 0x01;   // command not accepted for processing
    public static final int HDR_EXP_RC_BAD_ID = 0x02;   // bad command identifier
}
