/*
 * Int constants numbering eight channels, from 0 for HD1 through 7 for HD8, one below each
 * channel's number.
 */
package com.renbeRio.common.hdrhdcmsgs;

public class HdrHdcHdChannels_t {
    public static final int HDR_HDC_HD1 = 0;
    public static final int HDR_HDC_HD2 = 1;
    public static final int HDR_HDC_HD3 = 2;
    public static final int HDR_HDC_HD4 = 3;
    public static final int HDR_HDC_HD5 = 4;
    public static final int HDR_HDC_HD6 = 5;
    public static final int HDR_HDC_HD7 = 6;
    public static final int HDR_HDC_HD8 = 7;
}
