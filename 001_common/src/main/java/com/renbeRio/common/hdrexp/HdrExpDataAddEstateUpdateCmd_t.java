/*
 * Describes an update command whose whole content is one nested block placed at the base offset.
 * The constructor builds that block's descriptor at the same offset and takes its size, so this
 * command's size always equals the nested block's size. Callers reach the block's fields through
 * getAddPersistVars.
 */
package com.renbeRio.common.hdrexp;

import org.apache.log4j.Logger;

public class HdrExpDataAddEstateUpdateCmd_t {

    static Logger logger = Logger.getLogger("hdrexp");

    //  Object references for HdrExpDataAddEstateUpdateCmd_t
    //
    HdrExpAddPersist_t addPersistVars = null;
    private int ADDPERSISTVARS_OFFSET;
    private int ADDPERSISTVARS_SIZE;


    protected int offset = 0;

    //
    // Constructors
    //
    public HdrExpDataAddEstateUpdateCmd_t() {
        this(0);
    }


    public HdrExpDataAddEstateUpdateCmd_t(int offset) {

        this.offset = offset;

        ADDPERSISTVARS_OFFSET = offset;
        addPersistVars = new HdrExpAddPersist_t(ADDPERSISTVARS_OFFSET);
        ADDPERSISTVARS_SIZE = addPersistVars.getSize();
    }

    //
    // Methods for HdrExpDataAddEstateUpdateCmd_t
    //
    public int getSize() {
        return ADDPERSISTVARS_SIZE;
    }

    public int getMsgId() {
        return HdrExpMsgId_t.HDR_EXP_DATA_ADD_ESTATE_UPDATE_ID;
    }

    public HdrExpAddPersist_t getAddPersistVars() {
        return addPersistVars;
    }

}
