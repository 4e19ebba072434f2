package com.renbeRio.common.hdrexp;

/**
 * CLOSED is -1, which lies outside the 0x00-0x02 range used by the other states.
 */
public class HdrExpSysState_t
{
    // Public static constants
    public static final int HDR_EXP_SYS_STATE_CLOSED  = -1;    // cmds not processed (default state)
    public static final int HDR_EXP_SYS_STATE_STOPPED = 0x00;  // cmds 0x7F->0x44 processed
    public static final int HDR_EXP_SYS_STATE_READY   = 0x01;  // cmds 0x7F->0x43 processed
    public static final int HDR_EXP_SYS_STATE_RUNNING = 0x02;  // cmds 0x7F->0x42 processed
}
