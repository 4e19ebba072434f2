/*
 * Drives the station logo window with MsacApp running in the same JVM and an ImporterStub whose
 * captured packets are checked. start saves the cfg and association bytes, points cfg at the
 * importer over UDP on two freshly chosen ports, draws a 160x160 checkerboard JPEG, then builds
 * StlogoApp and blocks until a log appender sees MSAC's "waiting for receive pkts" message and the
 * panel has an image. All tests share that one window and importer, so a test that changes shared
 * state (UDP output port, Importer address, program ID) puts it back in a finally block. stop
 * restores the two saved files.
 */
package com.renbeRio.msac.jstlogoApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.renbeRio.msac.jmsacApp.MsacApp;
import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.mpobj.MpObj;

import importer.ImporterStub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The station logo window on the copied runtime layout, with MSAC in-process and the stand-in Importer. */
public class StlogoAppTest {

	static final String CFG = "../cfg/jmsacCfg.properties", ASSOC = "../cfg/mpClient.xml";
	/**
	 * Only these two files are rewritten here, so only they are restored.
	 */
	static byte[] savedCfg, savedAssoc;
	/**
	 * capture is the stub's append-only packet file, read by the send test; jpeg is the test
	 * image.
	 */
	static File capture, jpeg;
	static ImporterStub importer;
	static StlogoApp app;
	/**
	 * The first image the panel showed, kept before any test replaces it.
	 */
	static BufferedImage startImage;

