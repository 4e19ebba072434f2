/*
 * Defines a 132-byte command record made of a 128-byte text slot followed by one 4-byte int,
 * placed in a caller-supplied byte array from a base offset. The constructor fixes both offsets,
 * and the accessors read and write through ConvertFromByte and ConvertToByte at those offsets.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlSelectAudioDeviceCmd_t
{
    static Logger logger = Logger.getLogger("exph");
    
    /**
     * Two message ids are declared here, but nothing in the class chooses between them or returns
     * either one.
     */
    public final static int EXPH_CTRL_MPS_SELECT_AUDIO_DEVICE_ID = 0x17;
    public final static int EXPH_CTRL_ADD_SELECT_AUDIO_DEVICE_ID = 0x19;
    
    protected int offset = 0;

    private int DEVICEDESCRIPTOR_SIZE;
    private int DEVICEDESCRIPTOR_OFFSET;
    private int INPUTOROUTPUT_SIZE;
    private int INPUTOROUTPUT_OFFSET;

    public ExphCtrlSelectAudioDeviceCmd_t()
    {
        this(0);
    }

    public ExphCtrlSelectAudioDeviceCmd_t( int offset )
    {
        this.offset = offset;

        DEVICEDESCRIPTOR_OFFSET = offset;
        // The descriptor occupies a fixed 128-byte slot, and this size is passed to both the
        // string reader and the string writer.
        DEVICEDESCRIPTOR_SIZE = 128;

        INPUTOROUTPUT_SIZE = 4;
        // The int follows the text slot directly; with offset 4 it lands at 132 and the record
        // ends at byte 135.
        INPUTOROUTPUT_OFFSET =  DEVICEDESCRIPTOR_OFFSET + DEVICEDESCRIPTOR_SIZE;
    }

    public int getSize()
    {
        // 128 + 4 = 132 bytes, not counting the base offset.
        return DEVICEDESCRIPTOR_SIZE + INPUTOROUTPUT_SIZE;
    }
    
    public String getDeviceDescriptor( byte[] in ) { return ConvertFromByte.toString( in, DEVICEDESCRIPTOR_OFFSET, DEVICEDESCRIPTOR_SIZE ); }
    public void setDeviceDescriptor( byte[] in, String value ) { ConvertToByte.fromString( in, DEVICEDESCRIPTOR_OFFSET, DEVICEDESCRIPTOR_SIZE, value ); }
    public int getInputOrOutput( byte[] in ) { return ConvertFromByte.toInt( in, INPUTOROUTPUT_OFFSET ); }
    public void setInputOrOutput( byte[] in, int value ) { ConvertToByte.fromInt( in, INPUTOROUTPUT_OFFSET, value ); }
}
