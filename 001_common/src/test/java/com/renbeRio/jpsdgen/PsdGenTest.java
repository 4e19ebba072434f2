/*
 * Tests PsdGen in both directions. The forward direction takes an Id3Obj of core, comment,
 * commercial, UFID and XHDR fields, builds an ID3 tag, and saves it as hd<index>.id3 in a folder.
 * It also wraps the tag in an HDP packet and in an old-style HDP packet. The reverse direction
 * parses a tag's bytes back into an Id3Obj and saves the tag in a receive folder. `fields`
 * supplies one fully filled object, and `describe` flattens every field into one string so that a
 * round trip can be compared in a single assert. Another test feeds a hand-made tag with UTF-16
 * text that has byte-order marks. The last test checks that bad input gives null or false and
 * leaves a message in `getLastError`.
 */
package com.renbeRio.jpsdgen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renbeRio.common.hdrhdp.HdrHdp;
import com.renbeRio.common.hdrhdp.HdrHdpInfo_t;
import com.renbeRio.common.id3obj.Id3Comment;
import com.renbeRio.common.id3obj.Id3Commercial;
import com.renbeRio.common.id3obj.Id3Core;
import com.renbeRio.common.id3obj.Id3Obj;
import com.renbeRio.common.id3obj.Id3Ufid;
import com.renbeRio.common.id3obj.Id3Xhdr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PsdGenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final int MIME_TRIGGER = 0xBE4B7536;

	private static Id3Obj fields() {
		// The commercial date is given as 8 digits; the same date written with dashes is rejected
		// below.
		return new Id3Obj(new Id3Core("Title", "Artist", "Rock", "Album"), new Id3Comment("short", "the comment"),
				new Id3Commercial("USD1.99", "20301231", "http://shop.example", Id3Commercial.COMM_RECVAS_COMPRESSED_AUDIO,
						"Seller", "Buy it"),
				new Id3Ufid[] { new Id3Ufid("owner.example", new byte[] { 1, 0, 3 }), new Id3Ufid("other", "abc".getBytes()) },
				new Id3Xhdr[] { new Id3Xhdr(MIME_TRIGGER, true, false, false, 1234),
						new Id3Xhdr(MIME_TRIGGER, false, true, false, -1) });
	}

	private static String describe(Id3Obj o) {
		Id3Core c = o.getId3Core();
		Id3Comment m = o.getId3Comment();
		Id3Commercial r = o.getId3Commercial();
		StringBuilder sb = new StringBuilder(c.getTitle() + "|" + c.getArtist() + "|" + c.getGenre() + "|" + c.getAlbum()
				+ "|" + m.getDesc() + "|" + m.getText() + "|" + r.getPrice() + "|" + r.getValidUntil() + "|" + r.getUrl()
				+ "|" + r.getRecvAs() + "|" + r.getSeller() + "|" + r.getDesc());
		for (Id3Ufid u : o.getId3Ufid()) {
			// `Arrays.toString` compares the identifier's contents, where plain array `toString`
			// would only print its identity.
			sb.append("|" + u.getOwnerId() + Arrays.toString(u.getIdentifierId()));
		}
		for (Id3Xhdr x : o.getId3Xhdr()) {
			sb.append("|" + x.getMimeType() + x.getTrigger() + x.getBlankScreen() + x.getFlushMemory() + x.getLotId());
		}
		return sb.toString();
	}

	@Test
	public void fieldsBuildTagAndPacketsThatReadBack() throws Exception {
		PsdGen gen = new PsdGen();
		File sent = tmp.newFolder("sent");
		// The receive folder is not created here, so the file read further down needs `setPsd` to
		// create it.
		File recv = new File(tmp.getRoot(), "received");
		Id3Obj out = gen.setPsd(fields(), 2, sent.getPath(), true);
		// `getLastError` is the assert message, so a failure shows why the build failed.
		assertNotNull(gen.getLastError(), out);
		byte[] tag = out.getTag();
		assertArrayEquals(tag, Files.readAllBytes(new File(sent, "hd2.id3").toPath()));

		HdrHdpInfo_t info = new HdrHdpInfo_t();
		// A default HdrHdp must unpack the packet, CRC included, and yield the tag as its body.
		assertEquals(HdrHdp.HDR_HDP_RC_PASS, new HdrHdp().hdp_unpack(info, out.getHdpOut()));
		assertArrayEquals(tag, info.body);
		// old HDP: 16-byte RTP header, 12-byte HDP header, then the tag
		byte[] old = out.getOldHdpOut();
		// The tag starts after 28 bytes: a 16-byte RTP header and a 12-byte HDP header.
		assertArrayEquals(tag, Arrays.copyOfRange(old, 28, old.length));

		Id3Obj back = gen.setPsd(tag, recv.getPath(), sent.getPath(), 2);
		assertNull(gen.getLastError());
		assertArrayEquals(tag, Files.readAllBytes(new File(recv, "hd2.id3").toPath()));
		// Every field must survive tag build and parse, including both UFID and both XHDR entries.
		assertEquals(describe(fields()), describe(back));
		assertArrayEquals(tag, back.getTag());
	}

	private static void frame(ByteArrayOutputStream tag, String id, byte[]... parts) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			body.write(p);
		}
		tag.write(id.getBytes(StandardCharsets.ISO_8859_1));
		// Only the low size byte is set, so a frame body must stay under 256 bytes.
		tag.write(new byte[] { 0, 0, 0, (byte) body.size(), 0, 0 });
		body.writeTo(tag);
	}

	@Test
	public void readsUtf16TextWithBom() throws Exception {
		ByteArrayOutputStream frames = new ByteArrayOutputStream();
		// Encoding byte 1 means UTF-16 with a byte-order mark, and Java's UTF_16 encoder writes
		// the big-endian mark FE FF.
		frame(frames, "TIT2", new byte[] { 1 }, "Zo\u00eb".getBytes(StandardCharsets.UTF_16));
		// "\u0100A" is 01 00 00 41 in UTF-16BE: a terminator search off the 2-byte grid stops inside it
		frame(frames, "COMM", new byte[] { 1, 'e', 'n', 'g' }, "\u0100A".getBytes(StandardCharsets.UTF_16),
				new byte[] { 0, 0, (byte) 0xff, (byte) 0xfe, 't', 0, 0x20, 0x20 });
		ByteArrayOutputStream tag = new ByteArrayOutputStream();
		// The size sits in the last byte alone: the frames here are 19 + 28 = 47 bytes, under 128,
		// and there is no padding.
		tag.write(new byte[] { 'I', 'D', '3', 3, 0, 0, 0, 0, 0, (byte) frames.size() });
		frames.writeTo(tag);

		PsdGen gen = new PsdGen();
		Id3Obj back = gen.setPsd(tag.toByteArray(), tmp.newFolder().getPath(), tmp.newFolder().getPath(), 1);
		assertNotNull(gen.getLastError(), back);
		assertEquals("Zo\u00eb", back.getId3Core().getTitle());
		assertEquals("\u0100A", back.getId3Comment().getDesc());
		assertEquals("t\u2020", back.getId3Comment().getText());
	}

	@Test
	public void failuresGiveNullOrFalseAndALastError() throws Exception {
		PsdGen gen = new PsdGen();
		// Bytes without an ID3 header give null and a last error instead of an exception.
		assertNull(gen.setPsd("not an ID3 tag".getBytes(), tmp.newFolder().getPath(), tmp.newFolder().getPath(), 1));
		assertNotNull(gen.getLastError());

		Id3Obj f = fields();
		f.getId3Commercial().setValidUntil("2030-12-31");
		assertNull(gen.setPsd(f, 1, tmp.newFolder().getPath(), false));
		// The error message must name the field that failed.
		assertTrue(gen.getLastError(), gen.getLastError().contains("validUntil"));

		// `sendPsd` is expected to return false here and leave a last error.
		assertFalse(gen.sendPsd(gen.setPsd(fields(), 1, null, false), "127.0.0.1", true, true));
		assertNotNull(gen.getLastError());
	}
}
