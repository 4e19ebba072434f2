package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

/**
 * Layout of a 132-byte block made of an 80-byte version string, 4-byte integer and float fields,
 * and two 1-byte hemisphere characters. Each hemisphere character is followed by 3 pad bytes. Only
 * offsets are kept, so every accessor works on whatever buffer is passed in.
 */
public class HdrExpTsmPersist_t
{
    // Private static constants
    private static final int GPS_VERSION_LEN = 80;

    // Field offsets and sizes
    private int GPSVERSION_OFFSET;
    private int GPSVERSION_SIZE;

    private int ANTENNADELAY_OFFSET;
    private int ANTENNADELAY_SIZE;

    private int LATTITUDEDEGREES_OFFSET;
    private int LATTITUDEDEGREES_SIZE;
    private int LATTITUDEMINUTES_OFFSET;
    private int LATTITUDEMINUTES_SIZE;
    private int LATTITUDEHEMISPHERE_OFFSET;
    private int LATTITUDEHEMISPHERE_SIZE;

    private int TOTAL_PADDED_BYTES;

    private int LONGITUDEDEGREES_OFFSET;
    private int LONGITUDEDEGREES_SIZE;
    private int LONGITUDEMINUTES_OFFSET;
    private int LONGITUDEMINUTES_SIZE;
    private int LONGITUDEHEMISPHERE_OFFSET;
    private int LONGITUDEHEMISPHERE_SIZE;

    private int ALTITUDEMETERS_OFFSET;
    private int ALTITUDEMETERS_SIZE;

    private int TIMESYNCCONTROL_OFFSET;
    private int TIMESYNCCONTROL_SIZE;
    private int UTCOFFSET_OFFSET;
    private int UTCOFFSET_SIZE;
    private int DSTSCHEDULE_OFFSET;
    private int DSTSCHEDULE_SIZE;
    private int ENABLEDSTLOCALLY_OFFSET;
    private int ENABLEDSTLOCALLY_SIZE;
    private int ENABLEDSTREGIONALLY_OFFSET;
    private int ENABLEDSTREGIONALLY_SIZE;

    /**
     * Fields defined in sequential order. Field order must be same as their byte order.
     */

    /** Byte offset of type within the message */
    protected int offset = 0;

    /**
	 * Constructor where offset is 0
	 */
    public HdrExpTsmPersist_t() 
    {
        this(0);
    }

    /**
	 * Constructor with offset
	 *
	 * @param offset
	 *            offset
	 */
    public HdrExpTsmPersist_t(int offset) 
    {
        this.offset = offset;

        // Embedded exciter gps software version
        GPSVERSION_OFFSET = offset;
        // The version string takes a fixed 80 bytes, so the antenna delay starts at offset + 80.
        GPSVERSION_SIZE   = GPS_VERSION_LEN;

        // Embedded exciter antenna delay
        ANTENNADELAY_OFFSET = GPSVERSION_OFFSET + GPSVERSION_SIZE;
        ANTENNADELAY_SIZE   = 4;

        // GPS latitude
        LATTITUDEDEGREES_OFFSET = ANTENNADELAY_OFFSET + ANTENNADELAY_SIZE;
        LATTITUDEDEGREES_SIZE = 4;
        LATTITUDEMINUTES_OFFSET = LATTITUDEDEGREES_OFFSET + LATTITUDEDEGREES_SIZE;
        LATTITUDEMINUTES_SIZE = 4;
        LATTITUDEHEMISPHERE_OFFSET = LATTITUDEMINUTES_OFFSET + LATTITUDEMINUTES_SIZE;
        LATTITUDEHEMISPHERE_SIZE = 1;

        // Three pad bytes after the 1-byte latitude hemisphere put longitude degrees at 96 instead
        // of 93 (with offset 0), a multiple of 4 from the type start. The literal 3 in the next
        // offset calculation must match this count, or getSize will disagree with the real layout.
        TOTAL_PADDED_BYTES = 3;

        // GPS longitude
        LONGITUDEDEGREES_OFFSET = LATTITUDEHEMISPHERE_OFFSET + LATTITUDEHEMISPHERE_SIZE + 3;
        LONGITUDEDEGREES_SIZE = 4;
        LONGITUDEMINUTES_OFFSET = LONGITUDEDEGREES_OFFSET + LONGITUDEDEGREES_SIZE;
        LONGITUDEMINUTES_SIZE = 4;
        LONGITUDEHEMISPHERE_OFFSET = LONGITUDEMINUTES_OFFSET + LONGITUDEMINUTES_SIZE;
        LONGITUDEHEMISPHERE_SIZE = 1;

        // The same padding follows the longitude hemisphere, so altitude starts at 108 rather than
        // 105. The running pad total is now 6, which getSize adds back in.
        TOTAL_PADDED_BYTES += 3;

        // GPS altitude
        ALTITUDEMETERS_OFFSET = LONGITUDEHEMISPHERE_OFFSET + LONGITUDEHEMISPHERE_SIZE + 3;
        // From here on the fields are contiguous 4-byte values. With offset 0: altitude 108, time
        // sync 112, UTC offset 116, DST schedule 120, local DST 124, regional DST 128, ending at
        // 132.
        ALTITUDEMETERS_SIZE = 4;

        // Time and date control
        TIMESYNCCONTROL_OFFSET = ALTITUDEMETERS_OFFSET + ALTITUDEMETERS_SIZE;
        // No padding is needed before time sync control, because altitude already ends on a 4-byte
        // boundary.
        TIMESYNCCONTROL_SIZE = 4;
        UTCOFFSET_OFFSET = TIMESYNCCONTROL_OFFSET + TIMESYNCCONTROL_SIZE;
        UTCOFFSET_SIZE = 4;
        DSTSCHEDULE_OFFSET = UTCOFFSET_OFFSET + UTCOFFSET_SIZE;
        DSTSCHEDULE_SIZE = 4;
        ENABLEDSTLOCALLY_OFFSET = DSTSCHEDULE_OFFSET + DSTSCHEDULE_SIZE;
        ENABLEDSTLOCALLY_SIZE = 4;
        ENABLEDSTREGIONALLY_OFFSET = ENABLEDSTLOCALLY_OFFSET + ENABLEDSTLOCALLY_SIZE;
        ENABLEDSTREGIONALLY_SIZE = 4;
    }

