/*
 * Starts MsacApp once for the whole class through the shared start helper with TCP as transport.
 * It then checks that a TApp script reaches the Importer over TCP, and that a client which drops
 * its connection does not stop the next TCP request from getting an answer.
 */
package com.renbeRio.msac.jmsacApp;

import static com.renbeRio.msac.jmsacApp.MsacTestSupport.*;
import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/** MsacApp and TApp with "TCP or UDP" set to TCP */
public class MsacAppTcpTest {

	@BeforeClass
	public static void startMsac() throws Exception {
		start("TCP");
	}

	@Test
	public void tAppRequestsOverTcpAndTheLogoReachesTheImporter() throws Exception {
		String[] rsp = runTApp("TCP", "AsyncSend.xml");
		assertTrue(rsp[0], rsp[0].contains("returnString=\"OK\""));
		assertTrue("logo in the capture", awaitLotObject(4002, "../script/logo.png", 1));
	}

	@Test
	public void aClientThatDropsItsConnectionDoesNotStopTheNextOnes() throws Exception {
		byte[] localTime = envelope("<Msg-Info msgType=\"Local Time\"/>").getBytes("UTF-8");
		Socket dropped = new Socket(InetAddress.getLoopbackAddress(), MsacApp.tcpListenPort);
		dropped.getOutputStream().write(localTime);
		// A linger time of 0 makes close reset the connection instead of closing it in order, so
		// the server sees the connection broken off.
		dropped.setSoLinger(true, 0);
		dropped.close();
		assertEquals("OK", attribute(requestTcp(localTime), "returnString"));
	}
}
