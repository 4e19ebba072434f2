/*
 * Reads and writes an encode-audio response held in a byte array the caller supplies. After the
 * message header come five 4-byte integer fields (return code, re-init flag, decoded-audio-present
 * flag, core PDU size, enhancement PDU size), then a tail of variable length. The tail holds 8192
 * bytes of decoded audio only when the present flag is positive, then the core PDU, then the
 * enhancement PDU, each sized by its field. The constructor sets the fixed offsets once; each
 * extraction call works out the tail offsets again from the buffer it is given.
 */
package com.renbeRio.common.hdrhdcmsgs;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class HdrHdcEncodeAudioRsp_t {
    
	static Logger logger = Logger.getLogger("HdrHdcMsgs");

    /**
     * < Codec messages
     */
    public static final int   HDR_HDC_ENCODE_AUDIO_MSG_ID = 0x00000001;

    public static final int   msgId = HDR_HDC_ENCODE_AUDIO_MSG_ID;
    private static final String   msgIdStr = "HDR_HDC_ENCODE_AUDIO_MSG_ID";
    
    /**
     * < Output PCM decoded audio buffer
     */
    public static final int   HDR_HDC_ENCODE_AUDIO_FRAME_WORDS = 2048;
    
   
    protected  int offset = 0;
    private    HdrHdcEncodeMsgHdr_t msgHdr = null;
    
    /** < codec return code HDR_HDC_RETURN_TYPE */
    private int RETCODE_OFFSET;
    private int RETCODE_SIZE;
    
    /** < Re-Init complete */
    private int REINITCOMPLETE_OFFSET;
    private int REINITCOMPLETE_SIZE;
    
    /** < Flag indicates if decoded audio if present in output PDU */
    private int DECODEDAUDIOPRESENT_OFFSET;
    private int DECODEDAUDIOPRESENT_SIZE;
    
    /** < Size of the core PDU at end of uCodec PDU */
    private int COREPDUSIZE_OFFSET;
    private int COREPDUSIZE_SIZE;
    
    /** < Size of the uCodec PDU enhancement layer data portion */
    private int ENHPDUSIZE_OFFSET;
    private int ENHPDUSIZE_SIZE;
    
    /** < output pcm audio buffer */
    private int  DECODEDAUDIO_OFFSET;
    private int  DECODEDAUDIO_SIZE;
    
    private int  COREPDU_OFFSET;
    private int  COREPDU_SIZE;
    
    private int  ENHPDU_OFFSET;
    private int  ENHPDU_SIZE;
    
    public HdrHdcEncodeAudioRsp_t()
    {
       this(0);
    }
    
    public HdrHdcEncodeAudioRsp_t(int offset)
    {
       this.offset = offset;
       
       msgHdr = new HdrHdcEncodeMsgHdr_t(offset);
       
       // Fields follow the header back to back, 4 bytes each; with offset 0 and header size H, the
       // return code sits at H and the enhancement size at H+16.
       RETCODE_OFFSET           = offset + msgHdr.getSize();
       RETCODE_SIZE             = 4;
       
       REINITCOMPLETE_OFFSET    = RETCODE_OFFSET + RETCODE_SIZE;
       REINITCOMPLETE_SIZE      = 4;
       
       DECODEDAUDIOPRESENT_OFFSET = REINITCOMPLETE_OFFSET + REINITCOMPLETE_SIZE;
       DECODEDAUDIOPRESENT_SIZE   = 4;
       
       COREPDUSIZE_OFFSET         = DECODEDAUDIOPRESENT_OFFSET + DECODEDAUDIOPRESENT_SIZE ;
       COREPDUSIZE_SIZE           = 4;
       
       ENHPDUSIZE_OFFSET          = COREPDUSIZE_OFFSET  + COREPDUSIZE_SIZE;
       ENHPDUSIZE_SIZE            = 4;
       
       // Decoded audio begins right after the enhancement size, at H+20 for offset 0; the tail
       // sizes start at zero because they depend on the buffer's contents.
       DECODEDAUDIO_OFFSET        = ENHPDUSIZE_OFFSET + ENHPDUSIZE_SIZE;
       DECODEDAUDIO_SIZE          = 0;
       
       COREPDU_OFFSET             = 0;
       COREPDU_SIZE               = 0;
       
       ENHPDU_OFFSET              = 0;
       ENHPDU_SIZE                = 0;
    }

    public String getMsgIdStr()
    {
      return msgIdStr;
    }
    
    public int getMsgId()
    {
        return msgId;
    }
    
    public int getSize(byte[] in)
    {
      // Size relative to offset is header plus 20 bytes of fields, plus 8192 audio bytes
      // (2048*2*2) when present, plus both PDU sizes; e.g. H=8 with audio, core 100 and
      // enhancement 50 gives 8+20+8192+100+50 = 8370.
      if (getDecodedAudioPresent(in) > 0)
      return (ENHPDUSIZE_OFFSET + ENHPDUSIZE_SIZE - offset + HDR_HDC_ENCODE_AUDIO_FRAME_WORDS * 2 * 2 + getCorePduSize( in ) + getEnhPduSize( in ));
      else
      return (ENHPDUSIZE_OFFSET + ENHPDUSIZE_SIZE - offset  + getCorePduSize( in ) + getEnhPduSize( in ));
    }
    public HdrHdcEncodeMsgHdr_t getMsgHdr()
    {
       return msgHdr;
    }
    
    public int getRetCode(byte[] in)            
    {
       return ConvertFromByte.toInt( in, RETCODE_OFFSET );
    }
    
    public void setRetCode(byte[] in, int value)            
    {
       ConvertToByte.fromInt(in, RETCODE_OFFSET, value);
    }
    
    public int getReInitComplete(byte[] in)	
    {
       return ConvertFromByte.toInt( in, REINITCOMPLETE_OFFSET );
    }
    public void setReInitComplete(byte[] in, int value)            
    {
       ConvertToByte.fromInt(in, REINITCOMPLETE_OFFSET, value);
    }
    
    public int getDecodedAudioPresent(byte[] in)	
    {
       return ConvertFromByte.toInt( in, DECODEDAUDIOPRESENT_OFFSET );
    }
    
    public void setDecodeAudioPresent(byte[] in, int value)            
    {
       ConvertToByte.fromInt(in, DECODEDAUDIOPRESENT_OFFSET, value);
    }
    
    public int getCorePduSize(byte[] in)	
    {
       return ConvertFromByte.toInt( in, COREPDUSIZE_OFFSET );
    }
    
    public void setCorePduSize(byte[] in, int value)            
    {
       ConvertToByte.fromInt(in, COREPDUSIZE_OFFSET, value);
    }
    
    public int getEnhPduSize(byte[] in)	
    {
       return ConvertFromByte.toInt( in, ENHPDUSIZE_OFFSET );
    }
    
    public void setEnhPduSize(byte[] in, int value)            
    {
       ConvertToByte.fromInt(in, ENHPDUSIZE_OFFSET, value);
    }
    
    public byte[] getDecodedAudio(byte[] in)
    {
       // Only a positive present flag yields audio; zero or a negative value returns null without
       // reading the tail.
       if (getDecodedAudioPresent(in) > 0) {
    	   DECODEDAUDIO_SIZE   = HDR_HDC_ENCODE_AUDIO_FRAME_WORDS * 2 * 2;
    	   byte audioDataOut[] = new byte[DECODEDAUDIO_SIZE];
    	   try {
    	     // If the buffer is shorter than DECODEDAUDIO_OFFSET plus 8192, arraycopy throws; this
    	     // is logged and null is returned.
    	     System.arraycopy( in, DECODEDAUDIO_OFFSET, audioDataOut, 0, DECODEDAUDIO_SIZE );
    	     return audioDataOut;
    	   }
    	   catch ( Exception e )
           {
              logger.error("getDecodedAudio error " + e);
              return null;
           }
       }
       else
         return null;
	}
   public byte[] getCorePdu(byte[] in)
   {
	  // The audio size is reset on every call because the field persists, and an earlier buffer
	  // may have had audio present.
	  DECODEDAUDIO_SIZE   = 0;
	  if (getDecodedAudioPresent(in) > 0) {
	    DECODEDAUDIO_SIZE   = HDR_HDC_ENCODE_AUDIO_FRAME_WORDS * 2 * 2;
	  }
	  COREPDU_SIZE = getCorePduSize(in);
	  if (COREPDU_SIZE > 0) {
		   // The core PDU follows the decoded audio; e.g. offset 0 and H=8 put it at 28+8192 =
		   // 8220 with audio and at 28 without.
		   COREPDU_OFFSET      = DECODEDAUDIO_OFFSET + DECODEDAUDIO_SIZE;
		   // A declared size that runs past the buffer end is rejected before the array is
		   // allocated, so a large size field cannot force a large allocation.
		   if (!fitsIn(in, COREPDU_OFFSET, COREPDU_SIZE)) {
		      logger.error("getCorePdu error: size " + COREPDU_SIZE + " exceeds buffer");
		      return null;
		   }
		   byte corePduOut[] = new byte[COREPDU_SIZE];
		   try {
		     System.arraycopy( in, COREPDU_OFFSET, corePduOut, 0, COREPDU_SIZE );
		     return corePduOut;
		   }
	       catch ( Exception e )
	       {
	          logger.error("getCorePdu error " + e);
	          return null;
	       }
	  }
	  else
		 return null;
   }
   
   public byte[] getEnhPdu(byte[] in)
   {
		  DECODEDAUDIO_SIZE   = 0;
		  if (getDecodedAudioPresent(in) > 0) {
		    DECODEDAUDIO_SIZE   = HDR_HDC_ENCODE_AUDIO_FRAME_WORDS * 2 * 2;
		  }
		   // The core offset and size are needed even when only the enhancement PDU is wanted,
		   // because the enhancement PDU starts right after the core PDU.
		   COREPDU_OFFSET    = DECODEDAUDIO_OFFSET + DECODEDAUDIO_SIZE ;
		   COREPDU_SIZE      = getCorePduSize(in);
		   ENHPDU_SIZE = getEnhPduSize(in);
		   if (ENHPDU_SIZE > 0) {
		       // e.g. a core PDU at 8220 of size 100 puts the enhancement PDU at 8320.
		       ENHPDU_OFFSET     = COREPDU_OFFSET + COREPDU_SIZE;
		       if (!fitsIn(in, ENHPDU_OFFSET, ENHPDU_SIZE)) {
		          logger.error("getEnhPdu error: size " + ENHPDU_SIZE + " exceeds buffer");
		          return null;
		       }
		       byte enhPduOut[] = new byte[ENHPDU_SIZE];
		       try {
		         System.arraycopy( in, ENHPDU_OFFSET, enhPduOut, 0, ENHPDU_SIZE );
		         return enhPduOut;
		       }
		       catch ( Exception e )
		       {
		          logger.error("getEnhPdu error " + e);
		          return null;
		       }
		   }
		  else
			 return null;
   }

   /**
    * Checks that off..off+len lies inside the array; adding as long stops a very large sum from
    * wrapping to a negative number and passing the test.
    */
   private static boolean fitsIn(byte[] in, int off, int len)
   {
      return off >= 0 && len >= 0 && (long) off + len <= in.length;
   }
}
