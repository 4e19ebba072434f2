/*
 * Describes a reset response made of a 4-byte return code followed by an 80-byte (0x50) descriptor
 * string, both held in a caller-supplied buffer. The sizes are fixed class constants, so only the
 * positions depend on the base offset given to the constructor.
 */
package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class HdrExpCtrlSysResetRsp_t {

    static Logger logger = Logger.getLogger("hdrexp");


    protected int offset = 0;
    private static final int RETCODE_SIZE = 0x4;
    private static final int GNSDESCRIPTOR_SIZE = 0x50;
    //
    // Data members for HdrExpCtrlSysResetRsp_t
    //
    private int RETCODE_OFFSET;
    private int GNSDESCRIPTOR_OFFSET;

    //
    // Constructors
    //
    public HdrExpCtrlSysResetRsp_t() {
        this(0);
    }


    public HdrExpCtrlSysResetRsp_t(int offset) {
        this.offset = offset;
        RETCODE_OFFSET = offset;
        // Example: with offset 10, the return code spans bytes 10 to 13 and the descriptor spans
        // bytes 14 to 93.
        GNSDESCRIPTOR_OFFSET = RETCODE_OFFSET + RETCODE_SIZE;

    }

    //
    // Methods for HdrExpCtrlSysResetRsp_t
    //
    public int getMsgId() {
        return HdrExpMsgId_t.HDR_EXP_CTRL_SYS_RESET_ID;
    }

    public int getRetCode(byte[] in) {
        return ConvertFromByte.toInt(in, RETCODE_OFFSET);
    }

    public void setRetCode(byte[] in, int value) {
        ConvertToByte.fromInt(in, RETCODE_OFFSET, value);
    }

    public String getGnsDescriptor(byte[] in) {
        return ConvertFromByte.toString(in, GNSDESCRIPTOR_OFFSET, GNSDESCRIPTOR_SIZE);
    }

    public void setGnsDescriptor(byte[] in, String value) {
        ConvertToByte.fromString(in, GNSDESCRIPTOR_OFFSET, GNSDESCRIPTOR_SIZE, value);
    }

    public int getSize() {
        // Always 4 + 80 = 84 bytes, whatever the base offset.
        return RETCODE_SIZE + GNSDESCRIPTOR_SIZE;
    }
}
