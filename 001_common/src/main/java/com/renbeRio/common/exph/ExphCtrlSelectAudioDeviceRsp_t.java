/*
 * Defines a 4-byte response record holding a single int return code at a base offset in a
 * caller-supplied byte array, read and written through ConvertFromByte and ConvertToByte.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlSelectAudioDeviceRsp_t
{
    static Logger logger = Logger.getLogger("exph");

    /**
     * These carry the same two id values as the matching command class, and nothing here chooses
     * between them.
     */
    public final static int EXPH_CTRL_MPS_SELECT_AUDIO_DEVICE_ID = 0x17;
    public final static int EXPH_CTRL_ADD_SELECT_AUDIO_DEVICE_ID = 0x19;
    
    protected int offset = 0;

    private int RETCODE_SIZE;
    private int RETCODE_OFFSET;


    public ExphCtrlSelectAudioDeviceRsp_t()
    {
        this(0);
    }

    public ExphCtrlSelectAudioDeviceRsp_t( int offset )
    {
        this.offset = offset;
        RETCODE_OFFSET = offset;
        // The size is used only by getSize; the return code's position depends on the offset
        // alone.
        RETCODE_SIZE = 4;
    }

    public int getRetCode( byte[] in ) { return ConvertFromByte.toInt( in, RETCODE_OFFSET ); }
    public void setRetCode( byte[] in, int value ) { ConvertToByte.fromInt( in, RETCODE_OFFSET, value ); }

    public int getSize()
    {
        // 4 bytes, not counting the base offset, so the buffer must hold at least offset + 4
        // bytes.
        return RETCODE_SIZE ;
    }
}
