/*
 * Describes an update command that consists solely of one nested block starting at the base
 * offset. The constructor creates that block's descriptor at the same offset and copies its size,
 * so getSize and the nested size always match. The block's fields are reached through
 * getMpsPersistVars.
 */
package com.renbeRio.common.hdrexp;

import org.apache.log4j.Logger;

public class HdrExpDataMpsEstateUpdateCmd_t {

    static Logger logger = Logger.getLogger("hdrexp");

    //  Object references for HdrExpDataMpsEstateUpdateCmd_t
    //
    HdrExpMpsPersist_t mpsPersistVars = null;
    private int MPSPERSISTVARS_OFFSET;
    private int MPSPERSISTVARS_SIZE;


    protected int offset = 0;

    //
    // Constructors
    //
    public HdrExpDataMpsEstateUpdateCmd_t() {
        this(0);
    }


    public HdrExpDataMpsEstateUpdateCmd_t(int offset) {

        this.offset = offset;

        MPSPERSISTVARS_OFFSET = offset;
        mpsPersistVars = new HdrExpMpsPersist_t(MPSPERSISTVARS_OFFSET);
        MPSPERSISTVARS_SIZE = mpsPersistVars.getSize();
    }

    //
    // Methods for HdrExpDataMpsEstateUpdateCmd_t
    //
    public int getSize() {
        return (MPSPERSISTVARS_SIZE);
    }

    public int getMsgId() {
        return HdrExpMsgId_t.HDR_EXP_DATA_MPS_ESTATE_UPDATE_ID;
    }

    public HdrExpMpsPersist_t getMpsPersistVars() {
        return mpsPersistVars;
    }

}
