/*
 * Checks that committAll recovers when setup fails. A one-connection loopback server answers as
 * the Importer: a Login reply whose only data service has no mimeType, then a program list, then
 * it drains input until the client closes. The test builds MpClientObj without running its
 * constructor, sets only the fields setup reads, and asserts that committAll returns null, gives
 * back the map queue's permit and leaves the TCP link closed.
 */
package com.renbeRio.msac.mpclientobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.mpobj.MpObj;
import com.renbeRio.msac.tcpclientobj.TcpClientObj;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sun.reflect.ReflectionFactory;

public class MpClientObjTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Wraps body in the envelope the client's parser expects.
	 */
	static void reply(OutputStream out, String body) throws IOException {
		out.write(("<?xml version=\"1.0\"?><HDRadio-Envelope><Importer-Message>" + body
				+ "</Importer-Message></HDRadio-Envelope>").getBytes("UTF-8"));
	}

	/** setup that fails with an exception (a data service without mimeType) is reported and frees the map queue */
	@Test
	public void failedSetupIsReportedAndReleasesTheMapQueue() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket s = server.accept()) {
					InputStream in = s.getInputStream();
					byte[] buf = new byte[10000];
					// One read per request, answered in the order the client asks: login first,
					// then the program list.
					in.read(buf);
					reply(s.getOutputStream(), "<LoginResponse result=\"ok\">"
							+ "<Service id=\"4001\" name=\"SyncImage\" type=\"data\"><genre>0</genre></Service></LoginResponse>");
					in.read(buf);
					reply(s.getOutputStream(), "<GetAudioProgramList result=\"ok\"><Services>"
							+ "<Service progId=\"0\" name=\"MPS\" spId=\"SELF\"/></Services></GetAudioProgramList>");
					// Keeps the socket open until the client closes it.
					while (in.read(buf) > 0) {
					}
				} catch (IOException e) {
				}
			}).start();

			LinkedList<MapObj> assoc = new LinkedList<MapObj>();
			assoc.add(new MapObj());
			assoc.get(0).setDataServiceName("SyncImage");
			String assocFile = new File(tmp.getRoot(), "mpClient.xml").getPath();
			MpObj.createMpClientXML(assoc, assocFile);

			// the fields MpClientObj(MsacApp) sets, without starting its thread
			MpClientObj mp = (MpClientObj) ReflectionFactory.getReflectionFactory()
					.newConstructorForSerialization(MpClientObj.class, Object.class.getDeclaredConstructor()).newInstance();
			mp.importerTcpName = "127.0.0.1:" + server.getLocalPort();
			mp.username = mp.password = "msac";
			mp.mpFpFileName = assocFile;
			mp.dataTcp = new TcpClientObj(false);
			mp.dataTcp.setVersion(4.46);
			mp.mapQ = new LinkedList<MapObj>();
			// A single permit: after committAll fails it must be back, as checked below.
			mp.mapQSem = new Semaphore(1);
			mp.mpO = new MpObj();

			assertNull(mp.committAll());
			assertEquals(1, mp.mapQSem.availablePermits());
			assertEquals(TcpClientObj.TCP_CLOSED, mp.dataTcp.tcpOpen);
		}
	}
}
