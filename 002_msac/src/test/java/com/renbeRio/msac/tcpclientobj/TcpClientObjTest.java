/*
 * Feeds canned Importer replies straight into TcpClientObj's parsers, with no socket. A Login
 * reply whose first service is audio must still give the later data service its mimeType, and a
 * program list with result "failed" must be rejected.
 */
package com.renbeRio.msac.tcpclientobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renbeRio.msac.serviceobj.ServiceObj;

import org.junit.Test;

public class TcpClientObjTest {

	/**
	 * Wraps body in the envelope the parsers expect.
	 */
	static byte[] importerMessage(String body) throws Exception {
		return ("<?xml version=\"1.0\"?><HDRadio-Envelope><Importer-Message>" + body
				+ "</Importer-Message></HDRadio-Envelope>").getBytes("UTF-8");
	}

	/** a data service listed after an audio service keeps its own mimeType */
	@Test
	public void loginResponseWithAnAudioServiceFirst() throws Exception {
		TcpClientObj tcp = new TcpClientObj(false);
		byte[] rsp = importerMessage("<LoginResponse result=\"ok\">"
				+ "<Service id=\"1\" name=\"MPS\" type=\"audio\"><genre>0</genre></Service>"
				+ "<Service id=\"4001\" name=\"SyncImage\" type=\"data\"><genre>0</genre>"
				+ "<mimeType>application/x-hdradio-std/image/image-sync</mimeType></Service></LoginResponse>");
		assertTrue(tcp.processLoginRsp(rsp, rsp.length));
		// Index 1 is the data service, since the audio service comes first.
		ServiceObj data = tcp.getServiceQ().get(1);
		assertEquals("SyncImage", data.getName());
		assertEquals("application/x-hdradio-std/image/image-sync", data.getMimeType());
	}

	/** a program list the Importer refuses is a failure */
	@Test
	public void programListWithAFailureResult() throws Exception {
		byte[] rsp = importerMessage("<GetAudioProgramList result=\"failed\"/>");
		// The parsers take a buffer and its count of valid bytes.
		assertFalse(new TcpClientObj(false).processAudioProgramListRsp(rsp, rsp.length));
	}
}
