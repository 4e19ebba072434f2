package com.renbeRio.msac.jmsacApp;

import static com.renbeRio.msac.jmsacApp.MsacTestSupport.*;
import static org.junit.Assert.*;

import importer.ImporterStub;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** MsacApp started from its cfg against the stand-in Importer; requests over UDP */
public class MsacAppTest {

	static byte[] sample;

	@BeforeClass
	public static void startMsac() throws Exception {
		sample = Files.readAllBytes(new File("../script/sample.jpg").toPath());
		start("UDP", "Seconds To Retry Importer Connection", "2");
	}

	/** a passive trigger repeats by itself; an active one waits for the Sync Event */
	static String syncPreSend(int inSec, String service, String trigger) throws Exception {
		return request(envelope("<Msg-Info msgType=\"Sync Pre Send\" dataServiceName=\"" + service
				+ "\" fileName=\"../script/sample.jpg\" songDuration=\"6\" triggerType=\"" + trigger + "\" startTime=\"" + new Date(System.currentTimeMillis() + inSec * 1000L) + "\"/><Lot-Info numRepeats=\"2\"/>"));
	}

	static boolean sampleCaptured(int repeats) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			Map<String, byte[]> objs = lotObjects(awaitCapture(0, 0), 4001);
			int n = 0;
			for (Map.Entry<String, byte[]> e : objs.entrySet()) {
				if (e.getKey().endsWith("_sample.jpg") && java.util.Arrays.equals(sample, e.getValue())) {
					n++;
				}
			}
			if (n >= repeats) {
				return true;
			}
			Thread.sleep(300);
		}
		return false;
	}

	@Test
	public void localTime() throws Exception {
		String rsp = request(envelope("<Msg-Info msgType=\"Local Time\"/>"));
		assertTrue(rsp, rsp.contains("returnString=\"OK\""));
		assertTrue(rsp, rsp.contains("localTime=\""));
	}

	@Test
	public void syncPreSendReachesTheImporterInTwoRepeatsThenSyncEvent() throws Exception {
		String rsp = syncPreSend(3, "SyncImage", "Passive");
		assertTrue(rsp, rsp.contains("returnString=\"OK\""));
		assertTrue("image in the capture, both repeats", sampleCaptured(2));

		// Sync Event moves the sync of an active trigger still pending far ahead to now
		new File(CAPTURE).delete();
		rsp = syncPreSend(600, "SyncImage", "Active");
		assertTrue(rsp, rsp.contains("returnString=\"OK\""));
		rsp = request(envelope("<Msg-Info msgType=\"Sync Event\" dataServiceName=\"SyncImage\" uniqueTag=\"" + attribute(rsp, "uniqueTag")
				+ "\" startTime=\""
				+ new Date() + "\"/>"));
		assertTrue(rsp, rsp.contains("returnString=\"OK\""));
		assertTrue("image sent at the sync event", sampleCaptured(1));
	}

	@Test
	public void asyncSendOfTheStationLogo() throws Exception {
		String rsp = request(envelope("<Msg-Info msgType=\"Async Send\" dataServiceName=\"StationLogo\" fileName=\"../script/logo.png\"/>"));
		assertTrue(rsp, rsp.contains("returnString=\"OK\""));
		byte[] logo = Files.readAllBytes(new File("../script/logo.png").toPath());
		long end = System.currentTimeMillis() + 30000;
		boolean found = false;
		while (!found && System.currentTimeMillis() < end) {
			for (byte[] obj : lotObjects(awaitCapture(0, 0), 4002).values()) {
				found |= java.util.Arrays.equals(logo, obj);
			}
			Thread.sleep(300);
		}
		assertTrue("logo in the capture", found);
	}

	@Test
	public void mistakesAnswerWithAnErrorAndTheServiceGoesOn() throws Exception {
		String rsp = syncPreSend(60, "NoSuchService", "Passive");
		assertFalse(rsp, rsp.contains("returnString=\"OK\""));
		rsp = request(envelope("<Msg-Info msgType=\"Sync Pre Send\" dataServiceName=\"SyncImage\" fileName=\"../script/missing.jpg\"/>"));
		assertTrue(rsp, rsp.contains("returnString=\"Error"));
		rsp = request("<HDRadio-Envelope><MSAC-Request></MSAC-Request></HDRadio-Envelope>");
		assertTrue(rsp, rsp.contains("Error in formatting"));
		assertTrue(request(envelope("<Msg-Info msgType=\"Local Time\"/>")).contains("returnString=\"OK\""));
	}

	@Test
	public void reconnectsWhenTheImporterLinkDrops() throws Exception {
		int port = importer.getPort();
		importer.close();
		Thread.sleep(500);
		new File(CAPTURE).delete();
		importer = new ImporterStub(port, CAPTURE,
				"4001:SyncImage:0:application/x-hdradio-std/image/image-sync",
				"4002:StationLogo:0:application/x-hdradio-std/image/station-logo");
		importer.start();
		assertTrue(syncPreSend(8, "SyncImage", "Passive").contains("returnString=\"OK\""));
		assertTrue("data reaches the new Importer session", sampleCaptured(1));
	}
}
