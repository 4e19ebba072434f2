package com.renbeRio.jpsdgen;

import com.renbeRio.common.eexpx.EexpxMpsMsgPsd_t;
import com.renbeRio.common.hdrhdp.HdrHdp;
import com.renbeRio.common.hdrhdp.HdrHdpInfo_t;
import com.renbeRio.common.hdrhdpold.HrdHdpOld;
import com.renbeRio.common.id3obj.Id3Comment;
import com.renbeRio.common.id3obj.Id3Commercial;
import com.renbeRio.common.id3obj.Id3Core;
import com.renbeRio.common.id3obj.Id3Obj;
import com.renbeRio.common.id3obj.Id3Ufid;
import com.renbeRio.common.id3obj.Id3Xhdr;
import com.renbeRio.common.mp3.enums.FrameType;
import com.renbeRio.common.mp3.id3v23.ID3v23Tag;
import com.renbeRio.common.mp3.id3v23.framebody.ID3v23FrameBody;
import com.renbeRio.common.mp3.id3v23.framebody.ID3v23FrameBodyXHDR;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * PSD (Program Service Data) generator: builds the ID3 v2.3 tag of an audio
 * program from the PSD fields (or from a received ID3 tag), wraps it in an
 * HDP packet and in the old HDP (RTP) form, and sends one of those over UDP.
 */
public class PsdGen {

	static Logger logger = Logger.getLogger(PsdGen.class);

	private static final byte ENC_ISO_8859_1 = 0;
	private static final byte ENC_UTF_16 = 1;

	// sequence number of the HDP and old HDP packets, shared by all instances
	private static final AtomicInteger seqNum = new AtomicInteger(0);

	/**
	 * Per instance and unsynchronized. Each public call resets it, so it describes only the last
	 * call.
	 */
	private String lastError = null;

	public PsdGen() {
	}

	/**
	 * ID3 input: keeps the received tag as receivedDir/hd<audioProgram>.id3,
	 * reads its frames and builds the PSD from them (written under sentDir).
	 * Returns null on error (see getLastError).
	 */
	public Id3Obj setPsd(byte[] id3Tag, String receivedDir, String sentDir, int audioProgram) {
		lastError = null;
		try {
			// One file per audio program: a later tag for the same program overwrites it. The
			// frames are parsed from this file, not from the array.
			File id3File = writeFile(receivedDir, "hd" + audioProgram + ".id3", id3Tag);
			ID3v23Tag tag = new ID3v23Tag(id3File);
			// The PSD rebuilt from the received frames is always written to sentDir.
			return setPsd(getId3Core(tag), getId3Comment(tag), getId3Commercial(tag), getId3Ufid(tag), getId3Xhdr(tag),
					audioProgram, sentDir, true);
		} catch (Exception e) {
			return fail("could not read the received ID3 tag: " + e);
		}
	}

	/**
	 * XML input: the PSD fields of the request (from PSD-Fields)
	 */
	public Id3Obj setPsd(Id3Obj fields, int audioProgram, String sentDir, boolean save) {
		lastError = null;
		if (fields == null) {
			return fail("no PSD fields");
		}
		return setPsd(fields.getId3Core(), fields.getId3Comment(), fields.getId3Commercial(), fields.getId3Ufid(),
				fields.getId3Xhdr(), audioProgram, sentDir, save);
	}

