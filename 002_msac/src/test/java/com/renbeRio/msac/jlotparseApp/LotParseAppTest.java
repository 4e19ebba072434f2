package com.renbeRio.msac.jlotparseApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renbeRio.msac.lotobj.LotObj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.GregorianCalendar;
import java.util.Properties;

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
		Files.copy(Paths.get("../cfg/log4j.properties"), root.resolve("cfg/log4j.properties"));
		Properties cfg = new Properties();
		cfg.setProperty("Input File Name", input);
		cfg.setProperty("Output Directory Name", "../data/out");
		try (OutputStream out = new FileOutputStream(root.resolve("cfg/jlotParseCfg.properties").toFile())) {
			cfg.storeToXML(out, null);
		}
		File console = root.resolve("console.txt").toFile();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				LotParseApp.class.getName()).directory(root.resolve("bin").toFile()).redirectErrorStream(true).redirectOutput(console).start();
		int rc = p.waitFor();
		assertEquals(new String(Files.readAllBytes(console.toPath())), 0, rc);
		return new String(Files.readAllBytes(root.resolve("data/logFile")));
	}

	@Test
	public void twoRepeatsOfAnRlsCaptureComeOutWholeAndAreListed() throws Exception {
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
			capture.write(new byte[] { 0, 0, 0, 0, 0x0f, (byte)0xa1, (byte)seq, 0, (byte)packet.length, (byte)(packet.length >> 8) });
			capture.write(packet);
		}
		Files.write(tmp.getRoot().toPath().resolve("cap.rls"), capture.toByteArray());

		run("../cap.rls");
		Path out = tmp.getRoot().toPath().resolve("data/out");
		assertArrayEquals(data, Files.readAllBytes(out.resolve("R_2_lotId_77_pic.jpg")));
		assertArrayEquals(data, Files.readAllBytes(out.resolve("R_1_lotId_77_pic.jpg")));
		assertEquals("filing --> R_2_lotId_77_pic.jpg\nfiling --> R_1_lotId_77_pic.jpg\n",
				new String(Files.readAllBytes(out.resolve("cap.rls-summary"))).replace(System.lineSeparator(), "\n"));
	}

	@Test
	public void missingInputFileIsLoggedAndNothingIsReassembled() throws Exception {
		String log = run("../data/none.rls");
		assertTrue(log, log.contains("error opening the file ../data/none.rls"));
		Path out = tmp.getRoot().toPath().resolve("data/out");
		assertEquals(0, Files.size(out.resolve("none.rls-summary")));
		assertEquals(0, Files.list(out).filter(f -> f.getFileName().toString().startsWith("R_")).count());
	}
}
