package com.renbeRio.msac.jmsacApp;

import importer.ImporterStub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Starts the stand-in Importer and MsacApp as the README does, in the copy of the runtime layout
 * that the tests run in (working directory target/run/bin), and sends MSAC requests the way TApp does.
 */
public class MsacTestSupport {

	public static final String CAPTURE = "../data/importer.rls";
	public static final String CFG = "../cfg/jmsacCfg.properties";
	public static ImporterStub importer;

	/**
	 * The stand-in Importer with the association's services, then MsacApp.main; the copied
	 * jmsacCfg.properties gets free ports and the protocol ("UDP" or "TCP") first.
	 */
	public static void start(String protocol) throws Exception {
		new File(CAPTURE).delete();
		importer = new ImporterStub(0, CAPTURE,
				"4001:SyncImage:0:application/x-hdradio-std/image/image-sync",
				"4002:StationLogo:0:application/x-hdradio-std/image/station-logo");
		importer.start();
		Properties cfg = new Properties();
		FileInputStream cfgIn = new FileInputStream(CFG);
		cfg.loadFromXML(cfgIn);
		cfgIn.close();
		cfg.setProperty("Importer IP Address:Port", "127.0.0.1:" + importer.getPort());
		cfg.setProperty("TCP or UDP", protocol);
		cfg.setProperty("UDP Input Port", "" + freePort());
		cfg.setProperty("UDP Output Port", "" + freePort());
		cfg.setProperty("TCP Listen Port", "" + freePort());
		FileOutputStream cfgOut = new FileOutputStream(CFG);
		cfg.storeToXML(cfgOut, null);
		cfgOut.close();
		MsacApp.main(new String[0]);
	}

	static int freePort() throws IOException {
		DatagramSocket u = new DatagramSocket(0);
		ServerSocket t = new ServerSocket(u.getLocalPort());
		int port = u.getLocalPort();
		t.close();
		u.close();
		return port;
	}

	/** one request over UDP to "UDP Input Port", its reply read on "UDP Output Port" */
	public static String request(String xml) throws Exception {
		return request(xml.getBytes("UTF-8"));
	}

	public static String request(byte[] req) throws Exception {
		DatagramSocket in = new DatagramSocket(MsacApp.udpOutPort);
		try {
			in.setSoTimeout(20000);
			DatagramSocket out = new DatagramSocket();
			out.send(new DatagramPacket(req, req.length, InetAddress.getLoopbackAddress(), MsacApp.udpInPort));
			out.close();
			DatagramPacket p = new DatagramPacket(new byte[65536], 65536);
			in.receive(p);
			return new String(p.getData(), 0, p.getLength(), "UTF-8");
		} finally {
			in.close();
		}
	}

	/** one request over TCP to "TCP Listen Port" */
	public static String requestTcp(byte[] req) throws Exception {
		Socket s = new Socket(InetAddress.getLoopbackAddress(), MsacApp.tcpListenPort);
		try {
			s.setSoTimeout(20000);
			OutputStream out = s.getOutputStream();
			out.write(req);
			out.flush();
			InputStream in = s.getInputStream();
			byte[] buf = new byte[65536];
			int n = in.read(buf);
			return new String(buf, 0, n, "UTF-8");
		} finally {
			s.close();
		}
	}

	/** an MSAC-Request envelope around these elements */
	public static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><HDRadio-Envelope><MSAC-Request>" + body
				+ "</MSAC-Request></HDRadio-Envelope>";
	}

	/** waits until the capture holds at least that many bytes; returns what it holds */
	public static byte[] awaitCapture(int minBytes, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		File f = new File(CAPTURE);
		while (System.currentTimeMillis() < end) {
			if (f.length() >= minBytes) {
				break;
			}
			Thread.sleep(200);
		}
		return f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
	}

	/** request(xml + attachment, which may be null) after 100 ms: MsacApp binds its UDP input port anew after each reply */
	public static String requestNext(String xml, byte[] attachment) throws Exception {
		Thread.sleep(100);
		ByteArrayOutputStream req = new ByteArrayOutputStream();
		req.write(xml.getBytes("UTF-8"));
		if (attachment != null) {
			req.write(attachment);
		}
		return request(req.toByteArray());
	}
}
