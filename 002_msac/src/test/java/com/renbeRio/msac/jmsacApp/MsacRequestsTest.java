/*
 * Sends single UDP requests to one shared MsacApp and checks each reply's attributes, plus what
 * reaches the ImporterStub. Arrivals are seen as complete LOT objects in the capture, through
 * awaitLot, and as ImporterStub log lines for service 4002, collected in logoReplies. startMsac
 * waits for the session and installs the appender before the Async Send of logo.png, and it keeps
 * that reply in logo. send builds a file request, at gives a start time relative to now, and
 * tagged repeats an earlier reply's uniqueTag. Tests that queue a send end by cancelling it.
 */
package com.renbeRio.msac.jmsacApp;

import static com.renbeRio.msac.jmsacApp.MsacTestSupport.*;
import static org.junit.Assert.*;

import com.renbeRio.msac.dataobj.DataObj;
import com.renbeRio.msac.scheduleobj.ScheduleObj;

import importer.ImporterStub;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Requests over UDP to MsacApp feeding the stand-in Importer, with a station logo (Async Send)
 * on air all along; what MSAC sends is read back from the Importer's capture and its log.
 */
public class MsacRequestsTest {

	/**
	 * Synchronized because the appender adds from logging threads while tests copy the list; only
	 * lines naming serviceID 4002 are kept.
	 */
	static final List<String> logoReplies = Collections.synchronizedList(new ArrayList<String>());
	static String logo;

