/*
 * Lays out the message with id 3 at a chosen offset in a buffer; it carries only the header and
 * has no body fields.
 */
package com.renbeRio.common.hdrhdcmsgs;

public class HdrHdcEncodeStopCmd_t {

    final static public int HDR_HDC_ENCODE_STOP_MSG_ID = 3;
    final static public int msgId = HDR_HDC_ENCODE_STOP_MSG_ID;
    private static final String msgIdStr = "HDR_HDC_ENCODE_STOP_MSG_ID";
    
    protected int offset = 0;   
    private HdrHdcEncodeMsgHdr_t msgHdr = null;

    public HdrHdcEncodeStopCmd_t()    {
        this(0);
    }    

    public HdrHdcEncodeStopCmd_t(final int offset)    {
        this.offset = offset;
        msgHdr = new HdrHdcEncodeMsgHdr_t(offset);
    }    

    public String getMsgIdStr()        {
        return msgIdStr;
    }

    public int getMsgId()        {
        return msgId;
    }

    public int getSize()        {
        // With no body, the message size is the header size alone.
        return msgHdr.getSize();
    }

    public HdrHdcEncodeMsgHdr_t getMsgHdr()    {
        return msgHdr;
    }
    
}
