/*
 * Lays out the message with id 5 in a caller's buffer: the header, then three 4-byte int fields in
 * order, a stream id, an info id and an info value. The constructor chains each field's offset off
 * the one before, starting after the header. The accessors then read or write those absolute
 * positions in whichever array is passed.
 */
package com.renbeRio.common.hdrhdcmsgs;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class HdrHdcEncodeUpdateHdrStrmInfoCmd_t {

    final static public int HDR_HDC_ENCODE_UPDATE_HDR_STRM_INFO_MSG_ID = 5;
    final static public int msgId = HDR_HDC_ENCODE_UPDATE_HDR_STRM_INFO_MSG_ID;
    private static final String msgIdStr = "HDR_HDC_ENCODE_UPDATE_HDR_STRM_INFO_MSG_ID";    
    
    protected int offset = 0;   
    private HdrHdcEncodeMsgHdr_t msgHdr = null;

    public HdrHdcEncodeUpdateHdrStrmInfoCmd_t()    {
        this(0);
    }

    public HdrHdcEncodeUpdateHdrStrmInfoCmd_t(final int offset)    {
        this.offset = offset;
        msgHdr = new HdrHdcEncodeMsgHdr_t(offset);

        // With offset 8 and a header of h bytes, the stream id sits at 8+h, the info id at 12+h
        // and the value at 16+h.
        STREAMID_OFFSET = offset + msgHdr.getSize();
        STREAMID_SIZE = 4;

        HDRINFOID_OFFSET = STREAMID_OFFSET + STREAMID_SIZE;
        HDRINFOID_SIZE = 4;

        HDRINFOVAL_OFFSET = HDRINFOID_OFFSET + HDRINFOID_SIZE;
        HDRINFOVAL_SIZE = 4; 
    }

    public String getMsgIdStr()        {
        return msgIdStr;
    }

    public int getMsgId()        {
        return msgId;
    }    

    public int getSize()        {
        // Gives header size plus 12 for any offset.
        return (HDRINFOVAL_OFFSET + HDRINFOVAL_SIZE - offset);
    }

    public HdrHdcEncodeMsgHdr_t getMsgHdr()    {
        return msgHdr;
    }

    private int STREAMID_OFFSET;
    private int STREAMID_SIZE;

    public int getStreamId(final byte[] in)    {
        return ConvertFromByte.toInt(in, STREAMID_OFFSET);
    }    

    public void setStreamId(final byte[] in, int value){    
        ConvertToByte.fromInt(in, STREAMID_OFFSET, value);
    }
    
    private int HDRINFOID_OFFSET;
    private int HDRINFOID_SIZE;

    /**
     * Returns the stored int as is; nothing here checks it against a set of known ids.
     */
    public int getHdrInfoId(final byte[] in)    {
        return ConvertFromByte.toInt(in, HDRINFOID_OFFSET);
    }    

    public void setHdrInfoId(final byte[] in, int value){    
        ConvertToByte.fromInt(in, HDRINFOID_OFFSET, value);
    }   
 
    private int HDRINFOVAL_OFFSET;
    private int HDRINFOVAL_SIZE;

    public int getHdrInfoVal(final byte[] in)    {
        return ConvertFromByte.toInt(in, HDRINFOVAL_OFFSET);
    }    

    public void setHdrInfoVal(final byte[] in, int value){    
        ConvertToByte.fromInt(in, HDRINFOVAL_OFFSET, value);
    }
    
}
