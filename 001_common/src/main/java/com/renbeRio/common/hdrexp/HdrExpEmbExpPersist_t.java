/*
 * Maps a persisted settings block onto a caller-supplied byte array, reading and writing each
 * field in place at offsets worked out once in the constructor. The layout has two leading
 * integers, then eleven per-channel configuration entries, then integer mode and identity fields.
 * After those come a country code string, two station-name sub-blocks, a 100-byte slogan, a slogan
 * encoding value and a station-message sub-block. Sub-blocks are described by their own descriptor
 * classes, built at absolute offsets so they address the same buffer, and their widths come from
 * their getSize methods. Several setters store zero instead of an out-of-range value.
 */
package com.renbeRio.common.hdrexp;

import com.renbeRio.common.eexpx.EexpxSisStatnMsg_t;
import com.renbeRio.common.eexpx.EexpxSisStnNameShrt_t;
import com.renbeRio.common.eexpx.EexpxSisUnvStnNameShrt_t;
import com.renbeRio.common.eexpx.EexpxSmxChannelCfg_t;
import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class HdrExpEmbExpPersist_t {

    /**
     * Number of channel configuration entries laid out back to back. It sizes both the descriptor
     * array and the byte span the entries take.
     */
    private static final int LCDEFS_NUM_LOG_CHANS = 11;
    /**
     * Fixed byte width of the slogan string field.
     */
    private static final int EEXPX_SIS_SLOGAN_STR_LEN_ALIGNED = 100;
    private int COREPRICARCONFIG_OFFSET;
    private int COREPRICARCONFIG_SIZE;
    private int SMXIMPEXPDELAYINALFN_OFFSET;
    private int SMXIMPEXPDELAYINALFN_SIZE;
    private int SMXCFG_OFFSET;
    private int SMXCFG_SIZE;
    /**
     * One descriptor per channel, each bound to its own slot in the buffer; the constructor fills
     * every element.
     */
    private EexpxSmxChannelCfg_t smxCfg[] = null;
    
    private int MPSPROGRAMTYPE_OFFSET;
    private int MPSPROGRAMTYPE_SIZE;
    private int MPSSOUNDEXPERIENCE_OFFSET;
    private int MPSSOUNDEXPERIENCE_SIZE;
    private int MPSCORECHANMODE_OFFSET;
    private int MPSCORECHANMODE_SIZE;
    private int MPSENHCHANMODE_OFFSET;
    private int MPSENHCHANMODE_SIZE;
    private int MPSDECODEDIGENABLE_OFFSET;
    private int MPSDECODEDIGENABLE_SIZE;
    private int SISCOUNTRYCODE_OFFSET;
    private int SISCOUNTRYCODE_SIZE;
    private int SISFCCID_OFFSET;
    private int SISFCCID_SIZE;
    private int STNNAMESHORT_OFFSET;
    private EexpxSisStnNameShrt_t stnNameShort = null;
    private int STNNAMESHORT_SIZE;
    private int UNVSTNNAMESHORT_OFFSET;
    private EexpxSisUnvStnNameShrt_t unvStnNameShort = null;
    private int UNVSTNNAMESHORT_SIZE;
    private int SLOGAN_OFFSET;
    private String slogan = null;
    private int SLOGAN_SIZE;
    private int SISSTATIONSLOGANENCODE_OFFSET;
    private int SISSTATIONSLOGANENCODE_SIZE;
    private int STATIONMSG_OFFSET;
    private EexpxSisStatnMsg_t stationMsg = null;
    private int STATIONMSG_SIZE;

    public HdrExpEmbExpPersist_t() {
        this(0);
    };

    protected int offset=0;
    
    public HdrExpEmbExpPersist_t(int offset) {
        this.offset = offset;
        COREPRICARCONFIG_OFFSET = offset;
        COREPRICARCONFIG_SIZE = 4;
        SMXIMPEXPDELAYINALFN_OFFSET = COREPRICARCONFIG_OFFSET + COREPRICARCONFIG_SIZE;
        SMXIMPEXPDELAYINALFN_SIZE = 4;
        SMXCFG_OFFSET = SMXIMPEXPDELAYINALFN_OFFSET + SMXIMPEXPDELAYINALFN_SIZE;
        smxCfg = new EexpxSmxChannelCfg_t[LCDEFS_NUM_LOG_CHANS];
        // The first entry is built before the loop so that its getSize can give the per-entry
        // stride S. Entry i then starts at SMXCFG_OFFSET + i × S, so entry 3 starts 3 × S bytes
        // after entry 0.
        smxCfg[0] = new EexpxSmxChannelCfg_t(SMXCFG_OFFSET);
        SMXCFG_SIZE = smxCfg[0].getSize();
        for (int i=1; i< LCDEFS_NUM_LOG_CHANS; i++) {
            smxCfg[i] = new EexpxSmxChannelCfg_t(SMXCFG_OFFSET + (i * SMXCFG_SIZE));
        }
        
        // Skips all eleven entries: with base offset 0 the channel block starts at 8, and this
        // field starts at 8 + 11 × SMXCFG_SIZE.
        MPSPROGRAMTYPE_OFFSET = SMXCFG_OFFSET + (LCDEFS_NUM_LOG_CHANS * SMXCFG_SIZE);
        MPSPROGRAMTYPE_SIZE = 4;
        MPSSOUNDEXPERIENCE_OFFSET = MPSPROGRAMTYPE_OFFSET + MPSPROGRAMTYPE_SIZE;
        MPSSOUNDEXPERIENCE_SIZE = 4;
        MPSCORECHANMODE_OFFSET = MPSSOUNDEXPERIENCE_OFFSET + MPSSOUNDEXPERIENCE_SIZE;
        MPSCORECHANMODE_SIZE = 4;
        MPSENHCHANMODE_OFFSET = MPSCORECHANMODE_OFFSET + MPSCORECHANMODE_SIZE;
        MPSENHCHANMODE_SIZE = 4;
        MPSDECODEDIGENABLE_OFFSET = MPSENHCHANMODE_OFFSET + MPSENHCHANMODE_SIZE;
        MPSDECODEDIGENABLE_SIZE = 4;
        SISCOUNTRYCODE_OFFSET = MPSDECODEDIGENABLE_OFFSET + MPSDECODEDIGENABLE_SIZE;
        SISCOUNTRYCODE_SIZE = 4;
        SISFCCID_OFFSET = SISCOUNTRYCODE_OFFSET + SISCOUNTRYCODE_SIZE;
        SISFCCID_SIZE = 4;
        STNNAMESHORT_OFFSET = SISFCCID_OFFSET + SISFCCID_SIZE;
        // Sub-block sizes are read back from each descriptor, so every offset after this point
        // depends on those classes' own layouts.
        stnNameShort = new EexpxSisStnNameShrt_t(STNNAMESHORT_OFFSET);
        STNNAMESHORT_SIZE = stnNameShort.getSize();
        UNVSTNNAMESHORT_OFFSET = STNNAMESHORT_OFFSET + STNNAMESHORT_SIZE;
        unvStnNameShort = new EexpxSisUnvStnNameShrt_t(UNVSTNNAMESHORT_OFFSET);
        UNVSTNNAMESHORT_SIZE = unvStnNameShort.getSize();
        SLOGAN_OFFSET = UNVSTNNAMESHORT_OFFSET + UNVSTNNAMESHORT_SIZE;
        SLOGAN_SIZE = EEXPX_SIS_SLOGAN_STR_LEN_ALIGNED;
        SISSTATIONSLOGANENCODE_OFFSET = SLOGAN_OFFSET + SLOGAN_SIZE;
        SISSTATIONSLOGANENCODE_SIZE = 4;
        STATIONMSG_OFFSET = SISSTATIONSLOGANENCODE_OFFSET + SISSTATIONSLOGANENCODE_SIZE;
        stationMsg = new EexpxSisStatnMsg_t(STATIONMSG_OFFSET);
        STATIONMSG_SIZE = stationMsg.getSize();
        
    }

    /**
     * Counts the channel size eleven times. Because every offset above is the previous offset plus
     * its size, this equals the span from the base offset to the end of the station-message block.
     */
    public int getSize() {
        return  COREPRICARCONFIG_SIZE +
                SMXIMPEXPDELAYINALFN_SIZE +
                SMXCFG_SIZE * LCDEFS_NUM_LOG_CHANS +
                MPSPROGRAMTYPE_SIZE +
                MPSSOUNDEXPERIENCE_SIZE +
                MPSCORECHANMODE_SIZE +
                MPSENHCHANMODE_SIZE +
                MPSDECODEDIGENABLE_SIZE +
                SISCOUNTRYCODE_SIZE +
                SISFCCID_SIZE +
                STNNAMESHORT_SIZE +
                UNVSTNNAMESHORT_SIZE +
                SLOGAN_SIZE  +
                SISSTATIONSLOGANENCODE_SIZE +
                STATIONMSG_SIZE;
    }

    public int getCorePriCarConfig(byte[] in) {
        return ConvertFromByte.toInt(in, COREPRICARCONFIG_OFFSET);
    }

    public void setCorePriCarConfig(byte[] in, int value) {
        ConvertToByte.fromInt(in, COREPRICARCONFIG_OFFSET, value);
    }

    public int getSmxImpExpDelayInAlfn(byte[] in) {
        return ConvertFromByte.toInt(in, SMXIMPEXPDELAYINALFN_OFFSET);
    }

    public void setSmxImpExpDelayInAlfn(byte[] in, int value) {
        ConvertToByte.fromInt(in, SMXIMPEXPDELAYINALFN_OFFSET, value);
    }

    /**
     * For each of the eleven entries, writes zero through setAasSize and setMpsSize into the given
     * buffer.
     */
    public void zeroSmxCfg(byte[] in) {
        for (int i = 0; i < LCDEFS_NUM_LOG_CHANS; i++) {
            smxCfg[i].setAasSize(in,0);
            smxCfg[i].setMpsSize(in,0);
        }
    }

    /**
     * Returns the shared descriptor, not the data; callers read through it with the buffer. An
     * index outside 0 to 10 throws ArrayIndexOutOfBoundsException.
     */
    public EexpxSmxChannelCfg_t getSmxCfg(int index) {
       return smxCfg[index];
    }

    /**
     * Copies one channel's MPS and AAS sizes out of the settings buffer into a new array. That
     * array is sized and laid out by a default-constructed descriptor, so the result stands apart
     * from the settings block.
     */
    public byte[] getSmxCfg(byte[] in,int index) {
        EexpxSmxChannelCfg_t smxCfgDest = new EexpxSmxChannelCfg_t();
        EexpxSmxChannelCfg_t smxCfgSrc = smxCfg[index];
        
        byte [] dest = new byte[smxCfgDest.getSize()];
        smxCfgDest.setMpsSize(dest,smxCfgSrc.getMpsSize(in));
        smxCfgDest.setAasSize(dest,smxCfgSrc.getAasSize(in));
        return dest;
    }

    /**
     * Counterpart of the copying getSmxCfg. It reads the two sizes from src through a
     * default-constructed descriptor, the same layout that method produces, and writes them into
     * slot indx of dest.
     */
    public void setSmxCfg(byte[] dest,byte[] src, int indx) {
        EexpxSmxChannelCfg_t smxCfgSrc = new EexpxSmxChannelCfg_t();
        EexpxSmxChannelCfg_t smxCfgDest = smxCfg[indx];
        smxCfgDest.setMpsSize(dest,smxCfgSrc.getMpsSize(src));
        smxCfgDest.setAasSize(dest,smxCfgSrc.getAasSize(src));
    }



    ;

    public int getMpsProgramType(byte[] in) {
        return ConvertFromByte.toInt(in, MPSPROGRAMTYPE_OFFSET);
    }

    public void setMpsProgramType(byte[] in, int value) {
        ConvertToByte.fromInt(in, MPSPROGRAMTYPE_OFFSET, value);
    }

    public int getMpsSoundExperience(byte[] in) {
        return ConvertFromByte.toInt(in, MPSSOUNDEXPERIENCE_OFFSET);
    }

    public void setMpsSoundExperience(byte[] in, int value) {
        ConvertToByte.fromInt(in, MPSSOUNDEXPERIENCE_OFFSET, value);
    }

    public int getMpsCoreChanMode(byte[] in) {
        return ConvertFromByte.toInt(in, MPSCORECHANMODE_OFFSET);
    }

    /**
     * Only 0 to 5 are stored as given. Anything else, such as 6 or -1, is written as 0, so this
     * setter never puts an out-of-range mode into the field.
     */
    public void setMpsCoreChanMode(byte[] in, int value) {
        if ((value >= 0) && (value <= 5)) {
            ConvertToByte.fromInt(in, MPSCORECHANMODE_OFFSET, value);
        } else {
            ConvertToByte.fromInt(in, MPSCORECHANMODE_OFFSET, 0);
        }
    }

    public int getMpsEnhChanMode(byte[] in) {
        return ConvertFromByte.toInt(in, MPSENHCHANMODE_OFFSET);
    }

    /**
     * Same 0 to 5 rule as the core mode: values outside that range are stored as 0.
     */
    public void setMpsEnhChanMode(byte[] in, int value) {
        if ((value >= 0) && (value <= 5)) {
            ConvertToByte.fromInt(in, MPSENHCHANMODE_OFFSET, value);
        } else {
            ConvertToByte.fromInt(in, MPSENHCHANMODE_OFFSET, 0);
        }
    }

    public int getMpsDecodeDigEnable(byte[] in) {
        return ConvertFromByte.toInt(in, MPSDECODEDIGENABLE_OFFSET);
    }

    public void setMpsDecodeDigEnable(byte[] in, int value) {
        ConvertToByte.fromInt(in, MPSDECODEDIGENABLE_OFFSET, value);
    }

    /**
     * Country code is a 4-byte string field, read with the same width as the integer fields around
     * it.
     */
    public String getSisCountryCode(byte[] in) {
        return ConvertFromByte.toString(in, SISCOUNTRYCODE_OFFSET, SISCOUNTRYCODE_SIZE);
    }

    public void setSisCountryCode(byte[] in, String value) {
        ConvertToByte.fromString(in, SISCOUNTRYCODE_OFFSET, SISCOUNTRYCODE_SIZE, value);
    }

    public int getSisFccId(byte[] in) {
        return ConvertFromByte.toInt(in, SISFCCID_OFFSET);
    }

    public void setSisFccId(byte[] in, int value) {
        ConvertToByte.fromInt(in, SISFCCID_OFFSET, value);
    }

    /**
     * Returns the descriptor for the short station-name sub-block, bound to its absolute offset;
     * its accessors take the same buffer.
     */
    public EexpxSisStnNameShrt_t getStnNameShort() {
        return stnNameShort;
    }

    public EexpxSisUnvStnNameShrt_t getUnvStnNameShort() {
        return unvStnNameShort;
    }

    /**
     * Slogan occupies exactly 100 bytes, starting right after the universal short-name block.
     */
    public String getSlogan(byte[] in) {
        return ConvertFromByte.toString(in, SLOGAN_OFFSET, SLOGAN_SIZE);
    }

    public void setSlogan(byte[] in, String value) {
        ConvertToByte.fromString(in, SLOGAN_OFFSET, SLOGAN_SIZE, value);
    }

    public int getSisStationSloganEncode(byte[] in) {
        return ConvertFromByte.toInt(in, SISSTATIONSLOGANENCODE_OFFSET);
    }

    /**
     * Accepts 0 to 7 as given; for example, 8 is written as 0.
     */
    public void setSisStationSloganEncode(byte[] in, int value) {
        if ((value >= 0) && (value <= 7)) {
            ConvertToByte.fromInt(in, SISSTATIONSLOGANENCODE_OFFSET, value);
        } else {
            ConvertToByte.fromInt(in, SISSTATIONSLOGANENCODE_OFFSET, 0);
        }
    }

    /**
     * Like the name getters, returns the descriptor bound to the station-message offset rather
     * than its contents.
     */
    public EexpxSisStatnMsg_t getStationMsg() {
        return stationMsg;
    }


}