	@BeforeClass
	public static void startMsac() throws Exception {
		start("UDP");
		awaitSession(5000);
		Logger stub = Logger.getLogger(ImporterStub.class);
		stub.setLevel(Level.DEBUG);
		// Non-additive, so the DEBUG lines stay out of the root logger's appenders.
		stub.setAdditivity(false);
		stub.addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent e) {
				if (e.getRenderedMessage().contains("serviceID=\"4002\"")) {
					logoReplies.add(e.getRenderedMessage());
				}
			}
			public void close() {
			}
			public boolean requiresLayout() {
				return false;
			}
		});
		// Kept for its uniqueTag, which the rate test uses to find the queued object.
		logo = send("Async Send", "StationLogo", "logo.png", "");
	}

	static String req(String body) throws Exception {
		return request(envelope(body));
	}

	static String send(String msgType, String service, String file, String attrs) throws Exception {
		return req("<Msg-Info msgType=\"" + msgType + "\" dataServiceName=\"" + service + "\" fileName=\"../script/"
				+ file + "\" " + attrs + "/><Lot-Info numRepeats=\"1\"/>");
	}

	static String at(int seconds) {
		// Uses Date.toString format; seconds * 1000L is a long product, so at(600) is ten minutes
		// ahead.
		return "startTime=\"" + new Date(System.currentTimeMillis() + seconds * 1000L) + "\" ";
	}

	static String tagged(String msgType, String service, String rsp) throws Exception {
		// If rsp has no uniqueTag, attribute returns null and the text "null" is sent as the tag.
		return req("<Msg-Info msgType=\"" + msgType + "\" dataServiceName=\"" + service + "\" uniqueTag=\""
				+ attribute(rsp, "uniqueTag") + "\"/>");
	}

	/** waits for the whole LOT object of that reply in the capture for that port; null if it does not come */
	static byte[] awaitLot(String rsp, int port, long ms) throws Exception {
		// The sleep sits in the update clause, so the capture is checked at once and then every
		// 100 ms until ms runs out.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(100)) {
			for (Map.Entry<String, byte[]> lot : lotObjects(awaitCapture(0, 0), port).entrySet()) {
				// Underscores on both sides keep lot id 42 from matching 421.
				if (lot.getKey().contains("_lotId_" + attribute(rsp, "lotId") + "_")) {
					return lot.getValue();
				}
			}
		}
		return null;
	}

	@Test
	public void otherSendGoesOutAsALotObjectOfTheService() throws Exception {
		String rsp = send("Other Send", "StationLogo", "logo.png", "");
		assertEquals(rsp, "OK", attribute(rsp, "returnString"));
		assertArrayEquals(Files.readAllBytes(Paths.get("../script/logo.png")), awaitLot(rsp, 4002, 10000));
		tagged("Cancel Send", "StationLogo", rsp);
	}

	@Test
	public void statusRequestAnswersForATagOrAServiceAndAnErrorForAnUnknownTag() throws Exception {
		// Starting 600 s ahead keeps the send Pending while its status is asked.
		String send = send("Sync Pre Send", "SyncImage", "sample.jpg", at(600));
		String rsp = tagged("Status Request", "SyncImage", send);
		assertEquals(rsp, "OK", attribute(rsp, "returnString"));
		assertEquals(attribute(send, "uniqueTag"), attribute(rsp, "uniqueTag"));
		assertEquals("Pending", attribute(rsp, "state"));
		rsp = req("<Msg-Info msgType=\"Status Request\" dataServiceName=\"SyncImage\"/>");
		assertEquals(rsp, "OK", attribute(rsp, "returnString"));
		// The leading space lets attribute find the made-up tag, which matches no queued send.
		rsp = tagged("Status Request", "SyncImage", " uniqueTag=\"Mon Jan 01 00:00:00:000 UTC 2001\"");
		assertTrue(rsp, attribute(rsp, "returnString").startsWith("did not find match"));
		assertEquals("OK", attribute(tagged("Cancel Send", "SyncImage", send), "returnString"));
	}

	@Test
	public void cancelSendShowsInTheStatusAndStopsTheData() throws Exception {
		// Would go out after about 3 s; the 4 s wait with no lot shows the cancel stopped it.
		String send = send("Sync Pre Send", "SyncImage", "sample.jpg", at(3));
		String rsp = tagged("Cancel Send", "SyncImage", send);
		assertEquals(rsp, "OK", attribute(rsp, "returnString"));
		assertEquals("Canceled", attribute(rsp, "state"));
		assertEquals("Canceled", attribute(tagged("Status Request", "SyncImage", send), "state"));
		assertNull(awaitLot(send, 4001, 4000));
	}

	@Test
	public void modifyStartBringsAPendingSendForward() throws Exception {
		// Queued 600 s ahead, so a lot within 8 s can only come from the Modify Start moving it to
		// 3 s.
		String send = send("Sync Pre Send", "SyncImage", "sample.jpg", at(600) + "songDuration=\"20\"");
		String rsp = req("<Msg-Info msgType=\"Modify Start\" dataServiceName=\"SyncImage\" uniqueTag=\""
				+ attribute(send, "uniqueTag") + "\" " + at(3) + "/>");
		assertEquals(rsp, "OK", attribute(rsp, "returnString"));
		assertNotNull(awaitLot(send, 4001, 8000));
		tagged("Cancel Send", "SyncImage", send);
	}

	@Test
	public void modifyStartWithoutATagIsAnsweredWithAnError() throws Exception {
		String rsp = req("<Msg-Info msgType=\"Modify Start\" dataServiceName=\"SyncImage\" " + at(3) + "/>");
		assertTrue(rsp, attribute(rsp, "returnString").startsWith("did not find match"));
	}

	@Test
	public void requestsAreAnsweredAfterARequestThatGetsNoReply() throws Exception {
		// An FTP File Copy without a user gets no reply, so it is sent raw instead of through
		// request, which would wait for one.
		byte[] ftpWithoutUser = envelope("<Msg-Info msgType=\"FTP File Copy\" ftpSite=\"127.0.0.1\" fileSource=\"sample.jpg\""
				+ " fileDestination=\"no-user.jpg\"/>").getBytes("UTF-8");
		// Same pause request uses before sending.
		Thread.sleep(200);
		DatagramSocket out = new DatagramSocket();
		out.send(new DatagramPacket(ftpWithoutUser, ftpWithoutUser.length, InetAddress.getLoopbackAddress(), MsacApp.udpInPort));
		out.close();
		assertEquals("OK", attribute(req("<Msg-Info msgType=\"Local Time\"/>"), "returnString"));
	}

	@Test
	public void increaseAsyncSendRateRaisesTheLogoRateForTheSongDuration() throws Exception {
		DataObj async = null;
		// dataQ is read under dataQSem; the loop keeps the last entry whose tag matches the logo
		// reply.
		MsacApp.scheduler.dataQSem.acquire();
		for (DataObj d : MsacApp.scheduler.dataQ) {
			async = attribute(logo, "uniqueTag").equals(d.getUniqueTag()) ? d : async;
		}
		MsacApp.scheduler.dataQSem.release();
		// Waits up to 5 s for the logo send to become ACTIVE before reading its rate.
		for (long end = System.currentTimeMillis() + 5000; async.getState() != DataObj.DATA_STATE_ACTIVE && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		ScheduleObj schedule = async.getSchedule();
		int rate = schedule.getScheduleRate();
		String rsp = req("<Msg-Info msgType=\"Increase Async Send Rate\" dataServiceName=\"StationLogo\" songDuration=\"2\"/>");
		assertEquals(rsp, "OK", attribute(rsp, "returnString"));
		// The rate rises by 240000 / songDuration: 120000 for a duration of 2.
		assertEquals(rate + 240000 / 2, schedule.getScheduleRate());
		// Polls up to 6 s for the rate to fall back after the 2 s duration.
		for (long end = System.currentTimeMillis() + 6000; schedule.getScheduleRate() != rate && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		assertEquals(rate, schedule.getScheduleRate());
	}

	@Test
	public void cancelAndSetIncludeInSigMarkTheServicesDataReplies() throws Exception {
		// Each pair gives the request type and the includeInSig value its replies must carry.
		for (String[] r : new String[][] { { "Cancel Include In Sig", "false" }, { "Set Include In Sig", "true" } }) {
			// Only replies logged after this count are looked at.
			int seen = logoReplies.size();
			String rsp = req("<Msg-Info msgType=\"" + r[0] + "\" dataServiceName=\"StationLogo\"/>");
			assertEquals(rsp, "OK", attribute(rsp, "returnString"));
			List<String> replies = new ArrayList<String>();
			for (long end = System.currentTimeMillis() + 8000; replies.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(100)) {
				replies = new ArrayList<String>(logoReplies);
				// Works on a copy, so the appender thread can keep adding while the view is read.
				replies = replies.subList(seen, replies.size());
			}
			// If nothing came within 8 s, get(0) throws and the test fails.
			assertTrue(r[0] + " " + replies, replies.get(0).contains("includeInSig=\"" + r[1] + "\""));
		}
	}
}
