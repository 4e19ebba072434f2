/*
 * Checks MpObj in both directions. createMpClientXML followed by processMpClientXML must give back
 * every map field, for three maps that cover policies 1 to 3, priorities 1 to 3, both rate modes,
 * both lot settings and a map with no program. processDataClientOpenSession must return false when
 * its socket is already closed.
 */
package com.renbeRio.msac.mpobj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.tcpclientobj.TcpClientObj;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MpObjTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Rate percent and complete time are derived from rate so each map gets distinct values: rate
	 * 2000 gives 20 and 200, rate 800 gives 8 and 80, rate 50 gives 0 and 5.
	 */
	static MapObj map(String name, int progId, int policy, int priority, boolean dynamic, int rate, boolean lot) {
		MapObj m = new MapObj();
		m.setDataServiceName(name);
		m.setProgId(progId);
		m.getSchedule().setSchedulePolicy(policy);
		m.getSchedule().setSchedulePriority(priority);
		m.getSchedule().setScheduleDynamicRate(dynamic);
		m.getSchedule().setScheduleRate(rate);
		m.getSchedule().setScheduleRatePercent(rate / 100);
		m.getSchedule().setScheduleCompleteTime(rate / 10);
		m.setLotEnable(lot);
		return m;
	}

	/** the association file written by createMpClientXML reads back into the same maps, every policy included */
	@Test
	public void associationFileRoundTrip() throws Exception {
		LinkedList<MapObj> out = new LinkedList<MapObj>();
		out.add(map("SyncImage", 0, 3, 1, true, 2000, true));     // SPG, LOW
		out.add(map("StationLogo", 2, 2, 3, false, 800, false));  // FIFO, HIGH
		// progId -1 checks that a map with no program survives the round trip.
		out.add(map("Traffic", -1, 1, 2, false, 50, true));       // RR, MED, no program
		String path = new File(tmp.getRoot(), "mpClient.xml").getPath();
		MpObj.createMpClientXML(out, path);

		LinkedList<MapObj> in = new LinkedList<MapObj>();
		assertTrue(new MpObj().processMpClientXML(new File(path), in));
		// Same size, then compared index by index, so the order must also survive.
		assertEquals(out.size(), in.size());
		for (int i = 0; i < out.size(); i++) {
			MapObj a = out.get(i), b = in.get(i);
			assertEquals(a.getDataServiceName(), b.getDataServiceName());
			assertEquals(a.getProgId(), b.getProgId());
			assertEquals(a.getLotEnable(), b.getLotEnable());
			assertEquals(a.getSchedule().getSchedulePolicy(), b.getSchedule().getSchedulePolicy());
			assertEquals(a.getSchedule().getSchedulePriority(), b.getSchedule().getSchedulePriority());
			assertEquals(a.getSchedule().getScheduleDynamicRate(), b.getSchedule().getScheduleDynamicRate());
			assertEquals(a.getSchedule().getScheduleRate(), b.getSchedule().getScheduleRate());
			assertEquals(a.getSchedule().getScheduleRatePercent(), b.getSchedule().getScheduleRatePercent());
			assertEquals(a.getSchedule().getScheduleCompleteTime(), b.getSchedule().getScheduleCompleteTime());
		}
	}

	/** an I/O error on the Importer link while opening the session fails it */
	@Test
	public void openSessionFailsOnAnIoError() throws Exception {
		TcpClientObj tcp = new TcpClientObj(false);
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Connects and then closes the client socket, so any I/O through socketPtr fails.
			tcp.socketPtr = new Socket(server.getInetAddress(), server.getLocalPort());
			tcp.socketPtr.close();
		}
		// The map list is empty, so only the failing link decides the result.
		assertFalse(new MpObj().processDataClientOpenSession(tcp, new LinkedList<MapObj>(), 3));
	}
}
