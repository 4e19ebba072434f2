/*
 * Describes an update command made of a nested block at the base offset, followed immediately by a
 * 4-byte int. The constructor builds the nested descriptor first, because the int's position
 * depends on that block's size. The int is then read and written directly here through the buffer
 * passed in.
 */
package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class HdrExpDataEmbExpEstateUpdateCmd_t {

    static Logger logger = Logger.getLogger("hdrexp");

    //  Object references for HdrExpDataEmbExpEstateUpdateCmd_t
    //
    HdrExpEmbExpPersist_t embExpPersistVars = null;
    private int EMBEXPPERSISTVARS_OFFSET;
    private int EMBEXPPERSISTVARS_SIZE;
    private int MPSINFOSOURCEDFROMIMPORTER_OFFSET;
    private int MPSINFOSOURCEDFROMIMPORTER_SIZE;


    protected int offset = 0;

    //
    // Constructors
    //
    public HdrExpDataEmbExpEstateUpdateCmd_t() {
        this(0);
    }


    public HdrExpDataEmbExpEstateUpdateCmd_t(int offset) {

        this.offset = offset;

        EMBEXPPERSISTVARS_OFFSET = offset;
        embExpPersistVars = new HdrExpEmbExpPersist_t(EMBEXPPERSISTVARS_OFFSET);
        EMBEXPPERSISTVARS_SIZE = embExpPersistVars.getSize();
        // Example: with offset 0 and a nested block of S bytes, the int sits at bytes S to S+3,
        // and getSize returns S + 4.
        MPSINFOSOURCEDFROMIMPORTER_OFFSET = EMBEXPPERSISTVARS_OFFSET + EMBEXPPERSISTVARS_SIZE;
        MPSINFOSOURCEDFROMIMPORTER_SIZE = 0x4;
    }

    //
    // Methods for HdrExpDataEmbExpEstateUpdateCmd_t
    //
    public int getSize() {
        return (EMBEXPPERSISTVARS_SIZE + MPSINFOSOURCEDFROMIMPORTER_SIZE);
    }

    public int getMsgId() {
        return HdrExpMsgId_t.HDR_EXP_DATA_EMBEXP_ESTATE_UPDATE_ID;
    }

    public HdrExpEmbExpPersist_t getEmbExpPersistVars() {
        return embExpPersistVars;
    }

    /**
     * Reads from the position fixed at construction; the nested block's own fields are reached
     * through getEmbExpPersistVars instead.
     */
    public int getMpsInfoSourcedFromImporter(byte[] in) {
        return ConvertFromByte.toInt(in, MPSINFOSOURCEDFROMIMPORTER_OFFSET);
    }

    public void setMpsInfoSourcedFromImporter(byte[] in, int value) {
        ConvertToByte.fromInt(in, MPSINFOSOURCEDFROMIMPORTER_OFFSET, value);
    }

}
