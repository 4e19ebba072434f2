package com.renbeRio.common.hdrhdp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renbeRio.common.hdrcrc.HdrCrc;
import com.renbeRio.common.hdrhdpold.HrdHdpOld;
import com.renbeRio.common.utils.ConvertFromByte;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

/** HDP packets (AFL/TAL around CL) pack, locate and unpack; the old HDP in RTP */
public class HdrHdpTest {

	private static HdrHdpInfo_t info(String body) {
		HdrHdpInfo_t in = new HdrHdpInfo_t();
		in.clMsgId = 0x12345;
		in.clSeqNum = 7;
		in.isDataEncrypted = true;
		in.talSrcId = 3;
		in.talDestId = 4;
		in.talSeqNum = 9;
		in.body = body.getBytes();
		in.bodyLen = in.body.length;
		return in;
	}

	private static byte[] pack(HdrHdp hdp, HdrHdpInfo_t in) {
		// The output buffer is exactly header plus body.
		byte[] out = new byte[hdp.hdp_getHdrSize() + in.bodyLen];
		assertEquals(HdrHdp.HDR_HDP_RC_PASS, hdp.hdp_pack(in, out));
		return out;
	}

	@Test
	public void testPackLocateUnpack() throws Exception {
		HdrHdp hdp = new HdrHdp();
		byte[] crcPkt = pack(hdp, info("hello"));
		byte[] plainPkt = pack(new HdrHdp(false), info("plain"));
		assertEquals("AF", new String(crcPkt, 0, 2));
		// The CRC and non-CRC packets differ in byte 8 only by the 0x80 bit.
		assertEquals((byte) 0x90, crcPkt[8]);
		assertEquals((byte) 0x10, plainPkt[8]);

		// junk, a packet with CRC, one without, and a partial header
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		bs.write("xyA".getBytes());
		bs.write(crcPkt);
		bs.write(plainPkt);
		bs.write("AF".getBytes());
		byte[] stream = bs.toByteArray();
		HdrHdpInfo_t found = new HdrHdpInfo_t();
		// Junk before the first packet is skipped, and the unread bytes are moved to the start of
		// the array. The count returned is those bytes: the plain packet plus the trailing "AF".
		int left = hdp.hdp_msg_locate(stream, stream.length, found);
		assertArrayEquals(crcPkt, found.getBody());
		assertEquals(plainPkt.length + 2, left);
		// The count returned before is passed back as the length, because the leftover bytes now
		// start at index 0.
		left = hdp.hdp_msg_locate(stream, left, found);
		assertArrayEquals(plainPkt, found.getBody());
		assertEquals(2, left);
		assertEquals("AF", new String(stream, 0, 2));

		// a packet whose tail has not arrived yet is kept from its start
		byte[] buf = new byte[100];
		System.arraycopy("xy".getBytes(), 0, buf, 0, 2);
		System.arraycopy(crcPkt, 0, buf, 2, 20);
		// The two junk bytes are dropped. The 20-byte partial packet is moved to index 0, and no
		// body is set.
		left = hdp.hdp_msg_locate(buf, 22, found);
		assertNull(found.getBody());
		assertEquals(20, left);
		// The rest of the packet is copied in right after the 20 kept bytes.
		System.arraycopy(crcPkt, 20, buf, 20, crcPkt.length - 20);
		left = hdp.hdp_msg_locate(buf, crcPkt.length, found);
		assertArrayEquals(crcPkt, found.getBody());
		assertEquals(0, left);
		// fewer bytes than an AFL header: all of them are left, no packet
		System.arraycopy("AFxyz".getBytes(), 0, buf, 0, 5);
		assertEquals(5, hdp.hdp_msg_locate(buf, 5, found));
		assertNull(found.getBody());

		HdrHdpInfo_t out = new HdrHdpInfo_t();
		assertEquals(HdrHdp.HDR_HDP_RC_PASS, hdp.hdp_unpack(out, crcPkt));
		assertEquals(0x12345, out.clMsgId);
		assertEquals(7, out.clSeqNum);
		assertTrue(out.isDataEncrypted);
		assertEquals(3, out.talSrcId);
		assertEquals(4, out.talDestId);
		assertEquals(9, out.talSeqNum);
		assertEquals("hello", new String(out.body, 0, out.bodyLen));
		assertEquals(HdrHdp.HDR_HDP_RC_PASS, hdp.hdp_unpack(out, plainPkt));
		assertEquals("plain", new String(out.body, 0, out.bodyLen));

		// the CL layer alone: 12-byte big-endian header, then the body
		HdrHdpClInfo_t cl = new HdrHdpClInfo_t();
		cl.msgId = 0x0A0B;
		cl.seqNum = 5;
		cl.body = "cl".getBytes();
		cl.bodyLen = 2;
		byte[] clPkt = new byte[cl.getHdrSize() + 2];
		assertEquals(HdrHdp.HDR_HDP_RC_PASS, hdp.hdp_cl_pack(cl, clPkt));
		// The CL header is big-endian, so the low byte of msgId 0x0A0B lands at offset 7.
		assertEquals(0x0B, clPkt[7]);
		HdrHdpClInfo_t clOut = new HdrHdpClInfo_t();
		assertEquals(HdrHdp.HDR_HDP_RC_PASS, hdp.hdp_cl_unpack(clOut, clPkt));
		assertEquals(0x0A0B, clOut.getMsgId());
		assertEquals(5, clOut.getSeqNum());
		assertArrayEquals("cl".getBytes(), clOut.getBody());

		// old HDP: 16-byte little-endian RTP header with the old CRC-32 of the HDP part
		byte[] rtp = new HrdHdpOld().hdpCreateMsg("abc".getBytes(), 0x0102, 0x0A0B0C0D);
		byte[] hdpPart = Arrays.copyOfRange(rtp, 16, rtp.length);
		assertEquals(0x11, rtp[0]);
		// 15 is the HDP part: a 12-byte header plus the 3 body bytes.
		assertEquals(15, ConvertFromByte.toInt(rtp, 4));
		assertEquals(0x0A0B0C0D, ConvertFromByte.toInt(rtp, 8));
		// The CRC covers only the 15 HDP bytes, not the RTP header.
		assertEquals(new HdrCrc().crc_calc(HdrCrc.HDR_CRC_32_OLD, hdpPart, 15), ConvertFromByte.toInt(rtp, 12));
		assertEquals(1, hdpPart[2]);
		assertEquals(1, ConvertFromByte.toShort(hdpPart, 4));
		assertEquals(0x0102, ConvertFromByte.toShort(hdpPart, 6));
		assertEquals(3, ConvertFromByte.toInt(hdpPart, 8));
		assertEquals("abc", new String(hdpPart, 12, 3));
	}

