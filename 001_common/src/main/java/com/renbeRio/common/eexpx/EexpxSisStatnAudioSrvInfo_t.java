/*
 * Computes the offsets of an audio service record once from the base offset; after that, the
 * getters and setters read or write the buffer passed in. The record is used both standalone at
 * offset zero and as a slot inside the service-info message, which places copies of it at
 * successive multiples of its size.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

/*-----------------------------------------------------------------------------
  Audio service info record: progNum, progType, processingInfo and caLevel,
  followed by three bytes of padding.
-----------------------------------------------------------------------------*/

public class EexpxSisStatnAudioSrvInfo_t {
    static Logger logger = Logger.getLogger("eexpx");

    protected                 int offset = 0;
    private int PROGNUM_OFFSET;
    private int PROGNUM_SIZE;
    private int PROGTYPE_OFFSET;
    private int PROGTYPE_SIZE;
    private int PROCESSINGINFO_OFFSET;
    private int PROCESSINGINFO_SIZE;
    private int CALEVEL_OFFSET;
    private int CALEVEL_SIZE;
    private              int TOTAL_PADDED_BYTES; 

    /*****************************************************************************
     * Default constructor.
     ****************************************************************************/
    public EexpxSisStatnAudioSrvInfo_t() 
    {
        this(0); // 0 is the offset.
    }

    /*****************************************************************************
     * Constructor that uses an offset.
     ****************************************************************************/
    public EexpxSisStatnAudioSrvInfo_t(int offset)
    {
        this.offset = offset;

        TOTAL_PADDED_BYTES     = 0;
        // For offset 0: progNum is bytes 0 to 3, progType 4 to 7, processingInfo 8 to 11 and
        // caLevel byte 12.
        PROGNUM_OFFSET         = offset;
        PROGNUM_SIZE           = 4;
        PROGTYPE_OFFSET        = PROGNUM_OFFSET + PROGNUM_SIZE;
        PROGTYPE_SIZE          = 4;
        PROCESSINGINFO_OFFSET  = PROGTYPE_OFFSET + PROGTYPE_SIZE;
        PROCESSINGINFO_SIZE    = 4;
        CALEVEL_OFFSET         = PROCESSINGINFO_OFFSET + PROCESSINGINFO_SIZE;
        CALEVEL_SIZE           = 1;
        // Three pad bytes after the one-byte caLevel round the record up to 16 bytes.
        TOTAL_PADDED_BYTES += 3;
    }

    public int getProgNum(byte[] in)
    {
        return ConvertFromByte.toInt(in, PROGNUM_OFFSET);
    }
    
    public void setProgNum(byte[] in, int value)
    {
        ConvertToByte.fromInt(in, PROGNUM_OFFSET, value);
    }

    public int getProgType(byte[] in)
    {
        return ConvertFromByte.toInt(in, PROGTYPE_OFFSET);
    }
    
    public void setProgType(byte[] in, int value)
    {
        ConvertToByte.fromInt(in, PROGTYPE_OFFSET, value); 
    }

    public int getProcessingInfo(byte[] in)
    {
        return ConvertFromByte.toInt(in, PROCESSINGINFO_OFFSET);
    }
    
    public void setProcessingInfo(byte[] in, int value)
    {
        ConvertToByte.fromInt(in, PROCESSINGINFO_OFFSET, value); 
    }

    public int getCaLevel(byte[] in)
    {
        return ConvertFromByte.toInt(in, CALEVEL_OFFSET);
    }
    
    public void setCaLevel(byte[] in, int value)
    {
        ConvertToByte.fromInt(in, CALEVEL_OFFSET, value);        
    }

    /**
     * Always 16 (4 + 4 + 4 + 1 + 3). Containers multiply this by their slot count, so changing any
     * size here shifts every later field in them.
     */
    public int getSize()
    {
        return PROGNUM_SIZE + PROGTYPE_SIZE + PROCESSINGINFO_SIZE + CALEVEL_SIZE + TOTAL_PADDED_BYTES;
    }
}
