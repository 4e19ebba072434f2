/*
 * Turns a file into a sequence of LOT packets for sending, and reads LOT headers back out of
 * captured files. On the sending side, addFile opens the file and resets the counters; each call
 * to getNextLotDataPacket then yields one packet of at most 256 data bytes, until every repeat
 * pass is done and it returns null. The receiving side is separate: parseHdr or parseLotHdrForCdm
 * decode a header into parsedHdr, and the getters below read from it. fileName is shared by both
 * sides, so a full header that is parsed overwrites the name set by addFile.
 */
package com.renbeRio.msac.lotobj;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;

import org.apache.log4j.Logger;

public class LotObj {

	static Logger logger = Logger.getLogger(LotObj.class);

	private static final int LOT_SEGMENT_DATA_LENGTH = 256;

	// sending side
	private lotFullHdr sendHdr = null;
	private RandomAccessFile lotFile = null;
	private int lotId = -1;
	private int repeatNum = 0;
	private int position = 0;

	// parsing side, a fragment header only updates parsedHdr.fragHdr so the
	// file name and size of the last full header stay
	private lotFullHdr parsedHdr = new lotFullHdr();

	private String fileName = null;

	/**
	 * Returns the file size, or 0 when the file cannot be opened. Because numRepeats is a byte, a
	 * value above 127 arrives negative, and getNextLotDataPacket then returns null straight away.
	 */
	public int addFile(String file, int lotId, byte numRepeats, Calendar discard) {
		try {
			lotFile = new RandomAccessFile(file, "r");
			// The cast assumes the file fits in an int; the offset arithmetic in
			// getNextLotDataPacket relies on that.
			int fileSize = (int)lotFile.length();
			this.fileName = file;
			this.lotId = lotId;
			this.repeatNum = numRepeats;
			this.position = 0;
			sendHdr = new lotFullHdr(file, numRepeats, lotId, 0, discard, fileSize);
			return fileSize;
		}
		catch (IOException e) {
			logger.error("addFile " + file + " failed " + e);
			return 0;
		}
	}

	public byte[] getNextLotDataPacket() {
		// null is the end signal for callers that loop until no packet is left; it also comes back
		// after closeLotFile or when addFile was never called.
		if ((repeatNum <= 0) || (lotFile == null)) {
			return null;
		}
		// For a 600-byte file, position 0 reads bytes 0..255, position 1 reads 256..511 and
		// position 2 reads the last 88 bytes (600 - 512).
		int offset = position * LOT_SEGMENT_DATA_LENGTH;
		int len = Math.min(LOT_SEGMENT_DATA_LENGTH, sendHdr.getFileSize() - offset);
		sendHdr.fragHdr.repeatTime = (byte)repeatNum;
		sendHdr.fragHdr.position = position;
		byte[] packet;
		int hdrLen;
		// The first fragment of every repeat pass carries the full header and the rest carry only
		// the fragment header, so a receiver can start listening partway through and still learn
		// the name and size on the next pass.
		if (position == 0) {
			hdrLen = sendHdr.getHeaderLength();
			packet = new byte[hdrLen + len];
			sendHdr.buildHeader(packet);
		}
		else {
			hdrLen = sendHdr.fragHdr.getHeaderLength();
			packet = new byte[hdrLen + len];
			sendHdr.fragHdr.buildHeader(packet);
		}
		try {
			lotFile.seek(offset);
			lotFile.readFully(packet, hdrLen, len);
		}
		catch (IOException e) {
			logger.error("reading " + fileName + " failed " + e);
			return null;
		}
		position++;
		// Continuing the 600-byte case, after position 2 the counter is 3 and 3 * 256 = 768 >=
		// 600, so position goes back to 0 and one repeat is used up; with 2 repeats the caller
		// gets 6 packets.
		if ((position * LOT_SEGMENT_DATA_LENGTH) >= sendHdr.getFileSize()) {
			// this pass is complete, start the next repeat
			position = 0;
			repeatNum--;
		}
		return packet;
	}

	public int getRepeatNum() {
		return repeatNum;
	}

	public void closeLotFile() {
		if (lotFile != null) {
			try {
				lotFile.close();
			}
			catch (IOException e) {
				logger.error("closing " + fileName + " failed " + e);
			}
			// Clearing the handle makes later calls to getNextLotDataPacket return null, and it
			// keeps a second close from closing the file again.
			lotFile = null;
		}
	}

	public String getFileName() {
		return fileName;
	}

	public int getLotId() {
		return lotId;
	}

	// returns the header length, 0 on error
	public int parseHdr(String file, int offset) {
		try (FileInputStream in = new FileInputStream(file)) {
			in.skip(offset);
			// The first byte of a header holds its total length. At end of file read returns -1,
			// which is below the fragment header length, so that case also returns 0.
			int hdrLen = in.read();
			if (hdrLen < getFragHdrLen()) {
				return 0;
			}
			byte[] hdr = new byte[hdrLen];
			hdr[0] = (byte)hdrLen;
			// readNBytes stops early at end of file, so a header cut short by the end of the
			// capture is rejected here instead of being parsed from a half-filled array.
			if (in.readNBytes(hdr, 1, hdrLen - 1) != (hdrLen - 1)) {
				return 0;
			}
			return parseLotHdrForCdm(hdr);
		}
		catch (IOException e) {
			logger.error("parseHdr " + file + " failed " + e);
			return 0;
		}
	}

	// returns len bytes at offset, null on error
	public byte[] parsePayload(String file, int offset, int len) {
		try (FileInputStream in = new FileInputStream(file)) {
			in.skip(offset);
			byte[] payload = new byte[len];
			if (in.readNBytes(payload, 0, len) != len) {
				return null;
			}
			return payload;
		}
		catch (IOException e) {
			logger.error("parsePayload " + file + " failed " + e);
			return null;
		}
	}

	// returns the header length, 0 on error
	public int parseLotHdrForCdm(byte[] data) {
		// Only the length decides the kind of header: longer than a fragment header means a full
		// header, and exactly that length means a fragment header. Anything shorter, or longer
		// than the bytes supplied, is rejected with 0.
		int hdrLen = data[0] & 0xff;
		if ((hdrLen < getFragHdrLen()) || (hdrLen > data.length)) {
			return 0;
		}
		if (hdrLen > getFragHdrLen()) {
			parsedHdr.parseHeader(data);
			// After a full header is parsed, getFileName returns the name carried in that header
			// rather than the path given to addFile.
			fileName = parsedHdr.getShortName();
		}
		else {
			parsedHdr.fragHdr.parseHeader(data);
		}
		return hdrLen;
	}

	public int getFragHdrLen() {
		return parsedHdr.fragHdr.getHeaderLength();
	}

	public int getFileSize() {
		return parsedHdr.getFileSize();
	}

	public int getParsedLotId() {
		return parsedHdr.fragHdr.getLotId();
	}

	public int getParsedRepeatNum() {
		// The mask turns the signed byte into 0..255, so a repeat count of 200 reads back as 200
		// and not -56.
		return parsedHdr.fragHdr.getRepeatTime() & 0xff;
	}

	public int getPosition() {
		return parsedHdr.fragHdr.getPosition();
	}

	public int getDiscardTime() {
		return parsedHdr.getDiscardTime();
	}
}
