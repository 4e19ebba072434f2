package com.renbeRio.common.hdrexp;

/**
 * Control commands use 0x40-0x47 and data messages use 0x80-0x84. Every control ID has bit 0x40
 * set and bit 0x80 clear, and every data ID has bit 0x80 set. A new ID belongs in the block of its
 * kind and must not reuse a value.
 */
public class HdrExpMsgId_t
{
    // Public static constants
    /* 0x 40 */ public static final int HDR_EXP_CTRL_SYS_RESET_ID               = 0x40; // Reset control task
    /* 0x 41 */ public static final int HDR_EXP_CTRL_SYS_START_ID               = 0x41; // Start control task
    /* 0x 42 */ public static final int HDR_EXP_CTRL_SYS_STOP_ID                = 0x42; // Stop control task
    /* 0x 43 */ public static final int HDR_EXP_CTRL_SYS_CLOSE_ID               = 0x43; // No more control task resets
    /* 0x 44 */ public static final int HDR_EXP_CTRL_GET_SYS_STATE              = 0x44; // Get control task state
    /* 0x 45 */ public static final int HDR_EXP_CTRL_GET_SYS_STATUS             = 0x45; // Get control task status
    /* 0x 46 */ public static final int HDR_EXP_CTRL_GET_EMBEXP_TIME_INFO_ID    = 0x46; // Get time information from exciter
    /* 0x 47 */ public static final int HDR_EXP_CTRL_SET_DBG_VARS_ID            = 0x47; // Set dbg information on exciter
    
    /* 0x 80 */ public static final int HDR_EXP_DATA_EMBEXP_ESTATE_UPDATE_ID    = 0x80; // Data for embedded exciter
    /* 0x 81 */ public static final int HDR_EXP_DATA_MPS_ESTATE_UPDATE_ID       = 0x81; // Data for MPS
    /* 0x 82 */ public static final int HDR_EXP_DATA_ADD_ESTATE_UPDATE_ID       = 0x82; // Data for AS
    /* 0x 83 */ public static final int HDR_EXP_DATA_TSM_ESTATE_UPDATE_ID       = 0x83; // Data for TSM
    /* 0x 84 */ public static final int HDR_EXP_DATA_MPS_MSG_AUDIO_DIG_PCM_ID   = 0x84; // Msg. logging audio data from exgine
}
