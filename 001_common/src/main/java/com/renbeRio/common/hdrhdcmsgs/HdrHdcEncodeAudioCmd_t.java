/*
 * Describes where an encode-audio command sits inside a byte array the caller supplies: a message
 * header at a chosen base offset, followed at once by a fixed block of input audio. The
 * constructor works out the block's position from the header size once. getAudioBuffer and
 * setAudioBuffer then copy that block out of or into whatever buffer the caller passes, so one
 * instance serves any buffer that uses the same base offset.
 */
package com.renbeRio.common.hdrhdcmsgs;

import org.apache.log4j.Logger;

public class HdrHdcEncodeAudioCmd_t {
    
	static Logger logger = Logger.getLogger("HdrHdcMsgs");

    /**
     * < Codec messages
     */
    public static final int   HDR_HDC_ENCODE_AUDIO_MSG_ID = 0x00000001;

    public static final int   msgId = HDR_HDC_ENCODE_AUDIO_MSG_ID;
    private static final String   msgIdStr = "HDR_HDC_ENCODE_AUDIO_MSG_ID";
    
    
    
    /**
     * < Input PCM buffer for audio data
     */
    public static final int   HDR_HDC_ENCODE_AUDIO_FRAME_WORDS = 2048;
    
    protected  int offset = 0;
    private    HdrHdcEncodeMsgHdr_t msgHdr = null;
    
    /** < input pcm audio buffer */
    private int  AUDIOBUFFER_OFFSET; 
    private int  AUDIOBUFFER_SIZE;
    
    public HdrHdcEncodeAudioCmd_t()
    {
       this(0);
    }
    
    public HdrHdcEncodeAudioCmd_t(int offset)
    {
       this.offset = offset;
       
       msgHdr = new HdrHdcEncodeMsgHdr_t(offset);
       
       // The audio block starts right after the header; with offset 0 it begins at
       // msgHdr.getSize().
       AUDIOBUFFER_OFFSET = offset + msgHdr.getSize();
       // 2048 words of 4 bytes each give 8192 bytes.
       AUDIOBUFFER_SIZE   = HDR_HDC_ENCODE_AUDIO_FRAME_WORDS * 4;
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
      // Subtracting offset makes the size relative to the message start: header size plus 8192.
      return (AUDIOBUFFER_OFFSET + AUDIOBUFFER_SIZE - offset);
    }
    
    public HdrHdcEncodeMsgHdr_t getMsgHdr()
    {
       return msgHdr;
    }
    
    public byte[] getAudioBuffer(byte[] inBuf)
    {
    	byte audioDataOut[] = new byte[AUDIOBUFFER_SIZE];
        try 
        {
            // If inBuf is too short for the block, arraycopy throws; the error is logged and null
            // is returned.
            System.arraycopy( inBuf, AUDIOBUFFER_OFFSET, audioDataOut, 0, AUDIOBUFFER_SIZE );
           return audioDataOut;
        }
        catch ( Exception e )
        {
           logger.error("getAudioBuffer error " + e);
           return null;
        } 
    }
    
    public void setAudioBuffer(byte[] outBuf, byte[] audioDataIn)
    {
        try 
        {
            // Copies exactly 8192 bytes; if audioDataIn or outBuf is too short, arraycopy throws
            // before writing, the error is logged and outBuf is left as it was.
            System.arraycopy(audioDataIn, 0, outBuf, AUDIOBUFFER_OFFSET, AUDIOBUFFER_SIZE );
        }
        catch ( Exception e )
        {
           logger.error("setAudioBuffer error " + e);
        } 
    }
}
