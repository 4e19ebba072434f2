/*
 * Tests the HdrBt statics and display helpers. The statics cover mime hash lookups against the hex
 * and integer tables, the scan code taken from a hash, and hyphen removal in XML element names.
 * The display tests capture the jbroadcasttokenlibrary logger with an in-memory appender and check
 * that every expected line prefix was logged. The logger's level and appenders are restored
 * afterwards, so later tests are unaffected.
 */
package com.renbeRio.common.hdrbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renbeRio.common.hdrbt.enums.HdrBtCaLevel;
import com.renbeRio.common.hdrbt.enums.HdrBtProcInfo;
import com.renbeRio.common.hdrbt.enums.HdrBtRc;
import com.renbeRio.common.hdrbt.structs.HdrBtDecryptReturn;
import com.renbeRio.common.hdrbt.structs.HdrBtEncryptReturn;
import com.renbeRio.common.hdrbt.structs.HdrBtMimeInfo;
import com.renbeRio.common.hdrbt.structs.HdrBtServiceParameters;
import com.renbeRio.common.hdrbt.structs.HdrBtTimeManager;
import com.renbeRio.common.hdrbt.structs.HdrBtTimeManagerReturn;
import com.renbeRio.common.hdrbt.structs.HdrBtVerifyExpDateCharsReturn;
import com.renbeRio.common.hdrbt.structs.HdrBtVerifyExpirationDateReturn;

