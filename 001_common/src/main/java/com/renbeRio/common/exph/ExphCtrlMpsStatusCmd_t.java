/*
 * Identifies a command message by the fixed id 16 and its name string. It defines no fields, so
 * getSize reports a body of zero bytes and the offset is only stored.
 */
package com.renbeRio.common.exph;

import org.apache.log4j.Logger;

/*******************************************************************************
// Description: MPS status command
*******************************************************************************/

public class ExphCtrlMpsStatusCmd_t {

    static Logger logger = Logger.getLogger("exph");

    public static final int EXPH_CTRL_MPS_STATUS_ID = 16;
    /**
     * msgId is a static copy of the id, so getMsgId returns 16 for every instance whatever its
     * offset.
     */
    public static final int msgId = EXPH_CTRL_MPS_STATUS_ID;
    private static final String msgIdStr = "EXPH_CTRL_MPS_STATUS_ID";
    protected int offset = 0;

    public ExphCtrlMpsStatusCmd_t() {
        this(0);
    }

    public ExphCtrlMpsStatusCmd_t(int offset) {
        this.offset = offset;
    }

    public int getMsgId() { return msgId; }
    public String getMsgIdStr() { return msgIdStr; }

    public int getSize() {
        return 0;
    }

}