	/**
	 * Builds the ID3 v2.3 tag from the fields, the HDP packet and the old HDP
	 * packet carrying it. The boolean is true at every caller; it is read as
	 * "save": write the tag and both packets to sentDir as hd<hdChan>.id3,
	 * .hdp and .oldhdp.
	 */
	public Id3Obj setPsd(Id3Core core, Id3Comment comment, Id3Commercial commercial, Id3Ufid[] ufids, Id3Xhdr[] xhdrs,
			int hdChan, String sentDir, boolean save) {
		lastError = null;
		try {
			// Frames are always written in this order: core texts, COMM, COMR, UFIDs, XHDRs.
			ByteArrayOutputStream frames = new ByteArrayOutputStream();
			if (core != null) {
				addTextFrame(frames, FrameType.TIT2, core.getTitle());
				addTextFrame(frames, FrameType.TPE1, core.getArtist());
				addTextFrame(frames, FrameType.TCON, core.getGenre());
				addTextFrame(frames, FrameType.TALB, core.getAlbum());
			}
			if (comment != null) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// The body is encoding 0, language "eng", description, NUL, then the text with no
				// terminator. A null desc or text throws NullPointerException, which becomes a
				// build failure.
				body.write(ENC_ISO_8859_1);
				body.write(latin1("eng"));
				body.write(latin1(comment.getDesc()));
				body.write(0);
				body.write(latin1(comment.getText()));
				addFrame(frames, FrameType.COMM, body.toByteArray());
			}
			if (commercial != null) {
				String validUntil = commercial.getValidUntil();
				// Only the length is checked. The eight characters go in unterminated, and
				// getId3Commercial reads exactly eight bytes.
				if (validUntil == null || validUntil.length() != 8) {
					return fail("commercial validUntil must be 8 characters YYYYMMDD, got " + validUntil);
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				body.write(ENC_ISO_8859_1);
				body.write(latin1(commercial.getPrice()));
				body.write(0);
				body.write(latin1(validUntil));
				body.write(latin1(commercial.getUrl()));
				body.write(0);
				// write(int) keeps only the low eight bits.
				body.write(commercial.getRecvAs());
				body.write(latin1(commercial.getSeller()));
				body.write(0);
				body.write(latin1(commercial.getDesc()));
				body.write(0);
				addFrame(frames, FrameType.COMR, body.toByteArray());
			}
			if (ufids != null) {
				for (Id3Ufid ufid : ufids) {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					body.write(latin1(ufid.getOwnerId()));
					body.write(0);
					if (ufid.getIdentifierId() != null) {
						// A null identifier leaves only the owner id and its NUL.
						body.write(ufid.getIdentifierId());
					}
					addFrame(frames, FrameType.UFID, body.toByteArray());
				}
			}
			if (xhdrs != null) {
				for (Id3Xhdr xhdr : xhdrs) {
					// A null payload aborts the whole build, not just this frame; nothing is saved
					// or returned.
					if (xhdr.getOutArr() == null) {
						return fail("XHDR with mimeType " + xhdr.getMimeType()
								+ " has no payload (trigger, blankScreen or flushMemory)");
					}
					addFrame(frames, FrameType.XHDR, xhdr.getOutArr());
				}
			}

			// One TIT2 of "Hi" is 10+3 = 13 frame bytes, giving a tag of 23. The syncsafe size
			// holds at most 2^28-1.
			int size = frames.size();
			byte[] tag = new byte[ID3v23Tag.HEADER_SIZE + size];
			tag[0] = 'I';
			tag[1] = 'D';
			tag[2] = '3';
			tag[3] = 3; // version 2.3.0
			tag[4] = 0;
			tag[5] = 0; // flags
			// A size of 300 is written as 00 00 02 2c (2*128 + 44).
			tag[6] = (byte) ((size >> 21) & 0x7f); // syncsafe size
			tag[7] = (byte) ((size >> 14) & 0x7f);
			tag[8] = (byte) ((size >> 7) & 0x7f);
			tag[9] = (byte) (size & 0x7f);
			System.arraycopy(frames.toByteArray(), 0, tag, ID3v23Tag.HEADER_SIZE, size);

			// Both packets of one build carry the same number.
			int seq = seqNum.getAndIncrement();

			// HDP packet: CL message ID3 PSD, the TAL destination is the audio program
			HdrHdp hdp = new HdrHdp();
			HdrHdpInfo_t info = new HdrHdpInfo_t();
			info.clMsgId = EexpxMpsMsgPsd_t.EEXPX_MPS_MSG_ID3_PSD_ID;
			// clSeqNum keeps the low 16 bits. talSeqNum holds the same bits as a short, so 65535
			// reads as -1 there.
			info.clSeqNum = seq & 0xffff;
			info.talSeqNum = (short) seq;
			// Only the low eight bits of hdChan fit.
			info.talDestId = (byte) hdChan;
			info.body = tag;
			info.bodyLen = tag.length;
			byte[] hdpOut = new byte[hdp.hdp_getHdrSize() + tag.length];
			if (hdp.hdp_pack(info, hdpOut) != HdrHdp.HDR_HDP_RC_PASS) {
				return fail("HDP pack failed: " + hdp.getLastError());
			}

			// old HDP: the audio program is the content id
			HrdHdpOld hdpOld = new HrdHdpOld();
			byte[] oldHdpOut = hdpOld.hdpCreateMsg(tag, hdChan, seq);
			if (oldHdpOut == null) {
				return fail("old HDP create failed: " + hdpOld.getLastError());
			}

			// Holds the input fields and all three encodings, so sendPsd can choose any of them.
			Id3Obj id3 = new Id3Obj(core, comment, commercial, ufids, xhdrs);
			id3.setTag(tag);
			id3.setHdpOut(hdpOut);
			id3.setOldHdpOut(oldHdpOut);

			// Files are written only after both packets succeed.
			if (save) {
				writeFile(sentDir, "hd" + hdChan + ".id3", tag);
				writeFile(sentDir, "hd" + hdChan + ".hdp", hdpOut);
				writeFile(sentDir, "hd" + hdChan + ".oldhdp", oldHdpOut);
			}
			return id3;
		} catch (Exception e) {
			// Any exception, such as NullPointerException from a null field, gives null with
			// lastError set.
			return fail("PSD build failed: " + e);
		}
	}

