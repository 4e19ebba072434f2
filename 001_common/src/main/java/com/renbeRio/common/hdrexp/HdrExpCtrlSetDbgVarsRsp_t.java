/*
 * Describes the layout of a response holding one 4-byte return code in a caller-supplied byte
 * array. The constructor fixes the field's position once. The get and set methods take the buffer
 * on every call, so one instance can serve any number of buffers that share this layout.
 */
package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class HdrExpCtrlSetDbgVarsRsp_t {
    static Logger logger = Logger.getLogger("hdrexp");

    private final String msgIdStr = "HDR_EXP_CTRL_SET_DBG_VARS_ID";          // Message ID for HdrExpCtrlSetDbgVarsRsp_t

    //
    // Data members for HdrExpCtrlSetDbgVarsRsp_t
    //
    private int RETCODE_OFFSET;
    private int RETCODE_SIZE;


    protected int offset = 0;

    //
    // Constructors
    //
    public HdrExpCtrlSetDbgVarsRsp_t() {
        this(0);
    }


    public HdrExpCtrlSetDbgVarsRsp_t(int offset) {
        this.offset = offset;
        // The position is absolute within the buffer, so with offset 8 the return code occupies
        // bytes 8 through 11.
        RETCODE_OFFSET = offset;
        RETCODE_SIZE = 0x4;

    }

    //
    // Methods for HdrExpCtrlSetDbgVarsRsp_t
    //
    public int getSize() {
        return RETCODE_SIZE;                   // TODO What if additional entries added?
    }

    public int getMsgId() {
        return HdrExpMsgId_t.HDR_EXP_CTRL_SET_DBG_VARS_ID;
    }

    public int getRetCode(byte[] in) {
        return ConvertFromByte.toInt(in, RETCODE_OFFSET);
    }

    public void setRetCode(byte[] in, int value) {
        ConvertToByte.fromInt(in, RETCODE_OFFSET, value);
    }

}
