package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

/**
 * Layout of 28 bytes: seven 4-byte fields in a row. Three hold fixed-width text (software version,
 * manufacturer version, manufacturer id) and four hold integers. Only offsets are stored, so
 * accessors work on whatever buffer is passed in.
 */
public class HdrExpVersionInfo_t
{
    // Private static constants
    private static final int VERSION_SIZE = 4;
    private static final int ID_SIZE      = 4;

    // Field offsets and sizes
    private int EXPSWVER_OFFSET;
    private int EXPSWVER_SIZE;

    private int EXPSWSTATUS_OFFSET;
    private int EXPSWSTATUS_SIZE;

    private int EXPSWINFOVALID_OFFSET;
    private int EXPSWINFOVALID_SIZE;

    private int EXPMANUFSWVER_OFFSET;
    private int EXPMANUFSWVER_SIZE;

    private int EXPMANUFID_OFFSET;
    private int EXPMANUFID_SIZE;

    private int EXPMANUFSWSTATUS_OFFSET;
    private int EXPMANUFSWSTATUS_SIZE;

    private int EXPMANUFSWINFOVALID_OFFSET;
    private int EXPMANUFSWINFOVALID_SIZE;

    /**
     * Fields defined in sequential order. Field order must be same as their byte order.
     */

    /** Byte offset of type within the message */
    protected int offset = 0;

    /**
	 * Constructor where offset is 0
	 */
    public HdrExpVersionInfo_t() 
    {
        this(0);
    }

    /**
	 * Constructor with offset
	 *
	 * @param offset
	 *            offset
	 */
    public HdrExpVersionInfo_t(int offset)
    {
        this.offset = offset;

        // Set exciter version information offset values
        EXPSWVER_OFFSET = offset;
        // Version strings are only 4 bytes wide, the same width as each integer field.
        EXPSWVER_SIZE = VERSION_SIZE;
        EXPSWSTATUS_OFFSET = EXPSWVER_OFFSET + EXPSWVER_SIZE;
        EXPSWSTATUS_SIZE = VERSION_SIZE;
        EXPSWINFOVALID_OFFSET = EXPSWSTATUS_OFFSET + EXPSWSTATUS_SIZE;
        EXPSWINFOVALID_SIZE = VERSION_SIZE;
        EXPMANUFSWVER_OFFSET = EXPSWINFOVALID_OFFSET + EXPSWINFOVALID_SIZE;
        EXPMANUFSWVER_SIZE = VERSION_SIZE;
        EXPMANUFID_OFFSET = EXPMANUFSWVER_OFFSET + EXPMANUFSWVER_SIZE;
        // The manufacturer id has its own size constant even though it equals VERSION_SIZE.
        // Changing either constant moves every later offset.
        EXPMANUFID_SIZE = ID_SIZE;
        EXPMANUFSWSTATUS_OFFSET = EXPMANUFID_OFFSET + EXPMANUFID_SIZE;
        EXPMANUFSWSTATUS_SIZE = VERSION_SIZE;
        EXPMANUFSWINFOVALID_OFFSET = EXPMANUFSWSTATUS_OFFSET + EXPMANUFSWSTATUS_SIZE;
        // With offset 0 the fields start at 0, 4, 8, 12, 16, 20 and 24, ending at 28.
        EXPMANUFSWINFOVALID_SIZE = VERSION_SIZE;
    }

