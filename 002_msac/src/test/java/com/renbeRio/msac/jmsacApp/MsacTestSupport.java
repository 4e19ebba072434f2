package com.renbeRio.msac.jmsacApp;

import com.renbeRio.msac.lotobj.LotObj;
import com.renbeRio.msac.tcpclientobj.TcpClientObj;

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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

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
	 * jmsacCfg.properties gets free ports, the protocol ("UDP" or "TCP") and the key/value pairs first.
	 */
	public static void start(String protocol, String... keyValues) throws Exception {
		// Deleted so the capture holds only this run's packets.
		new File(CAPTURE).delete();
		importer = new ImporterStub(0, CAPTURE,
				"4001:SyncImage:0:application/x-hdradio-std/image/image-sync",
				"4002:StationLogo:0:application/x-hdradio-std/image/station-logo");
		importer.start();
		Properties cfg = new Properties();
		FileInputStream cfgIn = new FileInputStream(CFG);
		cfg.loadFromXML(cfgIn);
		cfgIn.close();
		// Every port is chosen anew, so earlier runs or other processes cannot collide with this
		// one.
		cfg.setProperty("Importer IP Address:Port", "127.0.0.1:" + importer.getPort());
		cfg.setProperty("TCP or UDP", protocol);
		cfg.setProperty("UDP Input Port", "" + freePort());
		cfg.setProperty("UDP Output Port", "" + freePort());
		cfg.setProperty("TCP Listen Port", "" + freePort());
		// Pairs of key and value; an odd trailing key is ignored.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			cfg.setProperty(keyValues[i], keyValues[i + 1]);
		}
		// Overwrites the copied cfg that MsacApp.main reads; tests that change keys restore it
		// themselves.
		FileOutputStream cfgOut = new FileOutputStream(CFG);
		cfg.storeToXML(cfgOut, null);
		cfgOut.close();
		MsacApp.main(new String[0]);
	}

	/**
	 * A port free for both UDP and TCP: the ServerSocket throws if TCP already has it. Both are
	 * closed before return, so it can still be taken in between.
	 */
	static int freePort() throws IOException {
		DatagramSocket u = new DatagramSocket(0);
		ServerSocket t = new ServerSocket(u.getLocalPort());
		int port = u.getLocalPort();
		t.close();
		u.close();
		return port;
	}

	/**
	 * One request over UDP to "UDP Input Port", its reply read on "UDP Output Port"; sent after a
	 * pause, as MSAC opens its input socket anew after each reply.
	 */
	public static String request(String xml) throws Exception {
		return request(xml.getBytes("UTF-8"));
	}

	public static String request(byte[] req) throws Exception {
		// Bound before sending so the reply cannot arrive ahead of the listening socket.
		DatagramSocket in = new DatagramSocket(MsacApp.udpOutPort);
		try {
			// No reply within 20 s throws SocketTimeoutException.
			in.setSoTimeout(20000);
			Thread.sleep(200);
			DatagramSocket out = new DatagramSocket();
			out.send(new DatagramPacket(req, req.length, InetAddress.getLoopbackAddress(), MsacApp.udpInPort));
			out.close();
			// 65536 bytes covers any UDP datagram, so no reply is truncated.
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
			// The reply is whatever the first read returns.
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
		// A timeout of 0 does not wait: it returns what the capture holds now, or an empty array
		// if there is no file.
		while (System.currentTimeMillis() < end) {
			if (f.length() >= minBytes) {
				break;
			}
			Thread.sleep(200);
		}
		return f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
	}

	/**
	 * The LOT objects of that port in the capture, reassembled from their RLS packets, by
	 * "R_<repeat>_lotId_<id>_<name>" as LotParseApp names them, in the order they completed; only complete ones.
	 */
	public static Map<String, byte[]> lotObjects(byte[] capture, int port) {
		Map<String, byte[]> objs = new HashMap<String, byte[]>();
		Map<String, Set<Integer>> got = new HashMap<String, Set<Integer>>();
		Map<String, byte[]> done = new LinkedHashMap<String, byte[]>();
		LotObj rx = new LotObj();
		// Each record has a 10-byte header: port big-endian at bytes 4–5, payload length
		// little-endian at 8–9. Bytes 0x0F 0xA1 give port 4001; 0x2C 0x01 give length 300.
		for (int off = 0; off + 10 <= capture.length; ) {
			int pktPort = ((capture[off + 4] & 0xff) << 8) | (capture[off + 5] & 0xff);
			int len = (capture[off + 8] & 0xff) | ((capture[off + 9] & 0xff) << 8);
			// A payload cut off at the end of the capture is zero-padded by copyOfRange.
			byte[] pkt = Arrays.copyOfRange(capture, off + 10, off + 10 + len);
			off += 10 + len;
			if (pktPort != port) {
				continue;
			}
			// The one LotObj is reused; each parse replaces the fields read below, and hdrLen
			// bytes of header precede the file data.
			int hdrLen = rx.parseLotHdrForCdm(pkt);
			String key = "R_" + rx.getParsedRepeatNum() + "_lotId_" + rx.getParsedLotId() + "_" + rx.getFileName();
			if (!objs.containsKey(key)) {
				objs.put(key, new byte[rx.getFileSize()]);
				got.put(key, new HashSet<Integer>());
			}
			byte[] obj = objs.get(key);
			// Positions count 256-byte blocks: position 3 starts at byte 768.
			int at = rx.getPosition() * 256;
			// A packet whose data would run past the file size is not copied or counted.
			if (at + len - hdrLen <= obj.length) {
				System.arraycopy(pkt, hdrLen, obj, at, len - hdrLen);
				got.get(key).add(rx.getPosition());
			}
			// Complete once every block position has been seen: a 600-byte file needs 3. Repeated
			// positions count once. A later put of the same key keeps its place.
			if (got.get(key).size() == (obj.length + 255) / 256) {
				done.put(key, obj);
			}
		}
		return done;
	}

	/** the value of that attribute in a reply */
	public static String attribute(String rsp, String name) {
		// The leading space keeps "lotId" from matching inside a longer name; + 3 skips the space,
		// '=' and the quote. Null if absent.
		int at = rsp.indexOf(" " + name + "=\"");
		return at < 0 ? null : rsp.substring(at + name.length() + 3, rsp.indexOf('"', at + name.length() + 3));
	}

	/**
	 * TApp started as its README command does, on these ../script/ files, with jtCfg.properties
	 * pointed at the running MSAC; returns the Response files' contents once the last one is written (null: no reply).
	 */
	public static String[] runTApp(String protocol, String... scripts) throws Exception {
		Properties cfg = new Properties();
		FileInputStream cfgIn = new FileInputStream("../cfg/jtCfg.properties");
		cfg.loadFromXML(cfgIn);
		cfgIn.close();
		cfg.setProperty("TCP or UDP", protocol);
		// TApp sends to MSAC's input port and listens on MSAC's output port.
		cfg.setProperty("UDP Output Port", "" + MsacApp.udpInPort);
		cfg.setProperty("UDP Input Port", "" + MsacApp.udpOutPort);
		cfg.setProperty("TCP Listen Port", "" + MsacApp.tcpListenPort);
		FileOutputStream cfgOut = new FileOutputStream("../cfg/jtCfg.properties");
		cfg.storeToXML(cfgOut, null);
		cfgOut.close();
		for (String f : scripts) {
			// Old Response files are removed so the wait below sees only this run's.
			new File("../script/Response-" + f).delete();
		}
		com.renbeRio.msac.jtApp.TApp.main(scripts);
		File last = new File("../script/Response-" + scripts[scripts.length - 1]);
		// Up to 60 s for the last Response file, then 200 ms for its writing to finish; earlier
		// files are expected by then.
		long end = System.currentTimeMillis() + 60000;
		while (!last.exists() && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		Thread.sleep(200);
		String[] rsp = new String[scripts.length];
		for (int i = 0; i < scripts.length; i++) {
			File f = new File("../script/Response-" + scripts[i]);
			rsp[i] = f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : null;
		}
		return rsp;
	}

	/** waits up to 30 s until that many copies (repeats) of the file are in the capture for that port */
	public static boolean awaitLotObject(int port, String file, int copies) throws Exception {
		byte[] expected = Files.readAllBytes(new File(file).toPath());
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			int n = 0;
			for (byte[] obj : lotObjects(awaitCapture(0, 0), port).values()) {
				n += Arrays.equals(expected, obj) ? 1 : 0;
			}
			if (n >= copies) {
				return true;
			}
			Thread.sleep(300);
		}
		return false;
	}

	/** request(xml + attachment, which may be null) */
	public static String requestWithAttachment(String xml, byte[] attachment) throws Exception {
		ByteArrayOutputStream req = new ByteArrayOutputStream();
		req.write(xml.getBytes("UTF-8"));
		if (attachment != null) {
			req.write(attachment);
		}
		return request(req.toByteArray());
	}

	/** waits until MsacApp has opened its session with the stand-in Importer, its services associated */
	public static void awaitSession(long ms) throws Exception {
		// Polls every 50 ms; on timeout it returns without failing.
		for (long end = System.currentTimeMillis() + ms; MsacApp.mpCliObj.dataTcp.tcpOpen != TcpClientObj.TCP_SESSION && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
	}
}
