package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

/**
 * Layout of a single 4-byte integer field at a given offset in a message buffer. Only the offset
 * is kept, so one instance can read and write any number of buffers.
 */
public class HdrExpRncDbg_t
{
    // Static variables
    static Logger logger = Logger.getLogger("hdrexp");

    // Field offsets and sizes
    private int EXGINEMSGLOGGINGTHRESHOLD_OFFSET;
    private int EXGINEMSGLOGGINGTHRESHOLD_SIZE;

    /**
     * Fields defined in sequential order. Field order must be same as their byte order.
     */

    /** Byte offset of type within the message */
    protected int offset = 0;

    /**
	 * Constructor where offset is 0
	 */
    public HdrExpRncDbg_t() 
    {
        this(0);
    }

    /**
	 * Constructor with offset
	 *
	 * @param offset
	 *            offset
	 */
    public HdrExpRncDbg_t(int offset) 
    {
        this.offset = offset;
        // The threshold is the only field, so it starts exactly at the type's offset.
        EXGINEMSGLOGGINGTHRESHOLD_OFFSET = offset;
        EXGINEMSGLOGGINGTHRESHOLD_SIZE = 4;
    }

    /**
	 * Size in bytes of type
	 *
	 * @return Size in bytes of type
	 */
    public int getSize()
    {
        // Always 4, whatever the offset.
        return(EXGINEMSGLOGGINGTHRESHOLD_SIZE);
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return Exgine Msg Log Threshold
     */
    public int getExgineMsgLoggingThreshold(byte [] in)
    {
        // in must hold at least offset + 4 bytes.
        return(ConvertFromByte.toInt(in, EXGINEMSGLOGGINGTHRESHOLD_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            Msg. log threshold to be set
     */
    public void setExgineMsgLoggingThreshold(byte [] in, int value)
    {
        ConvertToByte.fromInt
        (
            in,
            EXGINEMSGLOGGINGTHRESHOLD_OFFSET,
            value
        );
    }
}
