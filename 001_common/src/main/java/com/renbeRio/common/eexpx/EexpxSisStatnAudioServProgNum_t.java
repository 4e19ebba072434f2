/*
 * Constant program numbers for station audio services: 0 for the MPS, 1 to 7 for SPS1 to SPS7, and
 * 0x3F as a reserved value. The class holds only these constants.
 */
package com.renbeRio.common.eexpx;

public class EexpxSisStatnAudioServProgNum_t {

    // Station ID Info: Audio MPS and SPS program numbers
    public static final int EEXPX_SIS_STATN_AUDIO_SERV_MPS   = 0x00000000;
    public static final int EEXPX_SIS_STATN_AUDIO_SERV_SPS1  = 0x00000001;
    public static final int EEXPX_SIS_STATN_AUDIO_SERV_SPS2  = 0x00000002;
    public static final int EEXPX_SIS_STATN_AUDIO_SERV_SPS3  = 0x00000003;
    public static final int EEXPX_SIS_STATN_AUDIO_SERV_SPS4  = 0x00000004;
    public static final int EEXPX_SIS_STATN_AUDIO_SERV_SPS5  = 0x00000005;
    public static final int EEXPX_SIS_STATN_AUDIO_SERV_SPS6  = 0x00000006;
    public static final int EEXPX_SIS_STATN_AUDIO_SERV_SPS7  = 0x00000007;
    public static final int EEXPX_SIS_STATN_AUDIO_SERV_RSRVD = 0x0000003F;
}
