/*
 * Reads and writes a get-version response held in a byte array the caller supplies. After the
 * message header come a 4-byte return code, a 4-byte length and then that many bytes of version
 * text. The constructor computes the fixed offsets, while getSize, getVersionData and
 * getVersionDataStr each read the data size from the length field on every call, so they follow
 * the buffer passed in. The length field must hold the real length before the size or the data can
 * be read back correctly.
 */
package com.renbeRio.common.hdrhdcmsgs;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class HdrHdcEncodeGetVersionRsp_t {
    
	static Logger logger = Logger.getLogger("HdrHdcMsgs");

    /**
     * < Codec messages
     */
   public static final int   HDR_HDC_ENCODE_GET_VERSION_MSG_ID = 0x00000004;

    public static final int   msgId = HDR_HDC_ENCODE_GET_VERSION_MSG_ID;
    private static final String   msgIdStr = "HDR_HDC_ENCODE_GET_VERSION_MSG_ID";
    
    public static final int   HDR_HDC_ENCODE_GET_VERSION_FRAME_WORDS = 2048;
    
   
    protected  int offset = 0;
    private    HdrHdcEncodeMsgHdr_t msgHdr = null;
    
    /** < codec return code HDR_HDC_RETURN_TYPE */
    private int RETCODE_OFFSET;
    private int RETCODE_SIZE;
    
    /** Version Len */
    private int VERSIONLEN_OFFSET;
    private int VERSIONLEN_SIZE;
    
    /** Version String */
    private int VERSIONDATA_OFFSET;
    private int VERSIONDATA_SIZE;
    
 
    
    
   public HdrHdcEncodeGetVersionRsp_t()
    {
       this(0);
    }
    
    public HdrHdcEncodeGetVersionRsp_t(int offset)
    {
       this.offset = offset;
       
       msgHdr = new HdrHdcEncodeMsgHdr_t(offset);
       
       // With offset 0 and header size H, the return code is at H, the length at H+4 and the text
       // at H+8.
       RETCODE_OFFSET           = offset + msgHdr.getSize();
       RETCODE_SIZE             = 4;
       
       VERSIONLEN_OFFSET        = RETCODE_OFFSET + RETCODE_SIZE;
       VERSIONLEN_SIZE          = 4;

       VERSIONDATA_OFFSET       = VERSIONLEN_OFFSET + VERSIONLEN_SIZE;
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
    	VERSIONDATA_SIZE = getVersionLen(in);
      // Size relative to offset is header plus 8 plus the stored length, taken as it is stored;
      // e.g. H=8 and length 12 give 28.
      return (VERSIONDATA_OFFSET - offset + VERSIONDATA_SIZE );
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
    
    public int getVersionLen(byte[] in)	
    {
       return ConvertFromByte.toInt( in, VERSIONLEN_OFFSET );
    }
    public void setVersionLen(byte[] in, int value)            
    {
       ConvertToByte.fromInt(in, VERSIONLEN_OFFSET, value);
    }
    
    public byte[] getVersionData(byte[] in)
    {
		VERSIONDATA_SIZE = getVersionLen(in);
		// A zero or negative length yields null rather than an empty array.
		if (VERSIONDATA_SIZE > 0) {
			VERSIONDATA_OFFSET = VERSIONLEN_OFFSET + VERSIONLEN_SIZE;
			// The sum is done in long so that offset plus a large length cannot overflow; a length
			// that reaches past the array returns null before any allocation.
			if (VERSIONDATA_OFFSET < 0 || (long) VERSIONDATA_OFFSET + VERSIONDATA_SIZE > in.length) {
				logger.error("getVersionData error: size " + VERSIONDATA_SIZE + " exceeds buffer");
				return null;
			}
			byte verDataOut[] = new byte[VERSIONDATA_SIZE];
			try {
				System.arraycopy(in,VERSIONDATA_OFFSET,verDataOut,0,VERSIONDATA_SIZE);
				return verDataOut;
			} catch (Exception e) {
				logger.error("getVersionData error " + e);
				return null;
			}
		}
		else
			return null;
	}
    
    public String getVersionDataStr(byte[] in)
    {
		VERSIONDATA_SIZE = getVersionLen(in);
		if (VERSIONDATA_SIZE > 0) {
			VERSIONDATA_OFFSET = VERSIONLEN_OFFSET + VERSIONLEN_SIZE;
			if (VERSIONDATA_OFFSET < 0 || (long) VERSIONDATA_OFFSET + VERSIONDATA_SIZE > in.length) {
				logger.error("getVersionDataStr error: size " + VERSIONDATA_SIZE + " exceeds buffer");
				return null;
			}
			// Decodes with the platform default charset, so non-ASCII bytes can turn out
			// differently from one system to another.
			return new String(in,VERSIONDATA_OFFSET,VERSIONDATA_SIZE);
		}
		else
			return null;
	}
 
    
}