	/**
	 * Sends one encoding of the PSD as a UDP datagram to location
	 * ("host:port"): the ID3 tag when newFormat and id3, the HDP packet when
	 * newFormat only, else the old HDP packet.
	 */
	public boolean sendPsd(Id3Obj id3, String location, boolean newFormat, boolean id3Format) {
		lastError = null;
		if (id3 == null) {
			lastError = "no PSD to send";
			return false;
		}
		// When newFormat is false, id3Format is ignored.
		byte[] data = newFormat ? (id3Format ? id3.getTag() : id3.getHdpOut()) : id3.getOldHdpOut();
		if (data == null) {
			lastError = "the PSD has no " + (newFormat ? (id3Format ? "ID3 tag" : "HDP packet") : "old HDP packet");
			return false;
		}
		DatagramSocket sock = null;
		try {
			// Splits at the first colon. With no colon, substring throws and the send fails with
			// lastError set.
			int index = location.indexOf(":");
			String host = location.substring(0, index);
			int port = Integer.parseInt(location.substring(index + 1).trim());
			// A new socket is made for each send and closed in finally.
			sock = new DatagramSocket();
			sock.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
			logger.debug("PSD sent, " + data.length + " bytes to " + location);
			return true;
		} catch (Exception e) {
			lastError = "PSD send to " + location + " failed: " + e;
			logger.error(lastError);
			return false;
		} finally {
			if (sock != null) {
				sock.close();
			}
		}
	}

	public Id3Core getId3Core(ID3v23Tag tag) {
		String title = getText(tag, FrameType.TIT2);
		String artist = getText(tag, FrameType.TPE1);
		String genre = getText(tag, FrameType.TCON);
		String album = getText(tag, FrameType.TALB);
		// null when none of the four text frames exist, so the rebuilt tag has no core frames.
		if (title == null && artist == null && genre == null && album == null) {
			return null;
		}
		return new Id3Core(title, artist, genre, album);
	}

	public Id3Comment getId3Comment(ID3v23Tag tag) {
		List<ID3v23FrameBody> bodies = tag.getFrameBodies(FrameType.COMM);
		if (bodies.isEmpty()) {
			return null;
		}
		// encoding, language (3), short description, terminator, text
		byte[] b = bodies.get(0).getBuffer();
		// The encoding byte sets the terminator: one zero byte, or two for UTF-16. 00 'e' 'n' 'g'
		// 'x' 00 'h' 'i' gives "x" and "hi".
		int enc = b[0];
		int end = findEnd(b, 4, enc);
		int pos = end + termSize(enc);
		return new Id3Comment(decode(b, 4, end, enc), decode(b, pos, findEnd(b, pos, enc), enc));
	}

	public Id3Commercial getId3Commercial(ID3v23Tag tag) {
		List<ID3v23FrameBody> bodies = tag.getFrameBodies(FrameType.COMR);
		if (bodies.isEmpty()) {
			return null;
		}
		// encoding, price 0, valid until (8), contact URL 0, received as,
		// seller name, description (seller and description in the encoding)
		byte[] b = bodies.get(0).getBuffer();
		int enc = b[0];
		// Price, date and URL are always Latin-1; only seller and description follow enc.
		int end = findEnd(b, 1, ENC_ISO_8859_1);
		String price = decode(b, 1, end, ENC_ISO_8859_1);
		int pos = end + 1;
		// Exactly eight bytes. A shorter body throws IndexOutOfBoundsException, which setPsd
		// reports.
		String validUntil = decode(b, pos, pos + 8, ENC_ISO_8859_1);
		pos += 8;
		end = findEnd(b, pos, ENC_ISO_8859_1);
		String url = decode(b, pos, end, ENC_ISO_8859_1);
		pos = end + 1;
		byte recvAs = b[pos++];
		end = findEnd(b, pos, enc);
		String seller = decode(b, pos, end, enc);
		// Clamped so that a seller running to the end of the body gives an empty description
		// instead of an out-of-range start.
		pos = Math.min(end + termSize(enc), b.length);
		String desc = decode(b, pos, findEnd(b, pos, enc), enc);
		return new Id3Commercial(price, validUntil, url, recvAs, seller, desc);
	}

