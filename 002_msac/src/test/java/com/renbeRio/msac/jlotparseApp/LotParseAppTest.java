/*
 * Builds LOT packet streams with LotObj, optionally with a 10-byte RLS header in front of each
 * packet, and feeds them to LotParseApp. Most tests run LotParseApp as a child JVM in a temporary
 * tree with bin, cfg and data folders, so its relative paths resolve as they would in a real
 * install. One test instead sets LotParseApp's static fields and calls parseFile in the same
 * process. The tests then compare the reassembled files, the summary file and the log.
 */
package com.renbeRio.msac.jlotparseApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renbeRio.msac.lotobj.LotObj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.GregorianCalendar;
import java.util.Properties;

import com.sun.management.UnixOperatingSystemMXBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LotParseAppTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// runs LotParseApp from <tmp>/bin, as the programs run from 002_msac/bin, and returns its log
	private String run(String input) throws Exception {
		Path root = tmp.getRoot().toPath();
		Files.createDirectories(root.resolve("bin"));
		Files.createDirectories(root.resolve("cfg"));
		Files.createDirectories(root.resolve("data/out"));
		// The log4j configuration is copied from ../cfg relative to the test's own working
		// directory, so the test has to be started from a folder beside cfg.
		Files.copy(Paths.get("../cfg/log4j.properties"), root.resolve("cfg/log4j.properties"));
		Properties cfg = new Properties();
		cfg.setProperty("Input File Name", input);
		// The output path is relative to the child's working directory, which is bin, so files
		// land in <tmp>/data/out.
		cfg.setProperty("Output Directory Name", "../data/out");
		try (OutputStream out = new FileOutputStream(root.resolve("cfg/jlotParseCfg.properties").toFile())) {
			cfg.storeToXML(out, null);
		}
		File console = root.resolve("console.txt").toFile();
		// The child runs with the same java binary and classpath as the test. Its working
		// directory is bin, and stdout and stderr both go into console.txt.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				LotParseApp.class.getName()).directory(root.resolve("bin").toFile()).redirectErrorStream(true).redirectOutput(console).start();
		int rc = p.waitFor();
		// On a non-zero exit code, the child's console output becomes the failure message.
		assertEquals(new String(Files.readAllBytes(console.toPath())), 0, rc);
		// LotParseApp's log is read from data/logFile once the process has exited.
		return new String(Files.readAllBytes(root.resolve("data/logFile")));
	}

	@Test
	public void twoRepeatsOfAnRlsCaptureComeOutWholeAndAreListed() throws Exception {
		// 600 bytes split into 256 + 256 + 88 data bytes; the multiples of 7 make each fragment's
		// bytes differ, so a fragment in the wrong place changes the output.
		byte[] data = new byte[600];	// 3 fragments: 256, 256, 88
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte)(i * 7);
		}
		File pic = tmp.newFile("pic.jpg");
		Files.write(pic.toPath(), data);
		LotObj lot = new LotObj();
		lot.addFile(pic.getPath(), 77, (byte)2, new GregorianCalendar());
		// RLS header: function code, packets available (LE), overflow, port (BE), seqNum (LE), length (LE)
		ByteArrayOutputStream capture = new ByteArrayOutputStream();
		byte[] packet;
		for (int seq = 0; (packet = lot.getNextLotDataPacket()) != null; seq++) {
			// Only the low byte of seq is written. Port 0x0fa1 (4001) is stored high byte first,
			// and the length is the whole LOT packet, header included, stored low byte first.
			capture.write(new byte[] { 0, 0, 0, 0, 0x0f, (byte)0xa1, (byte)seq, 0, (byte)packet.length, (byte)(packet.length >> 8) });
			capture.write(packet);
		}
		Files.write(tmp.getRoot().toPath().resolve("cap.rls"), capture.toByteArray());

		run("../cap.rls");
		Path out = tmp.getRoot().toPath().resolve("data/out");
		// Output files are named R_<repeat>_lotId_<id>_<name>. The repeat count goes down from 2,
		// so the first pass is filed as R_2 and the second as R_1.
		assertArrayEquals(data, Files.readAllBytes(out.resolve("R_2_lotId_77_pic.jpg")));
		assertArrayEquals(data, Files.readAllBytes(out.resolve("R_1_lotId_77_pic.jpg")));
		// The summary is written with the platform line separator, so it is normalised to \n
		// before comparing.
		assertEquals("filing --> R_2_lotId_77_pic.jpg\nfiling --> R_1_lotId_77_pic.jpg\n",
				new String(Files.readAllBytes(out.resolve("cap.rls-summary"))).replace(System.lineSeparator(), "\n"));
	}

	// writes the LOT packets of a file named name (size bytes) to out, each after an RLS header when rls,
	// leaving out the fragment at position skip; returns the file's bytes
	private byte[] lot(ByteArrayOutputStream out, String name, int size, int lotId, boolean rls, int skip) throws Exception {
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			data[i] = (byte)(i * 7 + lotId);
		}
		File f = tmp.newFile(name);
		Files.write(f.toPath(), data);
		LotObj lot = new LotObj();
		lot.addFile(f.getPath(), lotId, (byte)1, new GregorianCalendar());
		byte[] packet;
		// With one repeat, pos matches the fragment position; a skip of -1 never matches, so every
		// packet is written.
		for (int pos = 0; (packet = lot.getNextLotDataPacket()) != null; pos++) {
			if (pos == skip) {
				continue;
			}
			if (rls) {
				out.write(new byte[] { 0, 0, 0, 0, 0x0f, (byte)0xa1, (byte)pos, 0, (byte)packet.length, (byte)(packet.length >> 8) });
			}
			out.write(packet);
		}
		lot.closeLotFile();
		return data;
	}

	@Test
	public void objectsOfMoreThan100FragmentsComeOutWholeOrAreReportedMissing() throws Exception {
		ByteArrayOutputStream capture = new ByteArrayOutputStream();
		// 30000 bytes are 117 full fragments (29952 bytes) plus 48 bytes, 118 in all, which takes
		// positions past 100.
		byte[] big = lot(capture, "big.jpg", 30000, 9, true, -1);	// 118 fragments
		// The second object is missing fragment 110, so it cannot be completed and has to show up
		// in the log as missing.
		lot(capture, "gap.jpg", 30000, 10, true, 110);
		Files.write(tmp.getRoot().toPath().resolve("cap.rls"), capture.toByteArray());

		String log = run("../cap.rls");
		assertArrayEquals(big, Files.readAllBytes(tmp.getRoot().toPath().resolve("data/out/R_1_lotId_9_big.jpg")));
		assertTrue(log, log.contains("Missing Fragment 110"));
	}

	@Test
	public void lotIdChangeInPlainLotFileIsNotMixedIntoTheObject() throws Exception {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		byte[] a = lot(stream, "a.bin", 600, 5, false, -1);
		byte[] b = lot(stream, "b.bin", 300, 6, false, -1);
		// c is 600 bytes, and skip 2 drops its last fragment, so only fragments 0 and 1 of lot 7
		// are written.
		lot(stream, "c.bin", 600, 7, false, 2);		// c's first two fragments, then d's last one
		ByteArrayOutputStream d = new ByteArrayOutputStream();
		lot(d, "d.bin", 600, 8, false, -1);
		// Appends the last 96 bytes of d's stream, which the test counts as the final fragment's
		// header (8 bytes) plus its 88 data bytes. This leaves a fragment of lot 8 directly after
		// c's incomplete fragments.
		stream.write(d.toByteArray(), d.size() - (8 + 88), 8 + 88);
		Files.write(tmp.getRoot().toPath().resolve("lots.bin"), stream.toByteArray());
		Path out = tmp.newFolder("out").toPath();
		// Setting the static fields directly skips reading the configuration, and parseFile runs
		// in this JVM against a plain LOT file that has no RLS headers.
		LotParseApp.fileName = tmp.getRoot().toPath().resolve("lots.bin").toString();
		LotParseApp.outDirName = out.toString();
		LotParseApp.pathDelimiter = "/";
		// The summary goes to a throwaway buffer because this test checks only the reassembled
		// files.
		LotParseApp.summaryOutPW = new PrintWriter(new ByteArrayOutputStream());

		new LotParseApp().parseFile();
		assertArrayEquals(a, Files.readAllBytes(out.resolve("R_1_a.bin")));
		assertArrayEquals(b, Files.readAllBytes(out.resolve("R_1_b.bin")));
		// c never gets its last fragment, and lot 8's fragment must not complete it, so no
		// R_1_c.bin may appear.
		assertFalse(Files.exists(out.resolve("R_1_c.bin")));
	}

	@Test
	public void readingRlsHeadersLeavesNoFileOpen() throws Exception {
		ByteArrayOutputStream capture = new ByteArrayOutputStream();
		lot(capture, "pic.jpg", 600, 3, true, -1);
		String cap = tmp.getRoot().toPath().resolve("cap.rls").toString();
		Files.write(Paths.get(cap), capture.toByteArray());
		// The cast works only on a JVM whose operating system bean is the Unix kind, which reports
		// open file descriptors.
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean();
		long open = os.getOpenFileDescriptorCount();
		// 200 header reads with a limit of 50 new descriptors: one descriptor left open per read
		// would exceed the limit.
		for (int i = 0; i < 200; i++) {
			// 0x0fa1 is the port that lot writes into bytes 4 and 5 of every RLS header, high byte
			// first.
			assertEquals(0x0fa1, new rlsHdr(cap, 0).portNumber);
		}
		assertTrue(os.getOpenFileDescriptorCount() - open < 50);
	}

	@Test
	public void missingInputFileIsLoggedAndNothingIsReassembled() throws Exception {
		// Seen from bin, ../data/none.rls does not exist.
		String log = run("../data/none.rls");
		assertTrue(log, log.contains("error opening the file ../data/none.rls"));
		Path out = tmp.getRoot().toPath().resolve("data/out");
		// The summary file is still created, with zero length, and no R_ file is written.
		assertEquals(0, Files.size(out.resolve("none.rls-summary")));
		assertEquals(0, Files.list(out).filter(f -> f.getFileName().toString().startsWith("R_")).count());
	}
}