	@BeforeClass
	public static void start() throws Exception {
		assumeFalse("the windows need a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		savedCfg = Files.readAllBytes(Paths.get(CFG));
		savedAssoc = Files.readAllBytes(Paths.get(ASSOC));
		// Kept as a File so a test can poll its length and read its bytes.
		capture = File.createTempFile("importer", ".rls");
		importer = new ImporterStub(0, capture.getPath(),
				"4001:SyncImage:0:application/x-hdradio-std/image/image-sync",
				"4002:StationLogo:0:application/x-hdradio-std/image/station-logo");
		importer.start();
		Properties cfg = new Properties();
		cfg.loadFromXML(new ByteArrayInputStream(savedCfg));
		cfg.setProperty("Importer IP Address:Port", "127.0.0.1:" + importer.getPort());
		// UDP, so sendRequestRcvResponse takes the UDP request and reply path tested below.
		cfg.setProperty("TCP or UDP", "UDP");
		// Binds two sockets on port 0 only to learn free port numbers, then closes them so the
		// application can bind those ports.
		try (DatagramSocket in = new DatagramSocket(0); DatagramSocket out = new DatagramSocket(0)) {
			cfg.setProperty("UDP Input Port", "" + in.getLocalPort());
			cfg.setProperty("UDP Output Port", "" + out.getLocalPort());
		}
		try (FileOutputStream out = new FileOutputStream(CFG)) {
			cfg.storeToXML(out, null);
		}

		// 16-pixel tiles alternate colour by the parity of (x + y) / 16; for the tile at x = 16, y
		// = 0 that is 1, so it is blue. Its width of 160 tells it apart from the 200-wide start
		// image.
		BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		for (int y = 0; y < 160; y += 16) {
			for (int x = 0; x < 160; x += 16) {
				g.setColor(((x + y) / 16) % 2 == 0 ? new Color(200, 60, 30) : new Color(30, 90, 160));
				g.fillRect(x, y, 16, 16);
			}
		}
		jpeg = File.createTempFile("logo", ".jpg");
		ImageIO.write(img, "jpg", jpeg);

		// Counted down by the appender below when MSAC logs that it waits for packets.
		CountDownLatch msacListening = new CountDownLatch(1);
		// The appender stays on the root logger for the whole run and reacts only to that one
		// message.
		Logger.getRootLogger().addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent e) {
				if (String.valueOf(e.getMessage()).startsWith("waiting for receive pkts"))
					msacListening.countDown();
			}
			public void close() {
			}
			public boolean requiresLayout() {
				return false;
			}
		});
		// The constructor starts MSAC; the wait comes afterwards on the test thread, leaving the
		// event thread free.
		SwingUtilities.invokeAndWait(() -> app = new StlogoApp());
		// start fails if MSAC does not log within 30 s.
		assertTrue(msacListening.await(30, TimeUnit.SECONDS));
		// Polled, since the panel may not have an image when the constructor returns.
		waitFor(() -> app.jPanel.inputImage != null);
		startImage = app.jPanel.inputImage;
	}

	@AfterClass
	public static void stop() throws Exception {
		// importer is null when the display assumption skipped start, and then nothing was
		// changed.
		if (importer != null) {
			importer.close();
			Files.write(Paths.get(CFG), savedCfg);
			Files.write(Paths.get(ASSOC), savedAssoc);
		}
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Checks up to 200 times, 100 ms apart (about 20 s), then asserts once more so a timeout fails
	 * the test.
	 */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void testStartListsTheStationLogoServiceStartsMsacAndShowsTheLogo() throws Exception {
		StlogoPanel.DisplayInfoModel d = app.jPanel.displayInfo;
		// One row: program 0 in column 0 and the service name in column 2.
		assertEquals(1, d.getRowCount());
		assertEquals(0, d.getValueAt(0, 0));
		assertEquals("StationLogo", d.getValueAt(0, 2));
		// A non-null scheduler shows MsacApp was started in-process.
		assertNotNull(MsacApp.scheduler);
		assertEquals(200, startImage.getWidth());  // ../data/init/logo.gif
	}

	@Test
	public void testAJpegChosenForAProgramIsPreviewedSentAndReachesTheImporter() throws Exception {
		StlogoPanel p = app.jPanel;
		// Does in one event-thread task what Open, Committ and a click on row 0 would do, so the
		// preview and the row's send state are set before Send.
		edt(() -> {
			p.fpFileName = jpeg.getPath();  // as Open sets it from the file chooser
			p.syncCommandFile(jpeg.getPath());
			p.mps.setSelected(true);
			p.committButton.doClick();
			p.table.clearSelection();
			p.table.changeSelection(0, 3, false, false);
			p.displayInfo.setSend(0, 4);
		});
		assertEquals(jpeg.getPath(), p.displayInfo.getValueAt(0, 3));
		// 160 shows the preview now holds the test JPEG, not the 200-wide start image.
		assertEquals(160, p.inputImage.getWidth());

		edt(() -> p.sendButton.doClick());
		String shown = p.responseArea.getText();
		assertTrue(shown, shown.contains("returnString=\"OK\""));
		// More than 10 bytes means the 10-byte packet header and some data are in; the stub writes
		// from its own thread, hence the polling.
		waitFor(() -> capture.length() > 10);
		byte[] rls = Files.readAllBytes(capture.toPath());
		// Bytes 4 and 5 hold the port high byte first: 4002 is 0x0FA2, so rls[4] is 0x0F and
		// rls[5] is 0xA2.
		assertEquals(4002, (rls[4] & 0xff) << 8 | rls[5] & 0xff);  // an RLS packet of the StationLogo service
	}

	/** Over UDP, a reply that comes the moment the request goes out is not lost */
	@Test
	public void testSendOverUdpGetsAReplyThatComesAtOnce() throws Exception {
		// udpOutPort is where the panel sends requests, MSAC's input port; saved for the finally
		// block.
		int msacIn = StlogoPanel.udpOutPort;
		byte[] reply = "<reply/>".getBytes();
		// Replies from within the logging call that announces the send, so the reply leaves as the
		// request does.
		AppenderSkeleton peer = new AppenderSkeleton() {
			protected void append(LoggingEvent e) {
				if (String.valueOf(e.getMessage()).startsWith("jstlogoApp sending pkt"))
					try (DatagramSocket s = new DatagramSocket()) {
						// Sent to udpInPort, where the panel reads replies.
						s.send(new DatagramPacket(reply, reply.length, InetAddress.getLoopbackAddress(), StlogoPanel.udpInPort));
					} catch (Exception x) {
					}
			}
			public void close() {
			}
			public boolean requiresLayout() {
				return false;
			}
		};
		try (DatagramSocket sink = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			StlogoPanel.udpOutPort = sink.getLocalPort();  // the request goes to this peer, not to MSAC
			Logger.getRootLogger().addAppender(peer);
			// The returned string must be exactly the reply's bytes.
			assertEquals("<reply/>", app.jPanel.sendRequestRcvResponse("StationLogo", jpeg.getPath()));
		} finally {
			Logger.getRootLogger().removeAppender(peer);
			// Restored so later tests reach MSAC again.
			StlogoPanel.udpOutPort = msacIn;
		}
	}

	/** Hovering any column header of the logo table, or past the last column, shows its tooltip or none */
	@Test
	public void testHoveringTheTableHeaderThrowsNothing() throws Exception {
		JTable t = app.jPanel.table;
		JTableHeader h = t.getTableHeader();
		edt(() -> {
			// Same probe as the configuration window's header test, one pass past the last column;
			// the test passes if nothing throws.
			for (int c = 0; c <= t.getColumnCount(); c++) {
				int x = c < t.getColumnCount() ? h.getHeaderRect(c).x + 5 : t.getColumnModel().getTotalColumnWidth() + 5;
				h.getToolTipText(new MouseEvent(h, MouseEvent.MOUSE_MOVED, 0, 0, x, 5, 0, false));
			}
		});
	}

	@Test
	public void testEachImageProcessFilterChangesThePreview() throws Exception {
		ImageDrawComp logo = app.jPanel.jLogo;
		BufferedImage img = ImageIO.read(jpeg);
		// Loads the test JPEG so every filter has a picture to change.
		edt(() -> logo.updateImage(img));
		int[] none = null;
		// Item 0's picture is the baseline, and every later item must paint something different
		// from it.
		for (int i = 0; i < app.menuImgPro.getItemCount(); i++) {
			JMenuItem item = app.menuImgPro.getItem(i);
			// A fresh 200x200 canvas for each item; paint draws the component into it off screen.
			BufferedImage shot = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
			edt(() -> {
				item.doClick();
				logo.paint(shot.createGraphics());
			});
			// All 40000 pixels, row by row with a scan width of 200.
			int[] px = shot.getRGB(0, 0, 200, 200, null, 0, 200);
			if (i == 0)
				none = px;
			else
				assertFalse(item.getText(), Arrays.equals(none, px));
		}
	}

	@Test
	public void testSetInfoAndCommittAssociationTakeEffect() throws Exception {
		edt(() -> new connectListener(app).actionPerformed(null));
		ConnectPanel c = app.conPanel;
		// A loopback socket that accepts the connection but never answers as an Importer.
		try (ServerSocket other = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			edt(() -> {
				c.dataImporterTcpCBox.setSelectedItem("127.0.0.1:" + other.getLocalPort());
				c.setButton.doClick();
			});
			// Returns null because no login reply comes from that address.
			assertNull(app.jPanel.populateMap(app.fpAssFileName));  // no Importer answers there
			// accept waits up to 5 s and throws if the window never connected there.
			other.setSoTimeout(5000);
			other.accept().close();  // but the logo window did connect where Set Info said
		} finally {
			// Points the window back at the stub so later steps and tests can reach it.
			edt(() -> {
				c.dataImporterTcpCBox.setSelectedItem("127.0.0.1:" + importer.getPort());
				c.setButton.doClick();
			});
		}

		edt(() -> new associateListener(app).actionPerformed(null));
		JTable t = app.asPanel.table;
		// Looks up which of the first two rows is StationLogo instead of assuming the file's
		// order.
		int row = "StationLogo".equals(t.getValueAt(0, 0)) ? 0 : 1;
		try {
			edt(() -> {
				// Program ID cells use the text "Program ID = n"; the file must then hold progId
				// 3.
				t.setValueAt("Program ID = 3", row, 1);
				app.asPanel.committButton.doClick();
			});
			LinkedList<MapObj> maps = new LinkedList<MapObj>();
			assertTrue(new MpObj().processMpClientXML(new File(ASSOC), maps));
			assertEquals("StationLogo", maps.get(row).getDataServiceName());
			assertEquals(3, maps.get(row).getProgId());
			assertEquals(3, app.jPanel.displayInfo.getValueAt(0, 0));  // the logo table follows the map list
		} finally {
			// Puts program 0 back, the value the start test expects in the logo table.
			edt(() -> {
				t.setValueAt("Program ID = 0", row, 1);
				app.asPanel.committButton.doClick();
			});
		}
	}
}
