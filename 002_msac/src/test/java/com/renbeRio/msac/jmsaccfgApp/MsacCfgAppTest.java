/*
 * Drives the configuration window, MsacCfgApp, against an ImporterStub on loopback, using the real
 * cfg files found relative to the working directory. start saves the bytes of the three files
 * once, starts the importer with two data services, rewrites the main cfg to point at the
 * importer's port and builds the window on the event thread. reset rewrites that layout before
 * each test and has the window reload it, so one test's edits never reach the next. Tests click
 * buttons or call listeners through edt, then read the files back with Properties or MpObj to
 * check what the window wrote, and stop puts the saved bytes back.
 */
package com.renbeRio.msac.jmsaccfgApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.mpobj.MpObj;

import importer.ImporterStub;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedList;
import java.util.Properties;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The configuration window on the copied runtime layout, against the stand-in Importer. */
public class MsacCfgAppTest {

	/**
	 * Relative paths, so the tests only find these files when run from a directory one level below
	 * cfg; they are the same files the window reads and writes.
	 */
	static final String CFG = "../cfg/jmsacCfg.properties", MP = "../cfg/mpClientCfg.properties", ASSOC = "../cfg/mpClient.xml";
	/**
	 * Original bytes of CFG, MP and ASSOC, at indexes 0, 1 and 2 in that order, as layout and stop
	 * use them.
	 */
	static byte[][] saved;
	static ImporterStub importer;
	static MsacCfgApp app;

