/*
 * Tests how XmlUtil finds an envelope element in raw bytes that may have junk before it and other
 * bytes after it. It checks where the envelope starts, its XML text, whether the start and end
 * tags are present, and when the message counts as complete. It also checks the binary attachment
 * named by a `Binary` element (size) or a `Msg-Info` element (fileSize), found an offset number of
 * bytes after the end tag. The complete array is null until the attachment has fully arrived.
 */
package com.renbeRio.common.xmlutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import javax.xml.stream.XMLStreamReader;

import org.junit.Test;

/** The HDRadio-Envelope in a byte stream, its parser and its binary attachment */
public class XmlUtilTest {

	/**
	 * The attachment here is 3 bytes long and begins 1 byte after the end tag.
	 */
	private static final String ENV = "<HDRadio-Envelope><Binary size=\"3\" offset=\"1\"/></HDRadio-Envelope>";

	private static byte[] bytes(String before, String xml, byte[] after) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(before.getBytes());
		out.write(xml.getBytes());
		out.write(after);
		return out.toByteArray();
	}

	@Test
	public void testFindsEnvelope() throws Exception {
		String xml = "<HDRadio-Envelope><Msg><Text>hi</Text></Msg></HDRadio-Envelope>";
		XmlUtil x = new XmlUtil(bytes("junk", xml, "tail".getBytes()));
		// The offset 4 is the length of the "junk" prefix.
		assertEquals(4, x.getOffset());
		assertEquals(xml, x.getXmlString());
		assertTrue(x.getMessageComplete());
		// The complete array stops at the end tag, so the trailing "tail" bytes are not included.
		assertArrayEquals(xml.getBytes(), x.getCompleteArr());
		assertEquals("HDRadio-Envelope", x.findRootInXml());
		XMLStreamReader p = x.getParser();
		// `find` leaves the reader on the Text start element, which is why `getElementText`
		// returns its content next.
		assertTrue(x.find(p, "Text"));
		assertEquals("hi", p.getElementText());
		assertFalse(x.findInXml("Binary"));

		// With only a start tag, the message is not complete.
		x = new XmlUtil("<HDRadio-Envelope><Msg/>".getBytes());
		assertTrue(x.getHdRadioStartPresent());
		assertFalse(x.getHdRadioStopPresent());
		assertFalse(x.getMessageComplete());
	}

	@Test
	public void testBinaryAttachment() throws Exception {
		// the attachment starts offset bytes after the end tag and is size bytes long
		byte[] data = bytes("..", ENV, new byte[] { 9, 1, 2, 3 });
		XmlUtil x = new XmlUtil(data);
		assertEquals(3, x.getBinarySize());
		assertEquals(1, x.getBinaryOffset());
		// The byte 9 is skipped by the offset of 1, and the next 3 bytes are the attachment.
		assertArrayEquals(new byte[] { 1, 2, 3 }, x.getBytes());
		assertTrue(x.getBinaryComplete());
		assertTrue(x.getMessageComplete());
		// The complete array is the envelope plus 1 offset byte plus 3 attachment bytes, starting
		// at '<', so the ".." prefix is dropped.
		assertEquals(ENV.length() + 4, x.getCompleteArr().length);
		assertEquals('<', x.getCompleteArr()[0]);

		// not all of it there yet
		x = new XmlUtil(bytes("..", ENV, new byte[] { 9, 1 }));
		// Only 2 of the 4 bytes needed after the end tag are present.
		assertFalse(x.getBinaryComplete());
		assertFalse(x.getMessageComplete());
		assertNull(x.getCompleteArr());

		// Msg-Info names its attachment with fileSize
		String info = "<HDRadio-Envelope><Msg-Info fileSize=\"2\" offset=\"0\"/></HDRadio-Envelope>";
		x = new XmlUtil(bytes("", info, new byte[] { 7, 8 }));
		assertArrayEquals(new byte[] { 7, 8 }, x.getBytes());
		assertTrue(x.getBinaryComplete());
	}
}
