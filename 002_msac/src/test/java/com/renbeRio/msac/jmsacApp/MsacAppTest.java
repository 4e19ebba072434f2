package com.renbeRio.msac.jmsacApp;

import static com.renbeRio.msac.jmsacApp.MsacTestSupport.*;
import static org.junit.Assert.*;

import importer.ImporterStub;

import java.io.File;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/** MsacApp started from its cfg against the stand-in Importer; requests over UDP */
public class MsacAppTest {

	@BeforeClass
	public static void startMsac() throws Exception {
		// The extra pair sets "Seconds To Retry Importer Connection" to 2, which keeps
		// reconnectsWhenTheImporterLinkDrops short.
		start("UDP", "Seconds To Retry Importer Connection", "2");
	}

	/** a passive trigger repeats by itself; an active one waits for the Sync Event */
	static String syncPreSend(int inSec, String service, String trigger) throws Exception {
		// startTime is Date.toString of now plus inSec seconds; for example inSec 3 asks for a
		// send three seconds from now, with two repeats.
		return request(envelope("<Msg-Info msgType=\"Sync Pre Send\" dataServiceName=\"" + service
				+ "\" fileName=\"../script/sample.jpg\" songDuration=\"6\" triggerType=\"" + trigger + "\" startTime=\"" + new Date(System.currentTimeMillis() + inSec * 1000L) + "\"/><Lot-Info numRepeats=\"2\"/>"));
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
		assertTrue("image in the capture, both repeats", awaitLotObject(4001, "../script/sample.jpg", 2));

		// Sync Event moves the sync of an active trigger still pending far ahead to now
		new File(CAPTURE).delete();
		// With a start 600 seconds away and an Active trigger, only the Sync Event below can bring
		// the send inside the test's wait.
		rsp = syncPreSend(600, "SyncImage", "Active");
		assertTrue(rsp, rsp.contains("returnString=\"OK\""));
		// The uniqueTag from the Sync Pre Send reply tells MsacApp which pending send the event
		// applies to.
		rsp = request(envelope("<Msg-Info msgType=\"Sync Event\" dataServiceName=\"SyncImage\" uniqueTag=\"" + attribute(rsp, "uniqueTag")
				+ "\" startTime=\""
				+ new Date() + "\"/>"));
		assertTrue(rsp, rsp.contains("returnString=\"OK\""));
		assertTrue("image sent at the sync event", awaitLotObject(4001, "../script/sample.jpg", 1));
	}

	@Test
	public void asyncSendOfTheStationLogo() throws Exception {
		String rsp = request(envelope("<Msg-Info msgType=\"Async Send\" dataServiceName=\"StationLogo\" fileName=\"../script/logo.png\"/>"));
		assertTrue(rsp, rsp.contains("returnString=\"OK\""));
		assertTrue("logo in the capture", awaitLotObject(4002, "../script/logo.png", 1));
	}

	@Test
	public void mistakesAnswerWithAnErrorAndTheServiceGoesOn() throws Exception {
		// An unknown data service name must not be answered with OK.
		String rsp = syncPreSend(60, "NoSuchService", "Passive");
		assertFalse(rsp, rsp.contains("returnString=\"OK\""));
		rsp = request(envelope("<Msg-Info msgType=\"Sync Pre Send\" dataServiceName=\"SyncImage\" fileName=\"../script/missing.jpg\"/>"));
		assertTrue(rsp, rsp.contains("returnString=\"Error"));
		// An envelope whose MSAC-Request holds no Msg-Info is answered with a formatting error.
		rsp = request("<HDRadio-Envelope><MSAC-Request></MSAC-Request></HDRadio-Envelope>");
		assertTrue(rsp, rsp.contains("Error in formatting"));
		// A Local Time request still gets OK, which shows the service is still running after the
		// errors.
		assertTrue(request(envelope("<Msg-Info msgType=\"Local Time\"/>")).contains("returnString=\"OK\""));
	}

	@Test
	public void reconnectsWhenTheImporterLinkDrops() throws Exception {
		int port = importer.getPort();
		importer.close();
		Thread.sleep(500);
		new File(CAPTURE).delete();
		// Each mapping string ties an Importer port to a data service name and MIME type, 4001 for
		// SyncImage and 4002 for StationLogo.
		importer = new ImporterStub(port, CAPTURE,
				"4001:SyncImage:0:application/x-hdradio-std/image/image-sync",
				"4002:StationLogo:0:application/x-hdradio-std/image/station-logo");
		importer.start();
		// A start 8 seconds away gives MsacApp time to reconnect on its 2-second retry before the
		// image is due.
		assertTrue(syncPreSend(8, "SyncImage", "Passive").contains("returnString=\"OK\""));
		assertTrue("data reaches the new Importer session", awaitLotObject(4001, "../script/sample.jpg", 1));
	}

	@Test
	public void tAppSendsItsScriptsAndWritesTheResponses() throws Exception {
		String[] rsp = runTApp("UDP", "LocalTime.xml", "Delay.xml", "SyncPreSend.xml", "StatusRequest.xml");
		assertTrue(rsp[0], rsp[0].contains("msgType=\"Local Time\"") && rsp[0].contains("returnString=\"OK\""));
		// The Delay script only pauses TApp, so its slot in the result stays null.
		assertNull("a tester delay has no reply", rsp[1]);
		assertTrue(rsp[2], rsp[2].contains("returnString=\"OK\""));
		// the Status Request carries the uniqueTag TApp kept from the Sync Pre Send reply
		assertTrue(rsp[3], rsp[3].contains("returnString=\"OK\""));
		assertEquals(attribute(rsp[2], "uniqueTag"), attribute(rsp[3], "uniqueTag"));
	}
}
