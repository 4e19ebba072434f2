/*
 * Checks two rules beneath the requests: the order in which the scheduler's getData serves dataQ,
 * and the image checks of a Sync Pre Send. startMsac waits for the session and then closes the
 * ImporterStub, leaving this test as the only caller of getData. send builds a queued DataObj
 * directly, with no request. The order test adds four of them to dataQ and drains it packet by
 * packet. The image test writes JPEGs into a temporary folder and sends them as Sync Pre Send
 * requests.
 */
package com.renbeRio.msac.jmsacApp;

import static com.renbeRio.msac.jmsacApp.MsacTestSupport.*;
import static org.junit.Assert.*;

import com.renbeRio.msac.dasobj.DasObj;
import com.renbeRio.msac.dataobj.DataObj;
import com.renbeRio.msac.lotparobj.LotParObj;
import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.scheduleobj.ScheduleObj;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules under the requests: the order in which the scheduler serves its queue, and the image
 * checks of a Sync Pre Send. MsacApp answers requests; the stand-in Importer is closed once the
 * session is open, so that this test alone asks the scheduler for data.
 */
public class SchedulingRulesTest {

	/**
	 * A new folder for each test, deleted afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startMsac() throws Exception {
		start("UDP");
		awaitSession(5000);
		// With the ImporterStub closed, nothing else asks the scheduler for data while the order
		// test drains the queue.
		importer.close();
		Thread.sleep(300);
	}

	/** a send of logo.png (2 packets) on a service of other data with that policy and priority */
	static DataObj send(int serviceId, int policy, int priority) {
		MapObj map = new MapObj();
		map.setServiceId(serviceId);
		map.setMimeType("other");
		map.getSchedule().setSchedulePolicy(policy);
		map.getSchedule().setSchedulePriority(priority);
		// Policy and priority go on the map's schedule, so each send is ranked by them.
		map.getSchedule().setScheduleDynamicRate(true);
		DataObj d = new DataObj(map, null, null, DataObj.DATA_MSG_TYPE_OTHER_SEND, new LotParObj(true, serviceId, (byte) 1, null),
				null, null, false, -1, 0, null, false);
		d.setMap(map);
		d.setFileName("../script/logo.png");
		d.addLotFile(false);
		// Marked Pending so the scheduler picks it up.
		d.setState(DataObj.DATA_STATE_PENDING);
		return d;
	}

	@Test
	public void fifoGoesBeforeRoundRobinBeforeSpgAndHighBeforeLowPriority() throws Exception {
		// Listed in the reverse of the expected order, so queue position cannot produce the
		// result.
		List<DataObj> sends = Arrays.asList(send(4, ScheduleObj.SCHEDULE_POLICY_SPG, ScheduleObj.SCHEDULE_PRIORITY_HIGH),
				send(3, ScheduleObj.SCHEDULE_POLICY_RR, ScheduleObj.SCHEDULE_PRIORITY_LOW),
				send(2, ScheduleObj.SCHEDULE_POLICY_RR, ScheduleObj.SCHEDULE_PRIORITY_HIGH),
				send(1, ScheduleObj.SCHEDULE_POLICY_FIFO, ScheduleObj.SCHEDULE_PRIORITY_LOW));
		MsacApp.scheduler.dataQSem.acquire();
		MsacApp.scheduler.dataQ.addAll(sends);
		MsacApp.scheduler.dataQSem.release();
		List<Integer> served = new ArrayList<Integer>();
		// Capped at 9 calls. Expecting 8 entries means the call after the eighth packet returned
		// null.
		for (DasObj das; served.size() < 9 && (das = MsacApp.scheduler.getData(512, 0.093f, 1, 1, 1, 1)) != null;) {
			served.add(das.getServiceId());
		}
		// Removed so the shared queue holds none of these afterwards.
		MsacApp.scheduler.dataQ.removeAll(sends);
		// Two packets per send: FIFO low, then RR high before RR low, then SPG.
		assertEquals(Arrays.asList(1, 1, 2, 2, 3, 3, 4, 4), served);
	}

	String syncPreSend(BufferedImage image, boolean progressive) throws Exception {
		// Named w<width>, with p for progressive; the work copy keeps that name, as
		// ../data/work/w400.jpg shows.
		File f = tmp.newFile("w" + image.getWidth() + (progressive ? "p.jpg" : ".jpg"));
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		if (progressive) {
			// The default progressive settings make the writer emit a progressive JPEG.
			param.setProgressiveMode(ImageWriteParam.MODE_DEFAULT);
		}
		try (ImageOutputStream out = ImageIO.createImageOutputStream(f)) {
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), param);
		}
		writer.dispose();
		return request(envelope("<Msg-Info msgType=\"Sync Pre Send\" dataServiceName=\"SyncImage\" fileName=\"" + f
				+ "\" startTime=\"" + new Date(System.currentTimeMillis() + 600000) + "\"/>"));
	}

	@Test
	public void imagesUnder150PxOrProgressiveAreRefusedAndLargerThan200PxRescaled() throws Exception {
		// Height 140 is under 150, so the image is refused.
		String rsp = syncPreSend(new BufferedImage(160, 140, BufferedImage.TYPE_INT_RGB), false);
		assertTrue(rsp, attribute(rsp, "returnString").contains("smaller than 150"));
		// Big enough, but progressive, so refused.
		rsp = syncPreSend(new BufferedImage(180, 160, BufferedImage.TYPE_INT_RGB), true);
		assertTrue(rsp, attribute(rsp, "returnString").contains("Progressive"));
		// 400 x 300 comes back scaled to width 200, with height 300 × 200 / 400 = 150.
		rsp = syncPreSend(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), false);
		assertEquals(rsp, "OK", attribute(rsp, "returnString"));
		BufferedImage scaled = ImageIO.read(new File("../data/work/w400.jpg"));
		assertEquals(200, scaled.getWidth());
		assertEquals(150, scaled.getHeight());
	}
}
