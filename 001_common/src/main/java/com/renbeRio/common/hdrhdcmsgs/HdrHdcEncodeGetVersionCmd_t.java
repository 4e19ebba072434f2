/*
 * Describes a get-version command made of the message header alone, placed at the given offset.
 * getSize therefore returns just the header size, and message id 4 is the one the version response
 * class also uses.
 */
package com.renbeRio.common.hdrhdcmsgs;

public class HdrHdcEncodeGetVersionCmd_t {
    
   public static final int   HDR_HDC_ENCODE_GET_VERSION_MSG_ID = 0x00000004;

    public static final int   msgId = HDR_HDC_ENCODE_GET_VERSION_MSG_ID;
    private static final String   msgIdStr = "HDR_HDC_ENCODE_GET_VERSION_MSG_ID";
    
    protected  int offset = 0;
    private    HdrHdcEncodeMsgHdr_t msgHdr = null;
    
    
    public HdrHdcEncodeGetVersionCmd_t()
    {
       this(0);
    }
    
    public HdrHdcEncodeGetVersionCmd_t(int offset)
    {
       this.offset = offset;
       
       msgHdr = new HdrHdcEncodeMsgHdr_t(offset); 
    }

    public String getMsgIdStr()
    {
      return msgIdStr;
    }
    
    public int getMsgId()
    {
        return msgId;
    }
    
    public int getSize()
    {
      // No payload follows the header.
      return (msgHdr.getSize());
    }

    public HdrHdcEncodeMsgHdr_t getMsgHdr()
    {
       return msgHdr;
    }
    
   
    
}