	@Test
	public void testOptionalHeaderFields() {
		HdrHdp hdp = new HdrHdp(false);
		byte[] pkt = pack(hdp, info("opt"));
		// the same packet with four optional 4-byte TAL header fields (optional-header byte 0x80)
		byte[] opt = new byte[pkt.length + 16];
		System.arraycopy(pkt, 0, opt, 0, 12);
		// Everything after the 12-byte fixed header moves back 16 bytes, making room for the
		// optional fields.
		System.arraycopy(pkt, 12, opt, 28, pkt.length - 12);
		// The low length byte grows by the 16 inserted bytes; for a packet this short there is no
		// carry.
		opt[5] += 16;
		opt[11] = (byte) 0x80;
		HdrHdpInfo_t out = new HdrHdpInfo_t();
		assertEquals(HdrHdp.HDR_HDP_RC_PASS, hdp.hdp_unpack(out, opt));
		assertEquals(3, out.talSrcId);
		assertEquals(4, out.talDestId);
		assertEquals("opt", new String(out.body, 0, out.bodyLen));
	}

	@Test
	public void testCorruptedPacket() {
		HdrHdp hdp = new HdrHdp();
		byte[] pkt = pack(hdp, info("hello"));
		HdrHdpInfo_t out = new HdrHdpInfo_t();

		byte[] bad = pkt.clone();
		bad[27] ^= 0x01; // a body byte: the AFL CRC no longer matches
		assertEquals(HdrHdp.HDR_HDP_RC_CRC_ERROR, hdp.hdp_unpack(out, bad));
		bad = pkt.clone();
		bad[9] = 'x'; // protocol id
		assertEquals(HdrHdp.HDR_HDP_RC_INVALID_PROTOCOL, hdp.hdp_unpack(out, bad));
		bad = Arrays.copyOf(pkt, pkt.length - 4); // shorter than its length field says
		assertEquals(HdrHdp.HDR_HDP_RC_INVALID_LEN, hdp.hdp_unpack(out, bad));
	}
}