import java.io.BufferedReader;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** HdrBt mime lookups, XML hyphen removal, byte/ASCII conversion and the display helpers */
public class HdrBtTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testMimeLookups() {
		assertEquals("application/x-hdradio-std/image/image-sync", HdrBtStatics.getMimeTypeFromMimeHash(0xBE4B7536));
		assertEquals(0x0109, HdrBtStatics.getDataTypeFromMimeHash(0xBE4B7536));
		// the table's hex strings are matched without regard to case
		assertEquals("application/x-hdradio-std/alert-map", HdrBtStatics.getMimeTypeFromMimeHash(0x5721E444));
		assertEquals(0x001F, HdrBtStatics.getDataTypeFromMimeHash(0x5721E444));
		// unknown hash: the hash as hex, and the data type from bits 12-20
		assertEquals("0x12342abc", HdrBtStatics.getMimeTypeFromMimeHash(0x12342ABC));
		// 0x12342ABC shifted right by 12 is 0x12342, and its low nine bits give 0x142.
		assertEquals(0x142, HdrBtStatics.getDataTypeFromMimeHash(0x12342ABC));
		assertEquals(HdrBtStatics.getMimeType2(), HdrBtStatics.getMimeType(HdrBtStatics.getMimehash2()));
		// An unknown value passed to getMimeType comes back as the text "5" rather than failing.
		assertEquals("5", HdrBtStatics.getMimeType(5));
		// the integer table agrees with the hex one
		for (HdrBtMimeInfo m : HdrBtStatics.getHdrBtMimeInfo()) {
			assertEquals(m.getMimeType(), HdrBtStatics.getMimeTypeFromMimeHash(m.getMimeHash()));
		}
		assertEquals("TOK", HdrBtStatics.byteArrayToAsciiString(new byte[] { 'T', 'O', 'K' }));
	}

	@Test
	public void testServiceParametersScanCode() throws Exception {
		// the scan code is the last three hex digits of the mime hash, also when it is below 0x10000000
		HdrBtServiceParameters p = HdrBtServiceParameters.generateObjFromStringInput("RBIO", "LOT", "PUBLIC", "7", (short) 0,
				String.valueOf(0x0ABC1234), "202712312359");
		// The last three hex digits of 0x0ABC1234 are 234; the missing leading zero must not shift
		// them.
		assertEquals("0x234", p.getScanCode());
		assertEquals(0x0ABC1234, p.getMimeHash());
		p = HdrBtServiceParameters.generateObjFromStringInput("RBIO", "LOT", "PUBLIC", "7", (short) 0,
				String.valueOf(0xBE4B7536), "202712312359");
		// A hash with the top bit set, which is negative as an int, still yields its last three
		// digits.
		assertEquals("0x536", p.getScanCode());
	}

	@Test
	public void testRemoveHyphensFromXmlFile() throws Exception {
		File f = tmp.newFile("m.xml");
		Files.write(f.toPath(), "<HDRadio-Envelope>\n<HDRegistry-Importer-Message a=\"x-y\"/>\n</HDRadio-Envelope>".getBytes());
		// Each line is checked separately, so the line breaks must survive.
		BufferedReader r = new BufferedReader(HdrBtStatics.removeHyphensFromXmlFile(f.getPath()).getCharacterStream());
		assertEquals("<HDRadioEnvelope>", r.readLine());
		// Hyphens are removed from element names only; the attribute value x-y keeps its hyphen.
		assertEquals("<HDRegistryImporterMessage a=\"x-y\"/>", r.readLine());
		assertEquals("</HDRadioEnvelope>", r.readLine());
	}

	@Test
	public void testDisplayHelpers() {
		final List<String> lines = new ArrayList<String>();
		AppenderSkeleton app = new AppenderSkeleton() {
			protected void append(LoggingEvent e) {
				lines.add(e.getRenderedMessage());
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		// This is the logger name used by HdrBtTimeManager, and it is assumed to be used by the
		// other display helpers too.
		Logger log = Logger.getLogger("jbroadcasttokenlibrary");
		Level level = log.getLevel();
		log.addAppender(app);
		// The display helpers log at debug level, so a quieter configured level would capture
		// nothing.
		log.setLevel(Level.DEBUG);
		try {
			HdrBtEncryptReturn.displayEncryptReturn(new HdrBtEncryptReturn("TOKEN".getBytes(), HdrBtRc.HDR_BT_RC_PASS, "ok"));
			HdrBtEncryptReturn.displayEncryptReturn(new HdrBtEncryptReturn()); // no token: logged, not thrown
			// The id is passed as short -1, and the expected output shows it as the unsigned value
			// 65535.
			HdrBtServiceParameters p = new HdrBtServiceParameters("RBIO".getBytes(), HdrBtProcInfo.HDR_BT_PROC_INFO_LOT,
					HdrBtCaLevel.HDR_BT_CALEVEL_PUBLIC, (short) -1, (short) 0, 0xBE4B7536, "0x536",
					"image-sync", 0x109, "202712312359".getBytes());
			HdrBtDecryptReturn.dispDecryptReturn(new HdrBtDecryptReturn(p, HdrBtRc.HDR_BT_RC_TOKEN_EXPIRED, "late"));
			HdrBtTimeManagerReturn.displayTimeManagerReturnInfo(new HdrBtTimeManagerReturn(new HdrBtTimeManager(2027, 12, 31, 23, 59), "ok"));
			HdrBtTimeManagerReturn.displayTimeManagerReturnInfo(new HdrBtTimeManagerReturn(null, "none"));
			HdrBtVerifyExpDateCharsReturn.displayVerifyExpDateCharsReturnInfo(new HdrBtVerifyExpDateCharsReturn(false, "bad chars"));
			HdrBtVerifyExpirationDateReturn.displayVerifyExpirationDateReturnInfo(
					new HdrBtVerifyExpirationDateReturn(HdrBtRc.HDR_BT_RC_INVALID_DATETIME, "bad date"));
		} finally {
			// The appender and level are restored even when a helper throws, so other tests see
			// the logger unchanged.
			log.removeAppender(app);
			log.setLevel(level);
		}
		String[] expected = { "Token: TOKEN", "Return Code: HDR_BT_RC_PASS", "NullPointerException in byteArrayToAsciiString",
				"ServiceProviderId: RBIO", "ProcInfo: HDR_BT_PROC_INFO_LOT", "BroadcastTokenServiceID (int): 65535",
				"MimeHash (hex): be4b7536", "ExpirationDate: 202712312359", "Return Code: HDR_BT_RC_TOKEN_EXPIRED",
				"Return Message: late", "Year: 2027 Month: 12 Day: 31 Hour: 23 Minute: 59", "TimeManager: null",
				"ReturnBool: false", "ReturnString: bad chars", "ReturnCode: HDR_BT_RC_INVALID_DATETIME" };
		for (String s : expected) {
			boolean found = false;
			for (String l : lines) {
				// A prefix may match any captured line, so the order of logging and any text after
				// the prefix are not checked.
				found |= l.startsWith(s);
			}
			assertTrue(s + " not in " + lines, found);
		}
	}
}
