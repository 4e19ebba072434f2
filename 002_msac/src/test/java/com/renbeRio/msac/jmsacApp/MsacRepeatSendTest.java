/*
 * Checks the Repeat Send Local Check request against one shared MsacApp started over UDP in
 * startMsac. Each test rebuilds its remote directory with remoteDir, sends the request with
 * repeatSend, then checks the LOCK file, the copy under ../data/work and the LOT objects on port
 * 4001. awaitLots polls lots until every expected lot id has completed. The capture is shared and
 * is never cleared between tests, so lots returns every 4001 lot since start. The first test's
 * exact key order therefore assumes no other test sends on 4001 through MsacApp.
 */
package com.renbeRio.msac.jmsacApp;

import static com.renbeRio.msac.jmsacApp.MsacTestSupport.*;
import static org.junit.Assert.*;

import com.renbeRio.msac.dataobj.DataObj;
import com.renbeRio.msac.lotparobj.LotParObj;
import com.renbeRio.msac.mapobj.MapObj;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Repeat Send Local Check through MsacApp: the LOCK handshake in the Remote File Directory's localDirectory,
 * the copy into ../data/work/localDirectory, and the files reaching the stand-in Importer as LOT objects.
 */
public class MsacRepeatSendTest {

	/**
	 * Read once in startMsac, then written into remote directories and compared against copies and
	 * lot contents.
	 */
	static byte[] logo;
	static byte[] sample;

	@BeforeClass
	public static void startMsac() throws Exception {
		// UDP mode, so requests go out through MsacTestSupport.request on the configured UDP
		// ports.
		start("UDP");
		logo = Files.readAllBytes(new File("../script/logo.png").toPath());
		sample = Files.readAllBytes(new File("../script/sample.jpg").toPath());
	}

	/** ../data/remote/name, emptied, holding these files (name, bytes, name, bytes, ...) */
	static File remoteDir(String name, Object... files) throws Exception {
		// Both the work copy and the remote directory are created and emptied, so leftovers from
		// an earlier run cannot satisfy the checks.
		File dir = new File("../data/remote/" + name);
		for (File d : new File[] { new File("../data/work/" + name), dir }) {
			d.mkdirs();
			// Only one level is emptied; delete on a non-empty subdirectory returns false and is
			// ignored.
			for (File f : d.listFiles()) {
				f.delete();
			}
		}
		// Files come in name/bytes pairs. An odd count throws ArrayIndexOutOfBoundsException at
		// files[i + 1], and wrong types throw ClassCastException.
		for (int i = 0; i < files.length; i += 2) {
			Files.write(new File(dir, (String) files[i]).toPath(), (byte[]) files[i + 1]);
		}
		return dir;
	}

	static String repeatSend(String service, String dir, int lockAttempts) throws Exception {
		// The attachment is null, so only the XML envelope is sent.
		return requestWithAttachment(envelope("<Msg-Info msgType=\"Repeat Send Local Check\" dataServiceName=\"" + service
				+ "\" localDirectory=\"" + dir + "\" lockAttempts=\"" + lockAttempts + "\" checkQuanta=\"directory\"/>"
				+ "<Lot-Info numRepeats=\"1\"/>"), null);
	}

	/** the LOT objects complete in the capture for that port, by lot id in the order they completed */
	static Map<Integer, String> lots(int port) throws Exception {
		// Insertion order keeps the order in which lot ids first completed.
		Map<Integer, String> done = new LinkedHashMap<Integer, String>();
		for (Map.Entry<String, byte[]> obj : lotObjects(awaitCapture(0, 0), port).entrySet()) {
			// Keys look like "R_<repeat>_lotId_<id>_<name>", so index 3 is the id even when the
			// name holds underscores; "R_0_lotId_1000_logo.png" gives 1000.
			int id = Integer.parseInt(obj.getKey().split("_")[3]);
			// Later repeats of the same lot are skipped, which keeps each id at its first
			// completion.
			if (!done.containsKey(id)) {
				done.put(id, text(obj.getValue()));
			}
		}
		return done;
	}

	static Map<Integer, String> awaitLots(Integer... ids) throws Exception {
		Map<Integer, String> lots = lots(4001);
		// At most 150 polls 200 ms apart, about 30 s.
		for (int i = 0; i < 150 && !lots.keySet().containsAll(Arrays.asList(ids)); i++) {
			Thread.sleep(200);
			lots = lots(4001);
		}
		assertTrue(lots.keySet().toString(), lots.keySet().containsAll(Arrays.asList(ids)));
		return lots;
	}

	static String text(byte[] b) throws Exception {
		// ISO-8859-1 maps each byte to one char, so byte contents compare losslessly as strings
		// and can go into sets.
		return new String(b, "ISO-8859-1");
	}