	@BeforeClass
	public static void start() throws Exception {
		// Skips the whole class before any file is touched, which leaves importer null so stop
		// changes nothing.
		assumeFalse("the windows need a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		// Must come before layout, which rebuilds CFG from saved[0].
		saved = new byte[][] { read(CFG), read(MP), read(ASSOC) };
		// Port 0 lets the stub pick a free port, and the capture file is a temp file because these
		// tests never read captured packets; each service is serviceId:name:genre:mimeType.
		importer = new ImporterStub(0, File.createTempFile("importer", ".rls").getPath(),
				"4001:SyncImage:0:application/x-hdradio-std/image/image-sync",
				"4002:StationLogo:0:application/x-hdradio-std/image/station-logo");
		importer.start();
		layout();
		// invokeAndWait builds the window on the event thread and returns only once app is set,
		// before any test runs.
		SwingUtilities.invokeAndWait(() -> app = new MsacCfgApp());
	}

	/** the shipped cfg, pointed at the stand-in Importer */
	static void layout() throws Exception {
		// Starts from the saved bytes rather than the current file, so an address changed by Set
		// Info is never carried over; only the Importer address is replaced.
		Properties cfg = new Properties();
		cfg.loadFromXML(new ByteArrayInputStream(saved[0]));
		cfg.setProperty("Importer IP Address:Port", "127.0.0.1:" + importer.getPort());
		try (FileOutputStream out = new FileOutputStream(CFG)) {
			cfg.storeToXML(out, null);
		}
		// The other two files are restored byte for byte, undoing a delete or an edit from the
		// test before.
		Files.write(Paths.get(MP), saved[1]);
		Files.write(Paths.get(ASSOC), saved[2]);
	}

	@Before
	public void reset() throws Exception {
		layout();
		// Reloads the freshly written files into the window so its fields match them.
		app.readCFGProperties();
	}

	@AfterClass
	public static void stop() throws Exception {
		if (importer != null) {
			importer.close();
			Files.write(Paths.get(CFG), saved[0]);
			Files.write(Paths.get(MP), saved[1]);
			Files.write(Paths.get(ASSOC), saved[2]);
		}
	}

	static byte[] read(String path) throws Exception {
		return Files.readAllBytes(Paths.get(path));
	}

	/**
	 * Runs r on the event thread and waits, so a click and its effects have finished before the
	 * test reads any field.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Uses the application's own parser; the assertTrue fails the test if the file no longer
	 * parses.
	 */
	static LinkedList<MapObj> associationFile() throws Exception {
		LinkedList<MapObj> maps = new LinkedList<MapObj>();
		assertTrue(new MpObj().processMpClientXML(new File(ASSOC), maps));
		return maps;
	}

	@Test
	public void testConnectCreatesTheMissingAssociationFileAndShowsTheConfiguration() throws Exception {
		// With the file gone, Connect must build it from the services the importer lists at login.
		new File(ASSOC).delete();
		edt(() -> app.jPanel.connectButton.doClick());
		String shown = app.jPanel.responseArea.getText();
		assertTrue(shown, shown.contains("Verify and Associate returned true"));
		assertTrue(shown, shown.contains("127.0.0.1:" + importer.getPort()));                        // jmsacCfg.properties
		assertTrue(shown, shown.contains("<entry key=\"filename\">../cfg/mpClient.xml</entry>"));  // mpClientCfg.properties
		assertTrue(shown, shown.contains("<Map dataServiceName=\"StationLogo\""));                 // the association file
		LinkedList<MapObj> maps = associationFile();
		// The maps follow the stub's login order: 4001 SyncImage, then 4002 StationLogo.
		assertEquals(2, maps.size());
		assertEquals("SyncImage", maps.get(0).getDataServiceName());
		assertEquals("StationLogo", maps.get(1).getDataServiceName());
	}

	/** The Importer check refuses an association file naming a service the Importer lacks */
	@Test
	public void testConnectReportsAServiceTheImporterLacksAndWritesNothing() throws Exception {
		// Replaces a service name with one the stub does not list, since only SyncImage and
		// StationLogo were passed at start.
		byte[] bad = new String(saved[2], "UTF-8").replace("StationLogo", "Traffic").getBytes("UTF-8");
		Files.write(Paths.get(ASSOC), bad);
		edt(() -> app.jPanel.connectButton.doClick());
		String shown = app.jPanel.responseArea.getText();
		assertTrue(shown, shown.contains("NOT supported by current Importer Cfg"));
		// Byte-for-byte equality shows Connect did not rewrite the refused file.
		assertArrayEquals(bad, read(ASSOC));
	}

	@Test
	public void testSetInfoWritesBothPropertiesFiles() throws Exception {
		// Opens the connect panel as its menu listener does; the listener is given a null event.
		edt(() -> new connectListener(app).actionPerformed(null));
		ConnectPanel c = app.conPanel;
		edt(() -> {
			c.dataImporterTcpCBox.setSelectedItem("127.0.0.1:10099");
			c.dataUserNameCBox.setSelectedItem("msac2");
			c.dataPasswordCBox.setSelectedItem("secret");
			c.fpAssFileNameCBox.setSelectedItem("../cfg/mpClient2.xml");
			c.tcpOrUdpCBox.setSelectedItem("TCP");
			c.tcpListenPortCBox.setSelectedItem("7778");
			c.udpInPortCBox.setSelectedItem("15100");
			c.udpOutPortCBox.setSelectedItem("15101");
			c.remoteFileDirCBox.setSelectedItem("../data/work/");
			// Clicked inside the same event-thread task, so every selection is in place when Set
			// Info writes.
			c.setButton.doClick();
		});
		Properties cfg = new Properties(), mp = new Properties();
		cfg.loadFromXML(new FileInputStream(CFG));
		mp.loadFromXML(new FileInputStream(MP));
		assertEquals("127.0.0.1:10099", cfg.getProperty("Importer IP Address:Port"));
		assertEquals("TCP", cfg.getProperty("TCP or UDP"));
		assertEquals("7778", cfg.getProperty("TCP Listen Port"));
		assertEquals("15100", cfg.getProperty("UDP Input Port"));
		assertEquals("15101", cfg.getProperty("UDP Output Port"));
		assertEquals("../data/work/", cfg.getProperty("Remote File Directory"));
		assertEquals("4.46", cfg.getProperty("Importer Version"));  // keys the window does not show are kept
		assertEquals("msac2", mp.getProperty("username"));
		assertEquals("secret", mp.getProperty("password"));
		assertEquals("../cfg/mpClient2.xml", mp.getProperty("filename"));
	}

	/** A port that is not a number fails Set Info, which then writes nothing */
	@Test
	public void testSetInfoWithAPortThatIsNotANumberFails() throws Exception {
		edt(() -> new connectListener(app).actionPerformed(null));
		ConnectPanel c = app.conPanel;
		byte[] cfg = read(CFG);
		// Kept so the finally block can put the panel's value back and the bad text does not stay
		// in the shared panel.
		Object port = c.udpInPortCBox.getSelectedItem();
		// A one-element array lets the event-thread lambda hand back the result, since a captured
		// local must be effectively final.
		boolean[] set = new boolean[1];
		try {
			edt(() -> {
				c.udpInPortCBox.setSelectedItem("15x00");
				// Called directly rather than through the Set button, to get its boolean result.
				set[0] = c.persistCfg();
			});
			assertFalse(set[0]);
			assertArrayEquals(cfg, read(CFG));
		} finally {
			edt(() -> c.udpInPortCBox.setSelectedItem(port));
		}
	}

	/** Table edits reach the association file, which the Importer check (as MsacApp makes it) accepts */
	@Test
	public void testCommittWritesTheEditedScheduleAndTheImporterCheckAcceptsIt() throws Exception {
		edt(() -> app.jPanel.connectButton.doClick());
		edt(() -> new associateListener(app).actionPerformed(null));
		JTable t = app.asPanel.table;
		// Row 0 is SyncImage because the association file lists it first.
		assertEquals("SyncImage", t.getValueAt(0, 0));
		edt(() -> {
			// Columns 2, 3 and 5 hold policy, priority and rate, as the checks below read them
			// back.
			t.setValueAt("SPG", 0, 2);  // what the table's cell editors call
			t.setValueAt("LOW", 0, 3);
			t.setValueAt("2000", 0, 5);
			app.asPanel.committButton.doClick();
		});
		MapObj m = associationFile().get(0);
		assertEquals("SyncImage", m.getDataServiceName());
		// "SPG" is stored as policy 3 and "LOW" as priority 1, and the text "2000" as the rate
		// 2000.
		assertEquals(3, m.getSchedule().getSchedulePolicy());
		assertEquals(1, m.getSchedule().getSchedulePriority());
		assertEquals(2000, m.getSchedule().getScheduleRate());

		// A second Connect has the importer verify the edited file.
		edt(() -> app.jPanel.connectButton.doClick());
		assertTrue(app.jPanel.responseArea.getText().contains("Verify and Associate returned true"));
	}

	/** Hovering any column header, or past the last column, shows its tooltip or none */
	@Test
	public void testHoveringTheTableHeaderThrowsNothing() throws Exception {
		edt(() -> new associateListener(app).actionPerformed(null));
		JTable t = app.asPanel.table;
		JTableHeader h = t.getTableHeader();
		edt(() -> {
			// Runs one pass past the last column (c equal to getColumnCount) to probe a point
			// right of every header.
			for (int c = 0; c <= t.getColumnCount(); c++) {
				// x is 5 pixels inside each header's left edge, or 5 pixels past the total column
				// width on the extra pass.
				int x = c < t.getColumnCount() ? h.getHeaderRect(c).x + 5 : t.getColumnModel().getTotalColumnWidth() + 5;
				// The tooltip is discarded; this pass only shows that no exception escapes.
				h.getToolTipText(new MouseEvent(h, MouseEvent.MOUSE_MOVED, 0, 0, x, 5, 0, false));
			}
		});
		// x = 5 falls in the first column's header.
		assertEquals("Data Service Name", h.getToolTipText(new MouseEvent(h, MouseEvent.MOUSE_MOVED, 0, 0, 5, 5, 0, false)));
	}
}
