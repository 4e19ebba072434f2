/*
 * Lays out the reply to the id 3 message: the header at the given offset, then one 4-byte int
 * return code right after it. The constructor fixes the code's absolute position once, and the
 * accessors apply it to whatever byte array they receive.
 */
package com.renbeRio.common.hdrhdcmsgs;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class HdrHdcEncodeStopRsp_t {

    final static public int HDR_HDC_ENCODE_STOP_MSG_ID = 3;
    final static public int msgId = HDR_HDC_ENCODE_STOP_MSG_ID;
    private static final String msgIdStr = "HDR_HDC_ENCODE_STOP_MSG_ID";    
    
    protected int offset = 0;   
    private HdrHdcEncodeMsgHdr_t msgHdr = null;

    public HdrHdcEncodeStopRsp_t()    {
        this(0);
    }

    public HdrHdcEncodeStopRsp_t(final int offset)    {
        this.offset = offset;
        msgHdr = new HdrHdcEncodeMsgHdr_t(offset);

        // With offset 0 and a header of h bytes, the return code occupies bytes h to h+3, so the
        // buffer needs at least h+4 bytes.
        RETCODE_OFFSET = offset + msgHdr.getSize();
        RETCODE_SIZE = 4;        
    }

    public String getMsgIdStr()        {
        return msgIdStr;
    }

    public int getMsgId()        {
        return msgId;
    }    
    
    public int getSize()        {
        return (RETCODE_OFFSET + RETCODE_SIZE - offset);
    }

    public HdrHdcEncodeMsgHdr_t getMsgHdr()    {
        return msgHdr;
    }

    private int RETCODE_OFFSET;
    private int RETCODE_SIZE;

    public int getRetCode(final byte[] in)    {
        return ConvertFromByte.toInt(in, RETCODE_OFFSET);
    }    

    public void setRetCode(final byte[] in, int value){        
        ConvertToByte.fromInt(in, RETCODE_OFFSET, value);
    }

}
