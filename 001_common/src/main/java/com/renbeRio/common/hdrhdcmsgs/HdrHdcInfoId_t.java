/*
 * Int constants for four info ids, numbered 0 to 3 in declaration order.
 */
package com.renbeRio.common.hdrhdcmsgs;

public class HdrHdcInfoId_t {
    public static final int HDR_HDC_BLEND_CTRL_ID = 0;
    public static final int HDR_HDC_PRE_DECODE_DELAY_ID = 1;
    public static final int HDR_HDC_POST_DECODE_DELAY_ID = 2;
    public static final int HDR_HDC_VOLUME_ADJ_ID = 3;
}
