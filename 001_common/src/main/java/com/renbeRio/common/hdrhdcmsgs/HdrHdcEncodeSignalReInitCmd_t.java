/*
 * Lays out the message with id 7 inside a caller-supplied byte array: a header handled by
 * HdrHdcEncodeMsgHdr_t, followed by four 4-byte int fields. The constructor computes each field's
 * absolute position once, from the starting offset and the header's size. Every getter and setter
 * then reads or writes that position in whatever array it is handed. No buffer is stored, so one
 * instance can serve many buffers that share this layout.
 */
package com.renbeRio.common.hdrhdcmsgs;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class HdrHdcEncodeSignalReInitCmd_t {

    final static public int HDR_HDC_ENCODE_SIGNAL_REINIT_CMD_t = 7;
    final static public int msgId = HDR_HDC_ENCODE_SIGNAL_REINIT_CMD_t;
    private static final String msgIdStr = "HDR_HDC_ENCODE_SIGNAL_REINIT_CMD_t";
    
    protected int offset = 0;   
    private HdrHdcEncodeMsgHdr_t msgHdr = null;
    
    public HdrHdcEncodeSignalReInitCmd_t()    {
        this(0);
    }

    /**
     * Fields are packed back to back in declaration order, each starting where the previous one
     * ends. With offset 10 and a header of h bytes, MaxCorePduSize sits at 10+h, MaxEnhPduSize at
     * 14+h, ChanModeCore at 18+h and ChanModeEnh at 22+h.
     */
    public HdrHdcEncodeSignalReInitCmd_t(final int offset)    {
        this.offset = offset;
        msgHdr = new HdrHdcEncodeMsgHdr_t(offset);
        
        // The header object must exist before this line, because its size decides where the body
        // begins.
        MAXCOREPDUSIZE_OFFSET = offset + msgHdr.getSize();
        MAXCOREPDUSIZE_SIZE = 4;
        MAXENHPDUSIZE_OFFSET = MAXCOREPDUSIZE_OFFSET + MAXCOREPDUSIZE_SIZE;
        MAXENHPDUSIZE_SIZE = 4;
        CHANMODECORE_OFFSET = MAXENHPDUSIZE_OFFSET + MAXENHPDUSIZE_SIZE;
        CHANMODECORE_SIZE = 4;
        CHANMODEENH_OFFSET = CHANMODECORE_OFFSET + CHANMODECORE_SIZE;
        CHANMODEENH_SIZE = 4;
    }    
    
    public String getMsgIdStr()        {
        return msgIdStr;
    }
    
    public int getMsgId()        {
        return msgId;
    }
    
    public int getSize()        {
        // The starting offset is subtracted back out, so the result is header size plus 16 for any
        // offset.
        return (CHANMODEENH_OFFSET + CHANMODEENH_SIZE - offset);
    }

    public HdrHdcEncodeMsgHdr_t getMsgHdr()    {
        return msgHdr;
    }

    private int MAXCOREPDUSIZE_OFFSET;
    private int MAXCOREPDUSIZE_SIZE;

    /**
     * The index used already includes the constructor's offset, so pass the whole buffer, not a
     * slice starting at the message.
     */
    public int getMaxCorePduSize(final byte[] in)    {
        return ConvertFromByte.toInt(in, MAXCOREPDUSIZE_OFFSET);
    }    

    public void setMaxCorePduSize(final byte[] in, int value){    
        ConvertToByte.fromInt(in, MAXCOREPDUSIZE_OFFSET, value);
    }    
    
    private int MAXENHPDUSIZE_OFFSET;
    private int MAXENHPDUSIZE_SIZE;

    public int getMaxEnhPduSize(final byte[] in)    {
        return ConvertFromByte.toInt(in, MAXENHPDUSIZE_OFFSET);
    }    

    public void setMaxEnhPduSize(final byte[] in, int value){    
        ConvertToByte.fromInt(in, MAXENHPDUSIZE_OFFSET, value);
    }    
    
    private int CHANMODECORE_OFFSET;
    private int CHANMODECORE_SIZE;

    public int getChanModeCore(final byte[] in)    {
        return ConvertFromByte.toInt(in, CHANMODECORE_OFFSET);
    }    

    public void setChanModeCore(final byte[] in, int value){    
        ConvertToByte.fromInt(in, CHANMODECORE_OFFSET, value);
    }  
    
    private int CHANMODEENH_OFFSET;
    private int CHANMODEENH_SIZE;

    public int getChanModeEnh(final byte[] in)    {
        return ConvertFromByte.toInt(in, CHANMODEENH_OFFSET);
    }    

    public void setChanModeEnh(final byte[] in, int value){    
        ConvertToByte.fromInt(in, CHANMODEENH_OFFSET, value);
    }  
    
}
