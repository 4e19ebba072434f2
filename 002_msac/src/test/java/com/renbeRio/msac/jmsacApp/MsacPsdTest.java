/*
 * Starts MsacApp over UDP and binds a local datagram socket, whose address goes into each PSD Send
 * request as the "location". Each test sends PSD fields, as XML or as a ready ID3 tag, receives
 * the datagram and removes the HDP or old HDP header according to the output format. It then reads
 * the tag back with PsdGen into one pipe-separated string, which must equal SENT. Invalid output
 * format and protocol values are checked against their exact error replies.
 */
package com.renbeRio.msac.jmsacApp;

import static com.renbeRio.msac.jmsacApp.MsacTestSupport.*;
import static org.junit.Assert.*;

import com.renbeRio.common.eexpx.EexpxMpsMsgPsd_t;
import com.renbeRio.common.hdrhdp.HdrHdp;
import com.renbeRio.common.hdrhdp.HdrHdpInfo_t;
import com.renbeRio.common.id3obj.Id3Comment;
import com.renbeRio.common.id3obj.Id3Commercial;
import com.renbeRio.common.id3obj.Id3Core;
import com.renbeRio.common.id3obj.Id3Obj;
import com.renbeRio.common.id3obj.Id3Ufid;
import com.renbeRio.common.id3obj.Id3Xhdr;
import com.renbeRio.jpsdgen.PsdGen;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** PSD Send through MsacApp: the datagram that reaches "location" decodes to the fields sent */
public class MsacPsdTest {

	static final String FIELDS = "<PSD-Fields><core title=\"Blue Train\" artist=\"John Coltrane\" genre=\"Jazz\" album=\"Blue Train\"/>"
			+ "<comment description=\"note\" text=\"Recorded 1957\"/>"
			+ "<commercial price=\"USD9.99\" validUntil=\"20301231\" url=\"http://127.0.0.1/shop\" recvAs=\"compressed audio\""
			+ " seller=\"Station\" description=\"Buy it\"/><ufid ownerId=\"station.example\" identifierIdStr=\"BT-1957\"/>"
			+ "<xhdr mimeType=\"0xBE4B7536\" trigger=\"true\" lotId=\"1234\"/></PSD-Fields>";
	/**
	 * SENT follows the order that fields() builds: recvAs "compressed audio" reads back as 2, the
	 * MIME type as lower-case hex, then the trigger, blank-screen and flush flags and the lotId
	 * 1234.
	 */
	static final String SENT = "Blue Train|John Coltrane|Jazz|Blue Train|note|Recorded 1957|USD9.99|20301231"
			+ "|http://127.0.0.1/shop|2|Station|Buy it|station.example:BT-1957|be4b7536 true false false 1234";

	static DatagramSocket psdIn;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startMsac() throws Exception {
		start("UDP");
		// A free port on the loopback address; the 10-second timeout makes receive fail instead of
		// waiting for ever when no datagram comes.
		psdIn = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		psdIn.setSoTimeout(10000);
	}

	@AfterClass
	public static void closeSocket() {
		psdIn.close();
	}

	static String msgInfo(String in, String out, String protocol, String extra) {
		// location points at psdIn's port, and audioProgram is always hd2.
		return "<Msg-Info msgType=\"PSD Send\" inputFormat=\"" + in + "\" outputFormat=\"" + out + "\" protocol=\"" + protocol
				+ "\" location=\"127.0.0.1:" + psdIn.getLocalPort() + "\" audioProgram=\"hd2\"" + extra + "/>";
	}

	/** the ID3 tag carried by the datagram of that output format, its headers checked */
	static byte[] receiveTag(String format) throws Exception {
		DatagramPacket p = new DatagramPacket(new byte[65536], 65536);
		psdIn.receive(p);
		byte[] d = Arrays.copyOf(p.getData(), p.getLength());
		// For hdp the datagram has to unpack cleanly, with the ID3 PSD message id and destination
		// 2 for program hd2; the body is the tag.
		if (format.equals("hdp")) {
			HdrHdpInfo_t info = new HdrHdpInfo_t();
			assertEquals(HdrHdp.HDR_HDP_RC_PASS, new HdrHdp().hdp_unpack(info, d));
			assertEquals(EexpxMpsMsgPsd_t.EEXPX_MPS_MSG_ID3_PSD_ID, info.clMsgId);
			assertEquals(2, info.talDestId);
			return info.body;
		}
		if (format.equals("oldhdp")) {
			// RTP header (message id 0x11, 16 bytes), then the old HDP header: content id = audio program
			assertEquals(0x11, d[0]);
			// Byte 22 is offset 6 inside the old HDP header, which starts after the 16-byte RTP
			// header.
			assertEquals(2, d[16 + 6]);
			// The tag starts at byte 28, after 16 bytes of RTP header and 12 bytes of old HDP
			// header.
			return Arrays.copyOfRange(d, 28, d.length);
		}
		// For id3 the datagram is the tag itself, with no header.
		return d;
	}

