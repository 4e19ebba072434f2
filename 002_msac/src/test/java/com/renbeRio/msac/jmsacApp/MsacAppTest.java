package com.renbeRio.msac.jmsacApp;

import static com.renbeRio.msac.jmsacApp.MsacTestSupport.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** MsacApp started from its cfg against the stand-in Importer; requests over UDP */
public class MsacAppTest {

	@BeforeClass
	public static void startMsac() throws Exception {
		start("UDP");
	}

	@Test
	public void localTime() throws Exception {
		String rsp = request(envelope("<Msg-Info msgType=\"Local Time\"/>"));
		assertTrue(rsp, rsp.contains("returnString=\"OK\""));
		assertTrue(rsp, rsp.contains("localTime=\""));
	}
}
