/*
 * Checks that an encode-stop command gets the same correct reply from a proxy made with the
 * no-argument constructor and from one made with `false`. The command is built by writing the
 * header fields straight into a byte array. The reply is then read back through the stop-response
 * type's header accessors. Logging is set up once before any test, since the proxy is handed the
 * test's logger.
 */
package com.renbeRio.common.hdrhdcproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.log4j.Logger;
import org.junit.BeforeClass;
import org.junit.Test;

import com.renbeRio.common.hdrhdcmsgs.HdrHdcConstants_t;
import com.renbeRio.common.hdrhdcmsgs.HdrHdcEncodeAudioCmd_t;
import com.renbeRio.common.hdrhdcmsgs.HdrHdcEncodeStopCmd_t;
import com.renbeRio.common.hdrhdcmsgs.HdrHdcEncodeStopRsp_t;

public class HdrHdcProxyTest {
	static Logger logger = Logger.getLogger(HdrHdcProxyTest.class);

	@BeforeClass
	public static void logInit() {
		HdrHdcProxy.hdrLogInit(logger);
	}

	@Test
	public void stopCommandAnsweredByBothStacks() {
		// The proxy's maximum message size must be able to hold an encode-audio command.
		assertTrue(HdrHdcProxy.getMaxMsgSize() >= new HdrHdcEncodeAudioCmd_t().getSize());
		HdrHdcEncodeStopCmd_t cmd = new HdrHdcEncodeStopCmd_t();
		byte[] msg = new byte[cmd.getSize()];
		cmd.getMsgHdr().setHdIndex(msg, 2);
		cmd.getMsgHdr().setMsgId(msg, cmd.getMsgId());
		// The length field counts only bytes after the header, as the reply check shows, so a stop
		// command with no payload carries 0.
		cmd.getMsgHdr().setMsgLen(msg, 0);
		HdrHdcEncodeStopRsp_t stopRsp = new HdrHdcEncodeStopRsp_t();
		// Both proxies receive the same message array, so `handleCommand` must answer without
		// depending on changes from an earlier call.
		for (HdrHdcProxy proxy : new HdrHdcProxy[] { new HdrHdcProxy(), new HdrHdcProxy(false) }) {
			byte[] rsp = proxy.handleCommand(msg);
			assertEquals(stopRsp.getSize(), rsp.length);
			// The reply must carry back the index 2 that was set in the command.
			assertEquals(2, stopRsp.getMsgHdr().getHdIndex(rsp));
			assertEquals(stopRsp.getMsgId(), stopRsp.getMsgHdr().getMsgId(rsp));
			// For example, a reply of N bytes with an H-byte header must report N - H.
			assertEquals(stopRsp.getSize() - stopRsp.getMsgHdr().getSize(), stopRsp.getMsgHdr().getMsgLen(rsp));
			assertEquals(HdrHdcConstants_t.HDR_HDC_RC_PASS, stopRsp.getRetCode(rsp));
		}
	}

}
