/*
 * Maps a fixed binary record of local date, time, DST and time-zone settings onto a byte array
 * supplied by the caller. The constructor works out once where each field begins. It starts at the
 * given base offset and inserts padding bytes so the 2-byte and 4-byte fields fall on matching
 * boundaries relative to that base. Each getter and setter then reads or writes one field at its
 * computed position, converting multi-byte values through the ConvertFromByte and ConvertToByte
 * helpers. getSize reports the record length of 60 bytes, which callers use to size buffers or
 * step past the record.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlLocalTime_t {
    static Logger logger = Logger.getLogger("exph");

    /**
     * Base position of the record within the caller's array. The field positions below are derived
     * from it once in the constructor, so changing it later does not move them.
     */
    protected int offset = 0;
    
    /**
     * Each field has a byte width and an absolute index into the array that already includes the
     * base offset, and the constructor fixes both.
     */
    private int SECONDS_SIZE;
    private int SECONDS_OFFSET;
    private int MINUTES_SIZE;
    private int MINUTES_OFFSET;
    private int HOURS_SIZE;
    private int HOURS_OFFSET;
    private int DAYOFMONTH_SIZE;
    private int DAYOFMONTH_OFFSET;
    private int MONTH_SIZE;
    private int MONTH_OFFSET;
    private int YEAR_SIZE;
    private int YEAR_OFFSET;
    private int DAYOFWEEK_SIZE;
    private int DAYOFWEEK_OFFSET;
    private int DAYOFYEAR_SIZE;
    private int DAYOFYEAR_OFFSET;
    private int ISDATETIMESET_OFFSET;
    private int ISDATETIMESET_SIZE;
    private int DSTISENABLED_OFFSET;
    private int DSTISENABLED_SIZE;
    private int DSTNATIONALLY_OFFSET;
    private int DSTNATIONALLY_SIZE;
    private int DSTSCHEDULE_OFFSET;
    private int DSTSCHEDULE_SIZE;
    private int ISDSTSET_OFFSET;
    private int ISDSTSET_SIZE;
    private int TIMEZONENAME_OFFSET;
    private int TIMEZONENAME_SIZE;
    private int UTCOFFSET_OFFSET;
    private int UTCOFFSET_SIZE;
    private int ISTIMEZONESET_OFFSET;
    private int ISTIMEZONESET_SIZE;
    /**
     * Count of alignment bytes the layout inserts. getSize adds it to the field widths, which
     * gives 50 data bytes plus 10 padding bytes.
     */
    private int TOTAL_PADDED_BYTES;
    
    public ExphCtrlLocalTime_t() {
        this(0);
    }

    /**
     * With base 0 the fields land at these positions: seconds through month at 0 to 4, year at 6,
     * day of week at 8, day of year at 10, date-set flag at 12, the three DST ints at 16, 20 and
     * 24, DST-set flag at 28, zone name at 29 to 48, UTC offset at 52 and zone-set flag at 56.
     */
    public ExphCtrlLocalTime_t(int offset) {
        this.offset = offset;
        
        // reset the padding count, then lay out each field after the previous one,
        // adding alignment padding where needed
        TOTAL_PADDED_BYTES = 0;

        SECONDS_OFFSET = offset;
        SECONDS_SIZE = 1;
        MINUTES_OFFSET = SECONDS_OFFSET + SECONDS_SIZE;
        MINUTES_SIZE = 1;
        HOURS_OFFSET = MINUTES_OFFSET + MINUTES_SIZE;
        HOURS_SIZE = 1;
        DAYOFMONTH_OFFSET = HOURS_OFFSET + HOURS_SIZE;
        DAYOFMONTH_SIZE = 1;
        MONTH_OFFSET = DAYOFMONTH_OFFSET + DAYOFMONTH_SIZE;
        MONTH_SIZE = 1;
        
        // One padding byte after month moves the year from 5 to 6 (with base 0), an even position
        // for the 2-byte field.
        TOTAL_PADDED_BYTES += 1;
        YEAR_OFFSET = MONTH_OFFSET + MONTH_SIZE + 1;
        YEAR_SIZE = 2;
        DAYOFWEEK_OFFSET = YEAR_OFFSET + YEAR_SIZE;
        DAYOFWEEK_SIZE = 2;
        DAYOFYEAR_OFFSET = DAYOFWEEK_OFFSET + DAYOFWEEK_SIZE;
        DAYOFYEAR_SIZE = 2;
        ISDATETIMESET_OFFSET = DAYOFYEAR_OFFSET + DAYOFYEAR_SIZE;
        ISDATETIMESET_SIZE = 1;
        
        // Three padding bytes after the date-set flag at 12 move the first int from 13 to 16, a
        // multiple of four.
        TOTAL_PADDED_BYTES += 3;
        DSTISENABLED_OFFSET = ISDATETIMESET_OFFSET + ISDATETIMESET_SIZE + 3;
        DSTISENABLED_SIZE = 4;
        DSTNATIONALLY_OFFSET = DSTISENABLED_OFFSET + DSTISENABLED_SIZE;
        DSTNATIONALLY_SIZE = 4;
        DSTSCHEDULE_OFFSET = DSTNATIONALLY_OFFSET + DSTNATIONALLY_SIZE;
        DSTSCHEDULE_SIZE = 4;
        ISDSTSET_OFFSET = DSTSCHEDULE_OFFSET + DSTSCHEDULE_SIZE;
        ISDSTSET_SIZE = 1;

        // No padding here, because the zone name is 20 single bytes and can start right after the
        // DST-set flag, at 29 with base 0.
        TIMEZONENAME_OFFSET = ISDSTSET_OFFSET + ISDSTSET_SIZE;
        TIMEZONENAME_SIZE = 20;
        
        // The name ends at 48, so three padding bytes push the UTC offset from 49 to 52, again a
        // multiple of four.
        TOTAL_PADDED_BYTES += 3;
        UTCOFFSET_OFFSET = TIMEZONENAME_OFFSET + TIMEZONENAME_SIZE + 3;
        UTCOFFSET_SIZE = 4;
        ISTIMEZONESET_OFFSET = UTCOFFSET_OFFSET + UTCOFFSET_SIZE;
        ISTIMEZONESET_SIZE = 1;
        
        // Trailing padding after the zone-set flag at 56 rounds the record up to 60 bytes, a
        // multiple of four, and no field uses these bytes.
        TOTAL_PADDED_BYTES += 3;
    }

    /**
     * Single-byte fields are indexed directly with no range check, so an array too short to reach
     * the field's position throws ArrayIndexOutOfBoundsException.
     */
    public byte getSeconds(byte[] in) { return in[SECONDS_OFFSET]; }
    public void setSeconds(byte[] in, byte value) { in[SECONDS_OFFSET] = value; }

    public byte getMinutes(byte[] in) { return in[MINUTES_OFFSET]; }
    public void setMinutes(byte[] in, byte value) { in[MINUTES_OFFSET] = value; }

    public byte getHours(byte[] in) { return in[HOURS_OFFSET]; }
    public void setHours(byte[] in, byte value) { in[HOURS_OFFSET] = value; }

    public byte getDayOfMonth(byte[] in) { return in[DAYOFMONTH_OFFSET]; }
    public void setDayOfMonth(byte[] in, byte value) { in[DAYOFMONTH_OFFSET] = value; }

    public byte getMonth(byte[] in) { return in[MONTH_OFFSET]; }
    public void setMonth(byte[] in, byte value) { in[MONTH_OFFSET] = value; }

    /**
     * Multi-byte fields are handed to the conversion helpers at the computed position, and the
     * byte order is whatever those helpers use.
     */
    public short getYear(byte[] in) { return ConvertFromByte.toShort(in, YEAR_OFFSET); }
    public void setYear(byte[] in, short value) { ConvertToByte.fromShort(in, YEAR_OFFSET, value); }

    public short getDayOfWeek(byte[] in) { return ConvertFromByte.toShort(in, DAYOFWEEK_OFFSET); }
    public void setDayOfWeek(byte[] in, short value) { ConvertToByte.fromShort(in, DAYOFWEEK_OFFSET, value); }

    public short getDayOfYear(byte[] in) { return ConvertFromByte.toShort(in, DAYOFYEAR_OFFSET); }
    public void setDayOfYear(byte[] in, short value) { ConvertToByte.fromShort(in, DAYOFYEAR_OFFSET, value); }

    public boolean getIsDateTimeSet(byte[] in) { return ConvertFromByte.toBool(in, ISDATETIMESET_OFFSET); }
    public void setIsDateTimeSet(byte[] in, boolean value) {ConvertToByte.fromBool(in, ISDATETIMESET_OFFSET, value); }

    public int getDstIsEnabled(byte[] in) { return ConvertFromByte.toInt(in, DSTISENABLED_OFFSET); }
    public void setDstIsEnabled(byte[] in, int value) { ConvertToByte.fromInt(in, DSTISENABLED_OFFSET, value); }

    public int getDstNationally(byte[] in) { return ConvertFromByte.toInt(in, DSTNATIONALLY_OFFSET); }
    public void setDstNationally(byte[] in, int value) { ConvertToByte.fromInt(in, DSTNATIONALLY_OFFSET, value); }

    public int getDstSchedule(byte[] in) { return ConvertFromByte.toInt(in, DSTSCHEDULE_OFFSET); }
    public void setDstSchedule(byte[] in, int value) { ConvertToByte.fromInt(in, DSTSCHEDULE_OFFSET, value); }

    public boolean getIsDstSet(byte[] in) { return ConvertFromByte.toBool(in, ISDSTSET_OFFSET); }
    public void setIsDstSet(byte[] in, boolean value) { ConvertToByte.fromBool(in, ISDSTSET_OFFSET, value); }

    /**
     * The zone name is read and written within a fixed 20-byte slot, and both its position and its
     * width are passed to the helpers.
     */
    public String getTimeZoneName(byte[] in) {
        return ConvertFromByte.toString(in, TIMEZONENAME_OFFSET, TIMEZONENAME_SIZE); }
    public void setTimeZoneName(byte[] in, String value) {
        ConvertToByte.fromString(in, TIMEZONENAME_OFFSET, TIMEZONENAME_SIZE, value); }

    public int getUtcOffset(byte[] in) { return ConvertFromByte.toInt(in, UTCOFFSET_OFFSET); }
    public void setUtcOffset(byte[] in, int value) { ConvertToByte.fromInt(in, UTCOFFSET_OFFSET, value); }

    public boolean getIsTimeZoneSet(byte[] in) { return ConvertFromByte.toBool(in, ISTIMEZONESET_OFFSET); }
    public void setIsTimeZoneSet(byte[] in, boolean value) { ConvertToByte.fromBool(in, ISTIMEZONESET_OFFSET, value); }

    /**
     * Returns the length of the record alone, 60 bytes, not counting the base offset. Adding
     * offset to it gives the first index after the record.
     */
    public int getSize() {
        return (SECONDS_SIZE +
                MINUTES_SIZE +
                HOURS_SIZE +
                DAYOFMONTH_SIZE +
                MONTH_SIZE +
                YEAR_SIZE +
                DAYOFWEEK_SIZE +
                DAYOFYEAR_SIZE +
                ISDATETIMESET_SIZE +
                DSTISENABLED_SIZE +
                DSTNATIONALLY_SIZE +
                DSTSCHEDULE_SIZE +
                ISDSTSET_SIZE +
                TIMEZONENAME_SIZE +
                UTCOFFSET_SIZE +
                ISTIMEZONESET_SIZE +
                TOTAL_PADDED_BYTES);
    }

}