    /**
	 * Size in bytes of type
	 *
	 * @return size in bytes of type
	 */
    public int getSize()
    {
        // 7 x 4 = 28 bytes, independent of offset.
        return(EXPSWVER_SIZE + EXPSWSTATUS_SIZE + EXPSWINFOVALID_SIZE + EXPMANUFSWVER_SIZE +
               EXPMANUFID_SIZE + EXPMANUFSWSTATUS_SIZE + EXPMANUFSWINFOVALID_SIZE);
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return Exciter software version
     */
    public String getExpSwVer(byte [] in)
    {
        // Reads exactly 4 bytes of text.
        return(ConvertFromByte.toString(in, EXPSWVER_OFFSET, EXPSWVER_SIZE));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            Exciter software version
     */
    public void setExpSwVer(byte [] in, String value)
    {
        ConvertToByte.fromString
        (
            in,
            EXPSWVER_OFFSET,
            EXPSWVER_SIZE,
            value
        );
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param pos
     *            position in byte array of exp software version
     * @param value
     *            Exciter software version byte at position to be set
     */
    public void setExpSwVer(byte [] in, int pos, char value)
    {
        // pos is relative to the field start and should be 0-3. A pos of 4 lands on the first byte
        // of the software status that follows.
        ConvertToByte.fromChar
        (
            in,
            EXPSWVER_OFFSET + pos,
            value
        );
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param pos
     *            index into byte array of exp software version
     * @param value
     *            Exciter software version byte at position pos to be set
     */
    public void setExpSwVer(byte [] in, int pos, byte value)
    {
        // Stores the raw byte with no conversion. An index past the end of in throws
        // ArrayIndexOutOfBoundsException.
        in[EXPSWVER_OFFSET + pos] = value;
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return Exciter integrity status
     */
    public int getExpSwStatus(byte [] in)
    {
        return(ConvertFromByte.toInt(in, EXPSWSTATUS_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            Exciter integrity status
     */
    public void setExpSwStatus(byte [] in, int value)
    {
        ConvertToByte.fromInt
        (
            in,
            EXPSWSTATUS_OFFSET,
            value
        );
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return Exciter software information status
     */
    public int getExpSwInfoValid(byte [] in)
    {
        return(ConvertFromByte.toInt(in, EXPSWINFOVALID_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            Exciter software information status
     */
    public void setExpSwInfoValid(byte [] in, int value)
    {
        ConvertToByte.fromInt
        (
            in,
            EXPSWINFOVALID_OFFSET,
            value
        );
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return Exciter manufacturer software version
     */
    public String getExpManufSwVer(byte [] in)
    {
        return(ConvertFromByte.toString(in, EXPMANUFSWVER_OFFSET, EXPMANUFSWVER_SIZE));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            Value of manufacturer exciter version string to be set
     */
    public void setExpManufSwVer(byte [] in, String value)
    {
        ConvertToByte.fromString
        (
            in,
            EXPMANUFSWVER_OFFSET,
            EXPMANUFSWVER_SIZE,
            value
        );
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param pos
     *            index
     * @param value
     *            Value of manufacturer exciter version byte to be set
     */
    public void setExpManufSwVer(byte [] in, int pos, byte value)
    {
        // pos 0-3 stays within the manufacturer version, while pos 4 reaches the manufacturer id.
        in[EXPMANUFSWVER_OFFSET + pos] = value;
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param pos
     *            index into in byte array of Manuf Sw Ver
     * @param value
     *            Value of manufacturer exciter version byte to be set
     */
    public void setExpManufSwVer(byte [] in, int pos, char value)
    {
        // Same position rule as the byte overload, but the char goes through
        // ConvertToByte.fromChar instead of a direct store.
        ConvertToByte.fromChar
        (
            in,
            EXPMANUFSWVER_OFFSET + pos,
            value
        );
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return Exciter manufacturer id
     */
    public String getExpManufId(byte [] in)
    {
        // Reads exactly 4 bytes, the full width of the id field.
        return(ConvertFromByte.toString(in, EXPMANUFID_OFFSET, EXPMANUFID_SIZE));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            Value of exciter manufacturer id to be set
     */
    public void setExpManufId(byte [] in, String value)
    {
        ConvertToByte.fromString
        (
            in,
            EXPMANUFID_OFFSET,
            EXPMANUFID_SIZE,
            value
        );
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param pos
     *            index into in byte array of Manuf Id
     * @param value
     *            Value of exciter manuf id byte to be set
     */
    public void setExpManufId(byte [] in, int pos, byte value)
    {
        // pos 0-3 stays within the manufacturer id, while pos 4 reaches the manufacturer software
        // status.
        in[EXPMANUFID_OFFSET + pos] = value;
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param pos
     *            index into in byte array of Manuf. Id
     * @param value
     *            Value of exciter manuf id to be set
     */
    public void setExpManufId(byte [] in, int pos, char value)
    {
        // Same position rule as the byte overload above, with the char converted by
        // ConvertToByte.fromChar.
        ConvertToByte.fromChar
        (
            in,
            EXPMANUFID_OFFSET + pos,
            value
        );
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return Exciter manufacturer software status
     */
    public int getExpManufSwStatus(byte [] in)
    {
        return(ConvertFromByte.toInt(in, EXPMANUFSWSTATUS_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            Exciter manufacturer software status
     */
    public void setExpManufSwStatus(byte [] in, int value)
    {
        ConvertToByte.fromInt
        (
            in,
            EXPMANUFSWSTATUS_OFFSET,
            value
        );
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return Exciter manufacturer software information status
     */
    public int getExpManufSwInfoValid(byte [] in)
    {
        // This is the last field; reading it needs in to hold at least offset + 28 bytes.
        return(ConvertFromByte.toInt(in, EXPMANUFSWINFOVALID_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            Exciter manufacturer software information status
     */
    public void setExpManufSwInfoValid(byte [] in, int value)
    {
        ConvertToByte.fromInt
        (
            in,
            EXPMANUFSWINFOVALID_OFFSET,
            value
        );
    }
}