    /**
	 * Size in bytes of type
	 *
	 * @return size in bytes of type
	 */
    public int getSize()
    {
        // Sums every field size plus the pad bytes: 80 + 4 + 9 (latitude) + 9 (longitude) + 4
        // (altitude) + 20 (time and DST) + 6 (padding) = 132. This must equal the end of the last
        // field minus the offset, and it does not depend on the offset.
        return(GPSVERSION_SIZE + ANTENNADELAY_SIZE +
               LATTITUDEDEGREES_SIZE + LATTITUDEMINUTES_SIZE + LATTITUDEHEMISPHERE_SIZE +
               LONGITUDEDEGREES_SIZE + LONGITUDEMINUTES_SIZE + LONGITUDEHEMISPHERE_SIZE +
               ALTITUDEMETERS_SIZE + TIMESYNCCONTROL_SIZE + TOTAL_PADDED_BYTES +
               UTCOFFSET_SIZE + DSTSCHEDULE_SIZE + ENABLEDSTLOCALLY_SIZE + ENABLEDSTREGIONALLY_SIZE);
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return Value of gps version string
     */
    public String getGpsVersion(byte [] in)
    {
        // Reads the whole fixed 80-byte field, so the buffer must reach at least offset + 80.
        return(ConvertFromByte.toString(in, GPSVERSION_OFFSET, GPSVERSION_SIZE));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            Exgine gps version string to be set
     */
    public void setGpsVersion(byte [] in, String value)
    {
        ConvertToByte.fromString
        (
            in,
            GPSVERSION_OFFSET,
            GPSVERSION_SIZE,
            value
        );
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return Value of antenna delay
     */
    public int getAntennaDelay(byte [] in)
    {
        return(ConvertFromByte.toInt(in, ANTENNADELAY_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            Antenna delay to be set
     */
    public void setAntennaDelay(byte [] in, int value)
    {
        ConvertToByte.fromInt
        (
            in,
            ANTENNADELAY_OFFSET,
            value
        );
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            GPS latitude degrees component
     */
    public void setLattitudeDegrees(byte [] in, int value)
    {
        ConvertToByte.fromInt
        (
            in,
            LATTITUDEDEGREES_OFFSET,
            value
        );
    }
    
    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return latitude degrees component
     */
    public int getLattitudeDegrees(byte [] in)
    {
        return(ConvertFromByte.toInt(in, LATTITUDEDEGREES_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            GPS latitude minutes component
     */
    public void setLattitudeMinutes(byte [] in, float value)
    {
        // Minutes are stored as a 4-byte float while degrees are an int, so any fraction of a
        // degree has to be carried in the minutes.
        ConvertToByte.fromFloat
        (
            in,
            LATTITUDEMINUTES_OFFSET,
            value
        );
    }
    
    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return latitude minutes component
     */
    public float getLattitudeMinutes(byte [] in)
    {
        return(ConvertFromByte.toFloat(in, LATTITUDEMINUTES_OFFSET));
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return latitude hemisphere component ('N','S')
     */
    public char getLattitudeHemisphere(byte [] in)
    {
        // Only one byte is reserved for the hemisphere. The three bytes after it are padding and
        // have no accessor.
        return(ConvertFromByte.toChar(in, LATTITUDEHEMISPHERE_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            GPS latitude hemisphere component to be set ('N','S')
     */
    public void setLattitudeHemisphere(byte [] in, char value)
    {   
        ConvertToByte.fromChar
        (
            in,
            LATTITUDEHEMISPHERE_OFFSET,
            value
        );
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            GPS longitude degrees component to be set
     */
    public void setLongitudeDegrees(byte [] in, int value)
    {
        ConvertToByte.fromInt
        (
            in,
            LONGITUDEDEGREES_OFFSET,
            value
        );
    }
    
    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return longitude degrees component
     */
    public int getLongitudeDegrees(byte [] in)
    {
        return(ConvertFromByte.toInt(in, LONGITUDEDEGREES_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            GPS longitude minutes component to be set
     */
    public void setLongitudeMinutes(byte [] in, float value)
    {
        ConvertToByte.fromFloat
        (
            in,
            LONGITUDEMINUTES_OFFSET,
            value
        );
    }
    
    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return longitude minutes component
     */
    public float getLongitudeMinutes(byte [] in)
    {
        return(ConvertFromByte.toFloat(in, LONGITUDEMINUTES_OFFSET));
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return longitude hemisphere component ('E','W')
     */
    public char getLongitudeHemisphere(byte [] in)
    {
        // Same single byte and trailing padding as the latitude hemisphere.
        return(ConvertFromByte.toChar(in, LONGITUDEHEMISPHERE_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            GPS longitude hemisphere component to be set ('E','W')
     */
    public void setLongitudeHemisphere(byte [] in, char value)
    {
        ConvertToByte.fromChar
        (
            in,
            LONGITUDEHEMISPHERE_OFFSET,
            value
        );
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            GPS altitude in meters to be set
     */
    public void setAltitudeMeters(byte [] in, float value)
    {
        // Altitude is a float, unlike the integer degree fields.
        ConvertToByte.fromFloat
        (
            in,
            ALTITUDEMETERS_OFFSET,
            value
        );
    }
    
    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return altitude in meters component
     */
    public float getAltitudeMeters(byte [] in)
    {
        return(ConvertFromByte.toFloat(in, ALTITUDEMETERS_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            Value of time and date control to be set
     */
    public void setTimeSyncControl(byte [] in, int value)
    {
        ConvertToByte.fromInt
        (
            in,
            TIMESYNCCONTROL_OFFSET,
            value
        );
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return value of time and date control
     */
    public int getTimeSyncControl(byte [] in)
    {
        return(ConvertFromByte.toInt(in, TIMESYNCCONTROL_OFFSET));
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return value of daylight saving time schedule
     */
    public int getDstSchedule(byte [] in)
    {
        return(ConvertFromByte.toInt(in, DSTSCHEDULE_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            UTCOffset value to be set
     */
    public void setUtcOffset(byte [] in, int value)
    {
        ConvertToByte.fromInt
        (
            in,
            UTCOFFSET_OFFSET,
            value
        );
    }
    
    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return UTC Offset value 
     */
    public int getUtcOffset(byte [] in)
    {
        return(ConvertFromByte.toInt(in, UTCOFFSET_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            DstSchedule value to be set
     */
    public void setDstSchedule(byte [] in, int value)
    {
        ConvertToByte.fromInt
        (
            in,
            DSTSCHEDULE_OFFSET,
            value
        );
    }
    
    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return value of control for enabling daylight saving time
     */
    public int getEnabledDstLocally(byte [] in)
    {
        return(ConvertFromByte.toInt(in, ENABLEDSTLOCALLY_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            Value of control for enabling daylight saving time to be set
     */
    public void setEnableDstLocally(byte [] in, int value)
    {
        ConvertToByte.fromInt
        (
            in,
            ENABLEDSTLOCALLY_OFFSET,
            value
        );
    }

    /**
     * Get field value
     *
     * @param in
     *            byte array of message
     *
     * @return value of control for enabling daylight saving time regionally
     */
    public int getEnabledDstRegionally(byte [] in)
    {
        return(ConvertFromByte.toInt(in, ENABLEDSTREGIONALLY_OFFSET));
    }

    /**
     * Set field value
     *
     * @param in
     *            byte array of message
     * @param value
     *            Value of control for enabling daylight saving time regionally to be set
     */
    public void setEnableDstRegionally(byte [] in, int value)
    {
        ConvertToByte.fromInt
        (
            in,
            ENABLEDSTREGIONALLY_OFFSET,
            value
        );
    }
}