	/** the fields that PsdGen reads back from an ID3 tag */
	String fields(byte[] tag) throws Exception {
		Id3Obj o = new PsdGen().setPsd(tag, tmp.newFolder().getPath(), tmp.newFolder().getPath(), 2);
		Id3Core c = o.getId3Core();
		Id3Comment m = o.getId3Comment();
		Id3Commercial r = o.getId3Commercial();
		// Only the first UFID and the first XHDR frame are compared, since the request carries one
		// of each.
		Id3Ufid u = o.getId3Ufid()[0];
		Id3Xhdr x = o.getId3Xhdr()[0];
		return c.getTitle() + "|" + c.getArtist() + "|" + c.getGenre() + "|" + c.getAlbum() + "|" + m.getDesc() + "|"
				+ m.getText() + "|" + r.getPrice() + "|" + r.getValidUntil() + "|" + r.getUrl() + "|" + r.getRecvAs() + "|"
				+ r.getSeller() + "|" + r.getDesc() + "|" + u.getOwnerId() + ":" + new String(u.getIdentifierId()) + "|"
				+ Integer.toHexString(x.getMimeType()) + " " + x.getTrigger() + " " + x.getBlankScreen() + " "
				+ x.getFlushMemory() + " " + x.getLotId();
	}

	@Test
	public void xmlFieldsGoOutInEachOutputFormat() throws Exception {
		// Each format sends the same FIELDS and yields one datagram, received in the same loop
		// pass, so each received datagram belongs to that pass's request.
		for (String format : new String[] { "id3", "hdp", "oldhdp" }) {
			String rsp = requestWithAttachment(envelope(msgInfo("xml", format, "udp", "") + FIELDS), null);
			assertTrue(rsp, rsp.contains("returnString=\"OK\""));
			assertEquals(format, SENT, fields(receiveTag(format)));
		}
	}

	@Test
	public void id3TagAttachmentGoesOut() throws Exception {
		Id3Obj f = new Id3Obj(new Id3Core("Blue Train", "John Coltrane", "Jazz", "Blue Train"),
				new Id3Comment("note", "Recorded 1957"), new Id3Commercial("USD9.99", "20301231", "http://127.0.0.1/shop",
						Id3Commercial.COMM_RECVAS_COMPRESSED_AUDIO, "Station", "Buy it"),
				new Id3Ufid[] { new Id3Ufid("station.example", "BT-1957".getBytes()) },
				new Id3Xhdr[] { new Id3Xhdr(0xBE4B7536, true, false, false, 1234) });
		// The tag is built locally from the same values as FIELDS, so the string read back must
		// equal SENT just as in the XML case.
		byte[] tag = new PsdGen().setPsd(f, 1, null, false).getTag();
		// fileSize is set to the tag's length so that it matches the attachment.
		String rsp = requestWithAttachment(envelope(msgInfo("id3", "hdp", "udp", " fileSize=\"" + tag.length + "\"")), tag);
		assertTrue(rsp, rsp.contains("returnString=\"OK\""));
		assertEquals(SENT, fields(receiveTag("hdp")));
	}

	@Test
	public void unknownOutputFormatOrProtocolAnswersItsError() throws Exception {
		// "mp3" is not one of the accepted output formats, and the reply carries that exact error
		// text.
		String rsp = requestWithAttachment(envelope(msgInfo("xml", "mp3", "udp", "") + FIELDS), null);
		assertTrue(rsp, rsp.contains("returnString=\"unknown output format in procesPsdSendMsg\""));
		// "tcp" is refused as a protocol here, with its own error text.
		rsp = requestWithAttachment(envelope(msgInfo("xml", "hdp", "tcp", "") + FIELDS), null);
		assertTrue(rsp, rsp.contains("returnString=\"unknown protocol error in procesPsdSendMsg\""));
	}
}