	@Test
	public void copiesTheDirectoryAndSendsItsFilesInTurnThenInTheOrderOfFileSeqList() throws Exception {
		File remote = remoteDir("slides", "logo.png", logo, "sample.jpg", sample);
		String rsp = repeatSend("SyncImage", "slides", 4);
		assertTrue(rsp, rsp.contains("returnString=\"OK\""));
		// After a successful send, the LOCK file exists but is empty.
		assertEquals("", text(Files.readAllBytes(new File(remote, "LOCK").toPath())));
		assertArrayEquals(sample, Files.readAllBytes(new File("../data/work/slides/sample.jpg").toPath()));
		Map<Integer, String> lots = awaitLots(1000, 1001);
		// Compared as sets because the order of the two files is not fixed.
		assertEquals(new HashSet<String>(Arrays.asList(text(logo), text(sample))), new HashSet<String>(lots.values()));

		// the list names the files by template, their lot ids (hex) in the names; other.txt is not listed
		remoteDir("seq", "a_10.png", logo, "b_20.jpg", sample, "other.txt", "other".getBytes(), "fileSeqList.xml",
				("<HDRadio-Envelope><MSAC-CFG><File-Sequence-Info><Parameters forceReset=\"true\"/><File name=\"b_LOTID\"/>"
						+ "<File name=\"a_LOTID\"/></File-Sequence-Info></MSAC-CFG></HDRadio-Envelope>").getBytes());
		// The list orders b before a. Lot ids come from the hex in the names, so b_20 is 0x20 = 32
		// and a_10 is 0x10 = 16.
		rsp = repeatSend("SyncImage", "seq", 4);
		assertTrue(rsp, rsp.contains("returnString=\"OK\""));
		lots = awaitLots(0x20, 0x10);
		// Exactly four lots shows that other.txt went out as no lot, and that b completed before
		// a, as the list orders them.
		assertEquals(Arrays.asList(1000, 1001, 0x20, 0x10), new ArrayList<Integer>(lots.keySet()));
		assertEquals(text(sample), lots.get(0x20));
		assertEquals(text(logo), lots.get(0x10));
	}

	@Test
	public void sendingTheDirectoryToCompletionEndsAfterItsRepeats() throws Exception {
		remoteDir("term", "logo.png", logo, "sample.jpg", sample);
		LotParObj lotP = new LotParObj();
		lotP.setLotEnable(true);
		lotP.setLotNumRepeats((byte) 1);
		// Drives a DataObj directly, without the scheduler, to count the packets it yields.
		DataObj dir = new DataObj(new MapObj(), DataObj.DATA_MSG_TYPE_REPEAT_SEND_LOCAL_CHECK, "term", 1, lotP, null, 0);
		dir.createDir(new File("../data/remote"), new File("../data/work"));
		assertTrue(dir.copyRepeatSendDir());
		int packets = 0;
		// Capped at 1000 calls; null results are not counted as packets.
		for (int i = 0; i < 1000 && !dir.isDirSendCompleteTerm(); i++) {
			packets += dir.dirSendGetBytesTerm(dir.getLotDataSize()) != null ? 1 : 0;
		}
		assertTrue(dir.isDirSendCompleteTerm());
		// Each file goes out once in 256-byte packets, rounded up; a 600-byte file gives (600 +
		// 255) / 256 = 3.
		assertEquals((logo.length + 255) / 256 + (sample.length + 255) / 256, packets);
	}

	@Test
	public void serverLockMeansBusyUntilTheServerClearsIt() throws Exception {
		// A LOCK holding "SERVER" makes MSAC refuse the directory; with lockAttempts 2 it gives
		// up.
		File remote = remoteDir("busy", "logo.png", logo, "LOCK", "SERVER".getBytes());
		File lock = new File(remote, "LOCK");
		String rsp = repeatSend("StationLogo", "busy", 2);
		assertTrue(rsp, rsp.contains("could not get dirLock"));
		// The content is left unchanged and no copy is made.
		assertEquals("SERVER", text(Files.readAllBytes(lock.toPath())));
		assertFalse(new File("../data/work/busy/logo.png").exists());

		// Empties the LOCK after 600 ms, so the following request with 20 attempts can take the
		// lock.
		new Thread(() -> {
			try {
				Thread.sleep(600);
				Files.write(lock.toPath(), new byte[0]);
			} catch (Exception e) {
				// An exception here ends only this thread; the test then fails on the reply check.
				throw new RuntimeException(e);
			}
		}).start();
		rsp = repeatSend("StationLogo", "busy", 20);
		assertTrue(rsp, rsp.contains("returnString=\"OK\""));
		assertArrayEquals(logo, Files.readAllBytes(new File("../data/work/busy/logo.png").toPath()));
	}
}
