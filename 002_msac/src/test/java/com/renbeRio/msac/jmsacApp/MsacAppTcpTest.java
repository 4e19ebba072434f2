package com.renbeRio.msac.jmsacApp;

import static com.renbeRio.msac.jmsacApp.MsacTestSupport.*;
import static org.junit.Assert.*;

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
}
