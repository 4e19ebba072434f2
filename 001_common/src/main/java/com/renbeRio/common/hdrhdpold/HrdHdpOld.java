package com.renbeRio.common.hdrhdpold;

import com.renbeRio.common.hdrcrc.HdrCrc;

/**
 * Builds HDP packets for a payload and wraps them in an RTP header.
 * 
 */

public class HrdHdpOld {

    public static final long serialVersionUID = 42L;

    private static final int RTP_MSGID_HDPDATA_ID = 0x11;
    private static final int HDPCMSG_CURRENT_VERSION = 0;
    private static final int HDPCMSG_CURRENT_TYPE = 0;
    private static final int HDPCMSG_CURRENT_FORMAT = 1;
    private static final int HDPCMSG_CURRENT_OPTION = 0;
    private static final int HDPCMSG_CURRENT_NUMITEMS = 1;

    private String lastError = null;
    private String localError = null;

    private HdrCrc hdpCrc = null;

    public HrdHdpOld() {
	hdpCrc = new HdrCrc();
    }

    /**
     * 
     * private method to construct an RTP packet: a 16 byte header (message id,
     * length, sequence number, CRC) followed by the data
     * 
     * @param data
     * @param cl_seqnum
     * @return the RTP packet, or null on error
     */
    private byte[] rtpCreateMsg(byte[] data, int cl_seqnum) {
	// The CRC covers only the HDP data and never the 16-byte header. A null data array throws here
	// instead of returning null.
	int crc = hdpCrc.crc_calc(HdrCrc.HDR_CRC_32_OLD, data, data.length);
	byte[] rtpMsg;
	rtpMsg = new byte[16 + data.length];

	/* initalise the RTP header fields */
	rtpMsg[0] = (byte) RTP_MSGID_HDPDATA_ID;

	// Bytes 1 to 3 are always zero.
	rtpMsg[1] = 0;
	rtpMsg[2] = 0;
	rtpMsg[3] = 0;

	// Every multi-byte header field is written low byte first. For example, a length of 300
	// (0x012C) is written as 0x2C, 0x01, 0x00, 0x00.
	rtpMsg[4] = (byte) (data.length & 0xFF);
	rtpMsg[5] = (byte) ((data.length >> 8) & 0xFF);
	rtpMsg[6] = (byte) ((data.length >> 16) & 0xFF);
	rtpMsg[7] = (byte) ((data.length >> 24) & 0xFF);

	rtpMsg[8] = (byte) (cl_seqnum & 0xFF);
	rtpMsg[9] = (byte) ((cl_seqnum >> 8) & 0xFF);
	rtpMsg[10] = (byte) ((cl_seqnum >> 16) & 0xFF);
	rtpMsg[11] = (byte) ((cl_seqnum >> 24) & 0xFF);

	rtpMsg[12] = (byte) (crc & 0xFF);
	rtpMsg[13] = (byte) ((crc >> 8) & 0xFF);
	rtpMsg[14] = (byte) ((crc >> 16) & 0xFF);
	rtpMsg[15] = (byte) ((crc >> 24) & 0xFF);

	/* copy in the HDP data after the header */
	try {
	    System.arraycopy(data, 0, rtpMsg, 16, data.length);
	} catch (Exception e) {
	    setLastError("rtpCreateMsg: rtpCreateMsg pack function returned error");
	    rtpMsg = null;
	}

	return (rtpMsg);
    }

    /**
     * 
     * This method makes an HDP packet wrapped in an RTP header and returns the
     * byte array
     * 
     * @param payload the payload
     * @param contentId the ContentID
     * @param cl_seqnum the sequence number
     * @return the packet, or null on error
     */
    public byte[] hdpCreateMsg(byte[] payload, int contentId, int cl_seqnum) {
	byte[] hdp;
	// The HDP header is 12 bytes: version, type, format, a zero byte, a 2-byte item count, a
	// 2-byte content id and a 4-byte payload length. A null payload throws here instead of
	// returning null.
	hdp = new byte[12 + payload.length];

	/* initalise the HDP packet header */
	hdp[0] = (byte) HDPCMSG_CURRENT_VERSION;
	hdp[1] = (byte) HDPCMSG_CURRENT_TYPE;

	hdp[2] = (byte) HDPCMSG_CURRENT_FORMAT;
	hdp[3] = (byte) 0x00;

	hdp[4] = (byte) (HDPCMSG_CURRENT_NUMITEMS & 0xFF);
	hdp[5] = (byte) ((HDPCMSG_CURRENT_NUMITEMS >> 8) & 0xFF);

	// Only the low 16 bits of contentId are kept, so 0x12345 is written as 0x45, 0x23.
	hdp[6] = (byte) (contentId & 0xFF);
	hdp[7] = (byte) ((contentId >> 8) & 0xFF);

	/* intialise the len */
	hdp[8] = (byte) (payload.length & 0xFF);
	hdp[9] = (byte) ((payload.length >> 8) & 0xFF);
	hdp[10] = (byte) ((payload.length >> 16) & 0xFF);
	hdp[11] = (byte) ((payload.length >> 24) & 0xFF);

	/* copy in the payload */
	try {
	    System.arraycopy(payload, 0, hdp, 12, payload.length);
	} catch (Exception e) {
	    setLastError("htpCreateMsg: htpCreateMsg pack function returned error");
	    return null;
	}

	/* now, tack on the RTP header */
	byte[] rtpOutput = rtpCreateMsg(hdp, cl_seqnum);
	// On success the result is 28 bytes longer than the payload: 12 bytes of HDP header plus 16
	// bytes of RTP header.
	if (rtpOutput != null) {
	    return rtpOutput;
	}

	setLastError("htpCreateMsg: rtpOutput null");
	return null;
    }

    private void setLastError(String lastError) {
	this.lastError = lastError;
    }

    /**
     * Returns the most recent error and clears it, so a second call returns null until another
     * error is recorded.
     */
    public String getLastError() {
	if (this.lastError == null) {
	    this.localError = null;
	}

	this.localError = this.lastError;
	this.lastError = null;

	return this.localError;
    }
}