	public Id3Ufid[] getId3Ufid(ID3v23Tag tag) {
		List<ID3v23FrameBody> bodies = tag.getFrameBodies(FrameType.UFID);
		if (bodies.isEmpty()) {
			return null;
		}
		Id3Ufid[] ufids = new Id3Ufid[bodies.size()];
		for (int i = 0; i < ufids.length; i++) {
			byte[] b = bodies.get(i).getBuffer();
			int end = findEnd(b, 0, ENC_ISO_8859_1);
			// The identifier is everything after the owner's NUL, and empty when there is no NUL.
			// "ab" 00 01 02 gives "ab" and 01 02.
			byte[] identifier = new byte[Math.max(b.length - end - 1, 0)];
			System.arraycopy(b, Math.min(end + 1, b.length), identifier, 0, identifier.length);
			ufids[i] = new Id3Ufid(decode(b, 0, end, ENC_ISO_8859_1), identifier);
		}
		return ufids;
	}

	/** the XHDR frames that Id3Xhdr can parse; their payload is rebuilt as read */
	public Id3Xhdr[] getId3Xhdr(ID3v23Tag tag) {
		List<Id3Xhdr> xhdrs = new ArrayList<Id3Xhdr>();
		for (ID3v23FrameBody body : tag.getFrameBodies(FrameType.XHDR)) {
			Id3Xhdr xhdr = new Id3Xhdr();
			try {
				// The cast holds because ID3v23Tag builds every XHDR body as ID3v23FrameBodyXHDR.
				// A frame that fails to parse or rebuild is dropped alone.
				xhdr.parseBufferToParameterQ(((ID3v23FrameBodyXHDR) body).getData());
				xhdr.setBufferFromParameterQ();
			} catch (Exception e) {
				logger.error("XHDR frame not parsed: " + e);
				continue;
			}
			if (xhdr.getOutArr() == null) {
				logger.error("XHDR frame not parsed, dropped");
				continue;
			}
			xhdrs.add(xhdr);
		}
		// null rather than empty, like the other getters; setPsd reads null as no frames.
		return xhdrs.isEmpty() ? null : xhdrs.toArray(new Id3Xhdr[xhdrs.size()]);
	}

	public String getLastError() {
		return lastError;
	}

	private Id3Obj fail(String error) {
		lastError = error;
		logger.error(error);
		return null;
	}

	/**
	 * An existing file of that name is overwritten.
	 */
	private static File writeFile(String dir, String name, byte[] data) throws IOException {
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			throw new IOException("could not make directory " + dir);
		}
		File file = new File(folder, name);
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		return file;
	}

	private static byte[] latin1(String s) {
		// Characters outside Latin-1 become '?'. A null s throws NullPointerException.
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	private static void addTextFrame(ByteArrayOutputStream frames, FrameType type, String text) throws IOException {
		// A null text writes no frame. An empty one writes a body of only the encoding byte.
		if (text != null) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			body.write(ENC_ISO_8859_1);
			body.write(latin1(text));
			addFrame(frames, type, body.toByteArray());
		}
	}

	/** frame header: id, big-endian size, two flag bytes; then the body */
	private static void addFrame(ByteArrayOutputStream frames, FrameType type, byte[] body) throws IOException {
		frames.write(latin1(type.name()));
		// Plain big-endian size, as ID3v23Tag reads it: a 300-byte body gives 00 00 01 2c.
		frames.write((body.length >> 24) & 0xff);
		frames.write((body.length >> 16) & 0xff);
		frames.write((body.length >> 8) & 0xff);
		frames.write(body.length & 0xff);
		frames.write(0);
		frames.write(0);
		frames.write(body);
	}

	private static String getText(ID3v23Tag tag, FrameType type) {
		List<ID3v23FrameBody> bodies = tag.getFrameBodies(type);
		if (bodies.isEmpty()) {
			return null;
		}
		byte[] b = bodies.get(0).getBuffer();
		// An empty body gives null; a body of only the encoding byte gives "".
		if (b.length == 0) {
			return null;
		}
		// Encoding 1 decodes as UTF-16, which reads a BOM and is big-endian without one. Any other
		// value is read as Latin-1.
		return decode(b, 1, findEnd(b, 1, b[0]), b[0]);
	}

	private static int termSize(int enc) {
		return (enc == ENC_UTF_16) ? 2 : 1;
	}

	/** index of the string terminator from start (0, or 00 00 in UTF-16), or the end of b */
	private static int findEnd(byte[] b, int start, int enc) {
		int step = termSize(enc);
		// For UTF-16 it steps by two from start, so a terminator is found only on character
		// boundaries. From 0, the bytes 41 00 00 00 end at 2.
		for (int i = start; i + step <= b.length; i += step) {
			if (b[i] == 0 && b[i + step - 1] == 0) {
				return i;
			}
		}
		// With no terminator the string runs to the end of the body.
		return b.length;
	}

	private static String decode(byte[] b, int start, int end, int enc) {
		Charset cs = (enc == ENC_UTF_16) ? StandardCharsets.UTF_16 : StandardCharsets.ISO_8859_1;
		// max makes an end before start give "".
		return new String(b, start, Math.max(end - start, 0), cs);
	}
}
