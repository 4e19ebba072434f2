/*
 * Describes the byte layout of a reset command made of eight back-to-back blocks: a version-info
 * block, a time block, a 4-byte GPS-locked int, and five further nested blocks. The constructor
 * places each block directly after the previous one, creating each nested descriptor and reading
 * its size before the next position is computed. Getters hand out the nested descriptors, which
 * carry their own absolute offsets. The one plain int is read and written here through the buffer
 * passed in, and getSize reports the total length of all eight blocks.
 */
package com.renbeRio.common.hdrexp;

import com.renbeRio.common.eexpx.EexpxCoreAlfnTime_t;
import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

// HdrExpCtrlSysResetCmd_t
//

public class HdrExpCtrlSysResetCmd_t  {
    static Logger logger = Logger.getLogger("hdrexp");

    //  Object references for HdrExpCtrlSysResetCmd_t
    //
    private HdrExpVersionInfo_t expVersionInfo = null;
    private int EXPVERSIONINFO_OFFSET;
    private int EXPVERSIONINFO_SIZE;
    private EexpxCoreAlfnTime_t alfnTime = null;
    private int ALFNTIME_OFFSET;
    private int ALFNTIME_SIZE;
    private int ALFNTIMEGPSLOCKED_OFFSET;
    private int ALFNTIMEGPSLOCKED_SIZE;
    private HdrExpEexDbg_t eexDbgVars = null;
    private int EEXDBGVARS_OFFSET;
    private int EEXDBGVARS_SIZE;
    private HdrExpEmbExpPersist_t embExpPersistVars = null;
    private int EMBEXPPERSISTVARS_OFFSET;
    private int EMBEXPPERSISTVARS_SIZE;
    private HdrExpTsmPersist_t tsmPersistVars = null;
    private int TSMPERSISTVARS_OFFSET;
    private int TSMPERSISTVARS_SIZE;
    private HdrExpAddPersist_t addPersistVars = null;
    private int ADDPERSISTVARS_OFFSET;
    private int ADDPERSISTVARS_SIZE;
    private HdrExpMpsPersist_t mpsPersistVars = null;
    private int MPSPERSISTVARS_OFFSET;
    private int MPSPERSISTVARS_SIZE;

    /**
     * Base position where the first block starts; every later position is derived from it in the
     * constructor.
     */
    protected int offset = 0;

    //
    // Constructors
    //
    public HdrExpCtrlSysResetCmd_t() {
        this(0);
    }


    public HdrExpCtrlSysResetCmd_t(int offset) {

        this.offset = offset;

        // Order matters here: each nested descriptor must be created and its size read before the
        // following offset is computed. Moving a line earlier would compute a later offset from a
        // size field still at its default of 0, so blocks would overlap.
        EXPVERSIONINFO_OFFSET = offset;
        expVersionInfo = new HdrExpVersionInfo_t(EXPVERSIONINFO_OFFSET);
        EXPVERSIONINFO_SIZE = expVersionInfo.getSize();
        ALFNTIME_OFFSET = EXPVERSIONINFO_OFFSET + EXPVERSIONINFO_SIZE;
        alfnTime = new EexpxCoreAlfnTime_t(ALFNTIME_OFFSET);
        ALFNTIME_SIZE = alfnTime.getSize();
        ALFNTIMEGPSLOCKED_OFFSET = ALFNTIME_OFFSET + ALFNTIME_SIZE;
        // The GPS-locked value is a plain int, so it has no nested descriptor and its size is
        // fixed here instead of being asked of an object.
        ALFNTIMEGPSLOCKED_SIZE = 0x4;
        EEXDBGVARS_OFFSET = ALFNTIMEGPSLOCKED_OFFSET + ALFNTIMEGPSLOCKED_SIZE;
        eexDbgVars = new HdrExpEexDbg_t(EEXDBGVARS_OFFSET);
        EEXDBGVARS_SIZE = eexDbgVars.getSize();
        EMBEXPPERSISTVARS_OFFSET = EEXDBGVARS_OFFSET + EEXDBGVARS_SIZE;
        embExpPersistVars = new HdrExpEmbExpPersist_t(EMBEXPPERSISTVARS_OFFSET);
        EMBEXPPERSISTVARS_SIZE = embExpPersistVars.getSize();
        TSMPERSISTVARS_OFFSET = EMBEXPPERSISTVARS_OFFSET + EMBEXPPERSISTVARS_SIZE;
        tsmPersistVars = new HdrExpTsmPersist_t(TSMPERSISTVARS_OFFSET);
        TSMPERSISTVARS_SIZE = tsmPersistVars.getSize();
        ADDPERSISTVARS_OFFSET = TSMPERSISTVARS_OFFSET + TSMPERSISTVARS_SIZE;
        addPersistVars = new HdrExpAddPersist_t(ADDPERSISTVARS_OFFSET);
        ADDPERSISTVARS_SIZE = addPersistVars.getSize();
        MPSPERSISTVARS_OFFSET = ADDPERSISTVARS_OFFSET + ADDPERSISTVARS_SIZE;
        mpsPersistVars = new HdrExpMpsPersist_t(MPSPERSISTVARS_OFFSET);
        MPSPERSISTVARS_SIZE = mpsPersistVars.getSize();
    }

    //
    // Methods for HdrExpCtrlSysResetCmd_t
    //
    public int getSize() {
        // With base offset 0 this sum equals MPSPERSISTVARS_OFFSET + MPSPERSISTVARS_SIZE, the end
        // of the last block. With a nonzero base it is that end minus the base, because it counts
        // length, not end position.
        return (EXPVERSIONINFO_SIZE + ALFNTIME_SIZE + ALFNTIMEGPSLOCKED_SIZE
                + EEXDBGVARS_SIZE + EMBEXPPERSISTVARS_SIZE + TSMPERSISTVARS_SIZE
                + ADDPERSISTVARS_SIZE + MPSPERSISTVARS_SIZE);
    }

    public int getMsgId() {
        return HdrExpMsgId_t.HDR_EXP_CTRL_SYS_RESET_ID;
    }

    /**
     * The descriptors returned here and by the getters below were built with absolute offsets
     * derived from this command's base, so they address the same buffer positions this layout
     * assigns them.
     */
    public HdrExpVersionInfo_t getExpVersionInfo() {
        return expVersionInfo;
    }

    public EexpxCoreAlfnTime_t getAlfnTime() {
        return alfnTime;
    }

    /**
     * Reads the 4-byte int that sits immediately after the time block.
     */
    public int getAlfnTimeGpsLocked(byte[] in) {
        return ConvertFromByte.toInt(in, ALFNTIMEGPSLOCKED_OFFSET);
    }

    public void setAlfnTimeGpsLocked(byte[] in, int value) {
        ConvertToByte.fromInt(in, ALFNTIMEGPSLOCKED_OFFSET, value);
    }

    public HdrExpEexDbg_t getEexDbgVars() {
        return eexDbgVars;
    }

    public HdrExpEmbExpPersist_t getEmbExpPersistVars() {
        return embExpPersistVars;
    }

    public HdrExpTsmPersist_t getTsmPersistVars() {
        return tsmPersistVars;
    }

    public HdrExpAddPersist_t getAddPersistVars() {
        return addPersistVars;
    }

    public HdrExpMpsPersist_t getMpsPersistVars() {
        return mpsPersistVars;
    }

}
