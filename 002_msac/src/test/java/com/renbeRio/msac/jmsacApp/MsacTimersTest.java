/*
 * Tests MsacApp's startup and shutdown chores, with the cfg set to Remote Expiration in Days 1 and
 * Last Lot ID 41. startMsac saves the cfg bytes and puts two copies of sample.jpg in
 * ../data/remote, aged two days and half a day. It then starts MsacApp and queues one Sync Pre
 * Send ten minutes ahead, whose reply stays in pending. The tests read that shared state: the old
 * file's deletion, the lot id given to pending, pending's line in the queue review, and the
 * shutdown hook on a Repeat Send entry added by hand. restore writes the cfg back and deletes the
 * recent file.
 */
package com.renbeRio.msac.jmsacApp;

import static com.renbeRio.msac.jmsacApp.MsacTestSupport.*;
import static org.junit.Assert.*;

import com.renbeRio.msac.dataobj.DataObj;
import com.renbeRio.msac.mapobj.MapObj;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Semaphore;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** MsacApp's timers and shutdown: remote directory expiry, Last Lot ID, the queue review, LOCK files */
public class MsacTimersTest {

	/**
	 * Milliseconds in a day, a long through 1000L.
	 */
	static final long DAY = 24 * 3600 * 1000L;
	static final File OLD = new File("../data/remote/old.jpg");
	static final File RECENT = new File("../data/remote/recent.jpg");
	static byte[] cfg;
	static String pending;

	@BeforeClass
	public static void startMsac() throws Exception {
		cfg = Files.readAllBytes(Paths.get(CFG));
		for (File f : new File[] { OLD, RECENT }) {
			Files.copy(Paths.get("../script/sample.jpg"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// Two days is past the 1-day expiry; half a day is not.
		OLD.setLastModified(System.currentTimeMillis() - 2 * DAY);
		RECENT.setLastModified(System.currentTimeMillis() - DAY / 2);
		// start writes these pairs into the cfg before MsacApp.main reads it.
		start("UDP", "Remote Expiration in Days", "1", "Last Lot ID", "41");
		awaitSession(5000);
		// Ten minutes ahead, so it stays Pending for the queue review test.
		pending = request(envelope("<Msg-Info msgType=\"Sync Pre Send\" dataServiceName=\"SyncImage\" fileName=\"../script/sample.jpg\" startTime=\""
				+ new Date(System.currentTimeMillis() + 600000) + "\"/>"));
	}

	@AfterClass
	public static void restore() throws Exception {
		// Writes back the saved bytes, so later test classes start from the same cfg.
		Files.write(Paths.get(CFG), cfg);
		RECENT.delete();
	}

	@Test
	public void filesOlderThanTheRemoteExpirationAreDeletedAtStart() throws Exception {
		for (long end = System.currentTimeMillis() + 3000; OLD.exists() && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		assertFalse(OLD.exists());
		assertTrue(RECENT.exists());
	}

	@Test
	public void lastLotIdIsReadFromTheCfgAndWrittenBackAfterASend() throws Exception {
		// Last Lot ID 41 in the cfg gives this send lot id 42.
		assertEquals(pending, "42", attribute(pending, "lotId"));
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(CFG)) {
			p.loadFromXML(in);
		}
		// Read back from disk, showing the new value was stored after the send.
		assertEquals("42", p.getProperty("Last Lot ID"));
	}

	@Test
	public void queueReviewListsTheQueuedSends() throws Exception {
		final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
		Logger log = Logger.getLogger("MsacTimersTest.review");
		log.addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent e) {
				lines.add(e.getRenderedMessage());
			}
			public void close() {
			}
			public boolean requiresLayout() {
				return false;
			}
		});
		// Runs the review with a logger of its own, so its lines land in lines.
		new jmsacAppUtility().start(MsacApp.thisApp, log, 0, new Semaphore(1), "../data/remote/");
		// Review lines are label, tabs, "::", then the value.
		String tag = "uniqueTag\t:: " + attribute(pending, "uniqueTag");
		for (long end = System.currentTimeMillis() + 3000; !lines.contains(tag) && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		assertTrue(lines.toString(), lines.contains(tag));
		assertTrue(lines.contains("State\t \t:: Pending"));
	}

	@Test
	public void shutdownHookReleasesTheLockFilesOfRepeatSends() throws Exception {
		MapObj map = new MapObj();
		map.setDataServiceName("SyncImage");
		DataObj spool = new DataObj(map, DataObj.DATA_MSG_TYPE_REPEAT_SEND_LOCAL_CHECK, "spool", 1, null, null, 1);
		spool.createDir(new File("../data/remote"), new File("../data/work"));
		File lock = new File("../data/remote/spool/LOCK");
		lock.getParentFile().mkdirs();
		// A LOCK holding "MSAC" stands for a lock MSAC has taken.
		Files.write(lock.toPath(), "MSAC".getBytes());
		MsacApp.scheduler.dataQSem.acquire();
		MsacApp.scheduler.dataQ.add(spool);
		MsacApp.scheduler.dataQSem.release();
		JVMShutdownHook hook = new JVMShutdownHook();
		hook.setScheduler(MsacApp.scheduler);
		hook.setLogger(Logger.getLogger(MsacApp.class));
		// Called directly, without shutting the JVM down.
		hook.run();
		MsacApp.scheduler.dataQ.remove(spool);
		// The hook empties the LOCK of queued Repeat Send entries.
		assertEquals(0, lock.length());
	}
}
