/*
 * Describes an update command whose entire layout is one nested block beginning at the base
 * offset. The nested descriptor is built at that same offset during construction and its size is
 * taken over unchanged, so both report the same length. Field access goes through
 * getTsmPersistVars.
 */
package com.renbeRio.common.hdrexp;

import org.apache.log4j.Logger;

public class HdrExpDataTsmEstateUpdateCmd_t {

    static Logger logger = Logger.getLogger("hdrexp");

    //  Object references for HdrExpDataTsmEstateUpdateCmd_t
    //
    HdrExpTsmPersist_t tsmPersistVars = null;
    private int TSMPERSISTVARS_OFFSET;
    private int TSMPERSISTVARS_SIZE;


    protected int offset = 0;

    //
    // Constructors
    //
    public HdrExpDataTsmEstateUpdateCmd_t() {
        this(0);
    }


    public HdrExpDataTsmEstateUpdateCmd_t(int offset) {

        this.offset = offset;

        TSMPERSISTVARS_OFFSET = offset;
        tsmPersistVars = new HdrExpTsmPersist_t(TSMPERSISTVARS_OFFSET);
        TSMPERSISTVARS_SIZE = tsmPersistVars.getSize();
    }

    //
    // Methods for HdrExpDataTsmEstateUpdateCmd_t
    //
    public int getSize() {
        return (TSMPERSISTVARS_SIZE);
    }

    public int getMsgId() {
        return HdrExpMsgId_t.HDR_EXP_DATA_TSM_ESTATE_UPDATE_ID;
    }

    public HdrExpTsmPersist_t getTsmPersistVars() {
        return tsmPersistVars;
    }

}
