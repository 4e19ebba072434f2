/*
 * Describes a fixed binary layout of debug settings inside a caller-supplied byte array, and reads
 * or writes each field in place. The constructor takes a base offset and lays six fields end to
 * end: two 80-byte filename strings, then four 4-byte integer flags. Every getter and setter takes
 * the buffer as an argument, so one instance can serve any number of buffers that share this
 * layout. ConvertFromByte and ConvertToByte do the byte conversion at the offsets computed here.
 */
package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class HdrExpEexDbg_t {

    /**
     * Width in bytes of each of the two filename fields.
     */
    private static final int HDR_EXP_EEX_DBG_FILENAME_SIZE = 80;
    private int EEXDBGINPUTMSGIOFILENAME_OFFSET;
    private int EEXDBGINPUTMSGIOFILENAME_SIZE;
    private int EEXDBGOUTPUTMSGIOFILENAME_OFFSET;
    private int EEXDBGOUTPUTMSGIOFILENAME_SIZE;
    private int EEXDBGOUTPUTENABLE_OFFSET;
    private int EEXDBGOUTPUTENABLE_SIZE;
    private int EEXDBGMSGIOTIMESTAMPENABLE_OFFSET;
    private int EEXDBGMSGIOTIMESTAMPENABLE_SIZE;
    private int EEXDBGINPUTMSGIOENABLE_OFFSET;
    private int EEXDBGINPUTMSGIOENABLE_SIZE;
    private int EEXDBGOUTPUTMSGIOENABLE_OFFSET;
    private int EEXDBGOUTPUTMSGIOENABLE_SIZE;
    
    protected int offset=0;
    

    public HdrExpEexDbg_t() {
       this(0);
    }
    /**
     * Offsets chain from the base. With offset 0 the fields start at 0, 80, 160, 164, 168 and 172,
     * so each field begins where the previous one ends, and the order of these assignments fixes
     * the layout.
     */
    public HdrExpEexDbg_t(int offset) {
        this.offset = offset;
        EEXDBGINPUTMSGIOFILENAME_OFFSET = offset;
        EEXDBGINPUTMSGIOFILENAME_SIZE = HDR_EXP_EEX_DBG_FILENAME_SIZE;
        EEXDBGOUTPUTMSGIOFILENAME_OFFSET = EEXDBGINPUTMSGIOFILENAME_OFFSET + EEXDBGINPUTMSGIOFILENAME_SIZE;
        EEXDBGOUTPUTMSGIOFILENAME_SIZE = HDR_EXP_EEX_DBG_FILENAME_SIZE;
        EEXDBGOUTPUTENABLE_OFFSET = EEXDBGOUTPUTMSGIOFILENAME_OFFSET + EEXDBGOUTPUTMSGIOFILENAME_SIZE;
        EEXDBGOUTPUTENABLE_SIZE = 4;
        EEXDBGMSGIOTIMESTAMPENABLE_OFFSET = EEXDBGOUTPUTENABLE_OFFSET + EEXDBGOUTPUTENABLE_SIZE;
        EEXDBGMSGIOTIMESTAMPENABLE_SIZE = 4;
        EEXDBGINPUTMSGIOENABLE_OFFSET = EEXDBGMSGIOTIMESTAMPENABLE_OFFSET + EEXDBGMSGIOTIMESTAMPENABLE_SIZE;
        EEXDBGINPUTMSGIOENABLE_SIZE = 4;
        EEXDBGOUTPUTMSGIOENABLE_OFFSET = EEXDBGINPUTMSGIOENABLE_OFFSET + EEXDBGINPUTMSGIOENABLE_SIZE;
        EEXDBGOUTPUTMSGIOENABLE_SIZE = 4;
    }

    public String getEexDbgInputMsgIoFilename(byte[] in) {
        return ConvertFromByte.toString(in, EEXDBGINPUTMSGIOFILENAME_OFFSET, EEXDBGINPUTMSGIOFILENAME_SIZE);
    }

    /**
     * Writes into the 80-byte input filename field. How a shorter or longer value is fitted to
     * that width is left to ConvertToByte.
     */
    public void setEexDbgInputMsgIoFilename(byte[] in, String value) {
        ConvertToByte.fromString(in, EEXDBGINPUTMSGIOFILENAME_OFFSET, EEXDBGINPUTMSGIOFILENAME_SIZE, value);
    }

    public String getEexDbgOutputMsgIoFilename(byte[] in) {
        return ConvertFromByte.toString(in, EEXDBGOUTPUTMSGIOFILENAME_OFFSET, EEXDBGOUTPUTMSGIOFILENAME_SIZE);
    }

    public void setEexDbgOutputMsgIoFilename(byte[] in, String value) {
        ConvertToByte.fromString(in, EEXDBGOUTPUTMSGIOFILENAME_OFFSET, EEXDBGOUTPUTMSGIOFILENAME_SIZE, value);
    }

    /**
     * The integer accessors pass only an offset, relying on each flag field being the 4 bytes set
     * in the constructor.
     */
    public int getEexDbgOutputEnable(byte[] in) {
        return ConvertFromByte.toInt(in, EEXDBGOUTPUTENABLE_OFFSET);
    }

    public void setEexDbgOutputEnable(byte[] in, int value) {
        ConvertToByte.fromInt(in, EEXDBGOUTPUTENABLE_OFFSET, value);
    }

    public int getEexDbgMsgIoTimestampEnable(byte[] in) {
        return ConvertFromByte.toInt(in, EEXDBGMSGIOTIMESTAMPENABLE_OFFSET);
    }

    public void setEexDbgMsgIoTimestampEnable(byte[] in, int value) {
        ConvertToByte.fromInt(in, EEXDBGMSGIOTIMESTAMPENABLE_OFFSET, value);
    }

    public int getEexDbgInputMsgIoEnable(byte[] in) {
        return ConvertFromByte.toInt(in, EEXDBGINPUTMSGIOENABLE_OFFSET);
    }

    public void setEexDbgInputMsgIoEnable(byte[] in, int value) {
        ConvertToByte.fromInt(in, EEXDBGINPUTMSGIOENABLE_OFFSET, value);
    }

    public int getEexDbgOutputMsgIoEnable(byte[] in) {
        return ConvertFromByte.toInt(in,EEXDBGOUTPUTMSGIOENABLE_OFFSET);
    }

    public void setEexDbgOutputMsgIoEnable(byte[] in, int value) {
        ConvertToByte.fromInt(in, EEXDBGOUTPUTMSGIOENABLE_OFFSET, value);
    }


    /**
     * Returns the block length alone, 176 bytes (80 + 80 + 4 × 4), not the end position. A buffer
     * used with a nonzero base offset needs at least offset plus this many bytes to reach every
     * field.
     */
    public int getSize() {
       return  EEXDBGINPUTMSGIOFILENAME_SIZE +
               EEXDBGOUTPUTMSGIOFILENAME_SIZE +
               EEXDBGOUTPUTENABLE_SIZE +
               EEXDBGMSGIOTIMESTAMPENABLE_SIZE +
               EEXDBGINPUTMSGIOENABLE_SIZE +
               EEXDBGOUTPUTMSGIOENABLE_SIZE;
    }



}
