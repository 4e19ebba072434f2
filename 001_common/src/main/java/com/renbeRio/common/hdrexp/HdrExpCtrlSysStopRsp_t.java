/*
 * Describes a stop response holding one 4-byte return code at the base offset of a caller-supplied
 * buffer. The constructor fixes that position, and the accessors take the buffer on each call.
 */
package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class HdrExpCtrlSysStopRsp_t {

    static Logger logger = Logger.getLogger("hdrexp");

    //
    // Data members for HdrExpCtrlSysStopRsp_t
    //
    private int RETCODE_OFFSET;
    private int RETCODE_SIZE;


    protected int offset = 0;

    //
    // Constructors
    //
    public HdrExpCtrlSysStopRsp_t() {
        this(0);
    }


    public HdrExpCtrlSysStopRsp_t(int offset) {
        this.offset = offset;
        RETCODE_OFFSET = offset;
        RETCODE_SIZE = 0x4;

    }

    //
    // Methods for HdrExpCtrlSysStopRsp_t
    //
    public int getSize() {
        // Reports the block length of 4 bytes, whatever the base offset.
        return RETCODE_SIZE;
    }

    public int getMsgId() {
        return HdrExpMsgId_t.HDR_EXP_CTRL_SYS_STOP_ID;
    }

    public int getRetCode(byte[] in) {
        return ConvertFromByte.toInt(in, RETCODE_OFFSET);
    }

    public void setRetCode(byte[] in, int value) {
        ConvertToByte.fromInt(in, RETCODE_OFFSET, value);
    }

}
