/*
 * Reads a get-channel-mode-info response from a byte array the caller supplies. After the message
 * header come a 4-byte return code and then eight single-byte fields: the core and enhancement
 * channel modes and six possibility flags. The constructor lays out every offset once, relative to
 * the base offset, and each getter indexes straight into the buffer passed to it. Channel-mode
 * bytes are returned raw, each flag getter turns its byte into a boolean, and printByteArr logs
 * the buffer for diagnosis.
 */
package com.renbeRio.common.hdrhdcmsgs;

import com.renbeRio.common.utils.ConvertFromByte;

import org.apache.log4j.Logger;

public class HdrHdcEncodeGetChanModeInfoRsp_t {
    
	static Logger logger = Logger.getLogger("HdrHdcMsgs");

    /**
     * < Codec messages
     */
   public static final int   HDR_HDC_ENCODE_GET_CHAN_MODE_INFO_MSG_ID = 0x00000008;

    public static final int   msgId = HDR_HDC_ENCODE_GET_CHAN_MODE_INFO_MSG_ID;
    private static final String   msgIdStr = "HDR_HDC_ENCODE_GET_CHAN_MODE_INFO_MSG_ID";
    
   
    protected  int offset = 0;
    private    HdrHdcEncodeMsgHdr_t msgHdr = null;
    
    /** < codec return code HDR_HDC_RETURN_TYPE */
    private int RETCODE_OFFSET;
    private int RETCODE_SIZE;
    
    /** < Core Channel Mode  */
    private int CORECHANMODE_OFFSET;
    private int CORECHANMODE_SIZE;
    
    /** < Enh Channel Mode */
    private int ENHCHANMODE_OFFSET;
    private int ENHCHANMODE_SIZE;
    
    /** < Is Core Mono Possible */
    private int ISCOREMONOPOSS_OFFSET;
    private int ISCOREMONOPOSS_SIZE;
    
    /** < Is Enh Mono Possible */
    private int ISENHMONOPOSS_OFFSET;
    private int ISENHMONOPOSS_SIZE;
    
    /** < Is Core Stereo Possible */
    private int ISCORESTEREOPOSS_OFFSET;
    private int ISCORESTEREOPOSS_SIZE;
    
    
    /** < Is Enh Stereo Possible */
    private int ISENHSTEREOPOSS_OFFSET;
    private int ISENHSTEREOPOSS_SIZE;
    
    
    /** < Is Core Parametric Stereo Possible */
    private int ISCOREPSPOSS_OFFSET;
    private int ISCOREPSPOSS_SIZE;
    
    
    /** < Is Enh Parametric Stereo Possible */
    private int ISENHPSPOSS_OFFSET;
    private int ISENHPSPOSS_SIZE;
    
    
    
   public HdrHdcEncodeGetChanModeInfoRsp_t()
    {
       this(0);
    }
    
    public HdrHdcEncodeGetChanModeInfoRsp_t(int offset)
    {
       this.offset = offset;
       
       msgHdr = new HdrHdcEncodeMsgHdr_t(offset);
       
       // The return code follows the header and each later field is one byte, so with offset 0 and
       // header size H the core mode sits at H+4 and the last flag at H+11.
       RETCODE_OFFSET           = offset + msgHdr.getSize();
       RETCODE_SIZE             = 4;
       
       CORECHANMODE_OFFSET      = RETCODE_OFFSET + RETCODE_SIZE;
       CORECHANMODE_SIZE        = 1;
       
       ENHCHANMODE_OFFSET       = CORECHANMODE_OFFSET + CORECHANMODE_SIZE;
       ENHCHANMODE_SIZE         = 1;
       
       ISCOREMONOPOSS_OFFSET    = ENHCHANMODE_OFFSET + ENHCHANMODE_SIZE ;
       ISCOREMONOPOSS_SIZE      = 1;
       
       ISENHMONOPOSS_OFFSET     = ISCOREMONOPOSS_OFFSET + ISCOREMONOPOSS_SIZE;
       ISENHMONOPOSS_SIZE       = 1;
       
       ISCORESTEREOPOSS_OFFSET  = ISENHMONOPOSS_OFFSET + ISENHMONOPOSS_SIZE;
       ISCORESTEREOPOSS_SIZE    = 1;
       
       ISENHSTEREOPOSS_OFFSET   = ISCORESTEREOPOSS_OFFSET + ISCORESTEREOPOSS_SIZE;
       ISENHSTEREOPOSS_SIZE     = 1;
       
       ISCOREPSPOSS_OFFSET      = ISENHSTEREOPOSS_OFFSET + ISENHSTEREOPOSS_SIZE;
       ISCOREPSPOSS_SIZE        = 1;
       
       ISENHPSPOSS_OFFSET       = ISCOREPSPOSS_OFFSET + ISCOREPSPOSS_SIZE;
       ISENHPSPOSS_SIZE         = 1;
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
      // Relative size is the header plus 12 bytes: 4 for the return code and 8 one-byte fields.
      return (ISENHPSPOSS_OFFSET +  ISENHPSPOSS_SIZE - offset );
    }
    
    public void printByteArr(byte[] in)
    {
        // Logs the array's real length beside the expected message size, then every byte of the
        // array, not only the bytes that belong to the message.
        logger.info(" byte arr length " + in.length + "::" + getSize());
  	    for (int j=0; j<in.length; j++)
	    {
	   	    // Integer.toHexString sign-extends a negative byte, so 0x80 prints as ffffff80.
	   	    logger.info("byte[" + j +"] --> " +  Integer.toHexString(in[j]));
        
	    }
	
    }
    public HdrHdcEncodeMsgHdr_t getMsgHdr()
    {
       return msgHdr;
    }
    
    
    public int getRetCode(byte[] in)            
    {
       return ConvertFromByte.toInt( in, RETCODE_OFFSET );
    }
    
    public byte getCoreChanMode(byte[] in)            
    {
       // Returns the raw byte with no range check; an index past the end of the buffer throws
       // ArrayIndexOutOfBoundsException.
       return in[CORECHANMODE_OFFSET];
    }
    
    public byte getEnhChanMode(byte[] in)            
    {
       return in[ENHCHANMODE_OFFSET];
    }
    public boolean getIsCoreMonoPoss(byte[] in)	
    {
       // Java bytes are signed, so only 1 to 127 count as true; 0 and any byte from 0x80 to 0xFF
       // (negative) give false.
       if (in[ISCOREMONOPOSS_OFFSET] > 0)
    	  return true;
       else
    	  return false;
    }
    
    public boolean getIsEnhMonoPoss(byte[] in)	
    {
       // Uses the same signed test as the core mono flag; the remaining flag getters do likewise.
       if (in[ISENHMONOPOSS_OFFSET] > 0)
    	  return true;
       else
    	  return false;
    }
    
    public boolean getIsCoreStereoPoss(byte[] in)	
    {
       if (in[ISCORESTEREOPOSS_OFFSET] > 0)
    	  return true;
       else
    	  return false;
    }
    
    public boolean getIsEnhStereoPoss(byte[] in)	
    {
       if (in[ISENHSTEREOPOSS_OFFSET] > 0)
    	  return true;
       else
    	  return false;
    }
    
    public boolean getIsCorePSPoss(byte[] in)	
    {
       if (in[ISCOREPSPOSS_OFFSET] > 0)
    	  return true;
       else
    	  return false;
    }
    
    public boolean getIsEnhPSPoss(byte[] in)	
    {
       if (in[ISENHPSPOSS_OFFSET] > 0)
    	  return true;
       else
    	  return false;
    }
   
    
}
