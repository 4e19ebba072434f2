/*
 * Describes a start response that holds one 4-byte return code at the base offset of a
 * caller-supplied buffer. Unlike the sibling layouts, it takes its message ID from a constant
 * declared in this class rather than from HdrExpMsgId_t.
 */
package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class HdrExpCtrlSysStartRsp_t  {
    static Logger logger = Logger.getLogger("hdrexp");

    public final static int HDR_EXP_CTRL_SYS_START_ID = 0x41;

    /**
     * Because msgId is public and static, it can be read without an instance, and getMsgId returns
     * the same value.
     */
    public final static int msgId = HDR_EXP_CTRL_SYS_START_ID;

    private final String msgIdStr = "HDR_EXP_CTRL_SYS_START_ID";          // Message ID for HdrExpCtrlSysStartRsp_t

    //
    // Data members for HdrExpCtrlSysStartRsp_t
    //
    private int RETCODE_OFFSET;
    private int RETCODE_SIZE;


    protected int offset = 0;

    //
    // Constructors
    //
    public HdrExpCtrlSysStartRsp_t() {
        this(0);
    }


    public HdrExpCtrlSysStartRsp_t(int offset) {
        this.offset = offset;
        RETCODE_OFFSET = offset;
        RETCODE_SIZE = 0x4;

    }

    //
    // Methods for HdrExpCtrlSysStartRsp_t
    //
    public int getSize() {
        return RETCODE_SIZE;                   // TODO What if additional entries added?
    }

    public int getMsgId() {
        return msgId;
    }

    public int getRetCode(byte[] in) {
        return ConvertFromByte.toInt(in, RETCODE_OFFSET);
    }

    public void setRetCode(byte[] in, int value) {
        ConvertToByte.fromInt(in, RETCODE_OFFSET, value);
    }

}
