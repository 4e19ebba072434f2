/*
 * Describes a start command whose only content is one 4-byte int, named dummy, at the base offset
 * of a caller-supplied buffer. The get and set methods read or write that int in whichever buffer
 * they are given.
 */
package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class HdrExpCtrlSysStartCmd_t {

    static Logger logger = Logger.getLogger("hdrexp");

    //
    // Data members for HdrExpCtrlSysStartCmd_t
    //
    private int DUMMY_OFFSET;
    private int DUMMY_SIZE;

    protected int offset = 0;

    //
    // Constructors
    //
    public HdrExpCtrlSysStartCmd_t() {
        this(0);
    }


    public HdrExpCtrlSysStartCmd_t(int offset) {
        this.offset = offset;
        DUMMY_OFFSET = offset;
        DUMMY_SIZE = 0x4;

    }

    //
    // Methods for HdrExpCtrlSysStartCmd_t
    //
    public int getSize() {
        // This is the length of the block, always 4, not its end position in the buffer.
        return DUMMY_SIZE;
    }

    public int getMsgId() {
        return HdrExpMsgId_t.HDR_EXP_CTRL_SYS_START_ID;
    }

    public int getDummy(byte[] in) {
        return ConvertFromByte.toInt(in, DUMMY_OFFSET);
    }

    public void setDummy(byte[] in, int value) {
        ConvertToByte.fromInt(in, DUMMY_OFFSET, value);
    }

}
