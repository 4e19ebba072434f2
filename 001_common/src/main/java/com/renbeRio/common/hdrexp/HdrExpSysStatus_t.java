package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

/**
 * Three consecutive 4-byte counters laid out from the given offset. Only offsets are stored, so
 * the same instance serves any buffer that holds this type at that offset.
 */
public class HdrExpSysStatus_t
{
    // Field offsets and sizes
    private int CMDSRECEIVED_OFFSET;
    private int CMDSRECEIVED_SIZE;

    private int CMDSPROCESSED_OFFSET;
    private int CMDSPROCESSED_SIZE;

    private int UNKNOWNCMDIDS_OFFSET;
    private int UNKNOWNCMDIDS_SIZE;

    /**
     * Fields defined in sequential order. Field order must be same as their byte order.
     */

    /** Byte offset of type within the message */
    protected int offset = 0;

    /**
	 * Constructor where offset is 0
	 */
    public HdrExpSysStatus_t() 
    {
        this(0);
    }

    /**
	 * Constructor with offset
	 *
	 * @param offset
	 *            offset
	 */
    public HdrExpSysStatus_t(int offset)
    {
        this.offset = offset;
        // Set control task status offsets
        CMDSRECEIVED_OFFSET = offset;
        CMDSRECEIVED_SIZE = 4;
        // Each field starts where the previous one ends. With offset 16 the counters sit at 16, 20
        // and 24.
        CMDSPROCESSED_OFFSET = CMDSRECEIVED_OFFSET + CMDSRECEIVED_SIZE;
        CMDSPROCESSED_SIZE = 4;
        // The last counter ends at offset + 12, which matches what getSize reports.
        UNKNOWNCMDIDS_OFFSET = CMDSPROCESSED_OFFSET + CMDSPROCESSED_SIZE;
        UNKNOWNCMDIDS_SIZE = 4;
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return Control Task Status Command Received Indicator
     */
    public int getCmdsReceived(byte [] in)
    {
        // in must hold at least offset + 12 bytes before every counter can be read.
        return(ConvertFromByte.toInt(in, CMDSRECEIVED_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            The value of the command received indicator to be set
     */
    public void setCmdsReceived(byte [] in, int value)
    {
        ConvertToByte.fromInt
        (
            in,
            CMDSRECEIVED_OFFSET,
            value
        );
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return Control Task Status Command Processed Indicator
     */
    public int getCmdsProcessed(byte [] in)
    {
        return(ConvertFromByte.toInt(in, CMDSPROCESSED_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            The value of the command processed indicator to be set
     */
    public void setCmdsProcessed(byte [] in, int value)
    {
        ConvertToByte.fromInt
        (
            in,
            CMDSPROCESSED_OFFSET,
            value
        );
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return Control Task Status Unknown Command Id Indicator
     */
    public int getUnknownCmdIds(byte [] in)
    {
        return(ConvertFromByte.toInt(in, UNKNOWNCMDIDS_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            The value of the unknown command id indicator to be set
     */
    public void setUnknownCmdIds(byte [] in, int value)
    {
        ConvertToByte.fromInt
        (
            in,
            UNKNOWNCMDIDS_OFFSET,
            value
        );
    }

    /**
	 * Size in bytes of type
	 *
	 * @return size in bytes of type
	 */
    public int getSize()
    {
        // 12 bytes regardless of offset. Keep this sum in step with the sizes set in the
        // constructor.
        return(CMDSRECEIVED_SIZE + CMDSPROCESSED_SIZE + UNKNOWNCMDIDS_SIZE);
    }
}
