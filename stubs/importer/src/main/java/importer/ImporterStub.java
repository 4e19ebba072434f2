// Stand-in for the HD Radio Importer: MSAC logs in to it over TCP and answers its GetData commands.
package importer;

import com.renbeRio.common.xmlutil.XmlUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Plays the Importer's side for one MSAC at a time on 127.0.0.1: answers Login (listing the data
 * services), GetAudioProgramList and OpenSession, then sends a GetData command every PACE_MS, each
 * after MSAC's reply to the one before. Every non-empty data reply is appended to the capture file
 * as an RLS packet (the layout LotParseApp reads), its port being the reply's serviceID.
 */
public class ImporterStub implements Runnable
{
	static Logger logger = Logger.getLogger(ImporterStub.class);

	// one GetData command per PACE_MS; channelRate tells MSAC the same period in seconds
	static final int PACE_MS = 93;
	static final String CHANNEL_RATE = "0.093";
	// bytes MSAC may send in one data reply
	static final String EXPECT_BW = "512";
	// an ALFN (L1 frame) lasts 65536 / 44100 s, counted from the GPS epoch
	static final long GPS_EPOCH_MS = 315964800000L;

	ServerSocket server;
	volatile Socket client = null;
	String capturePath;
	String[][] services;    // serviceId, name, genre, mimeType
	Map<Integer, Integer> seqNums = new HashMap<Integer, Integer>();
	byte[] buf = new byte[10000];
	int bufLen = 0;

	/**
	 * Listens on 127.0.0.1:port (0 picks a free port); each service is "serviceId:name:genre:mimeType".
	 */
	public ImporterStub(int port, String capturePath, String... services) throws IOException
	{
		this.capturePath = capturePath;
		this.services = new String[services.length][];
		for (int i = 0; i < services.length; i++)
		{
			this.services[i] = services[i].split(":", 4);
			if (this.services[i].length != 4)
			{
				throw new IllegalArgumentException("service is serviceId:name:genre:mimeType --> " + services[i]);
			}
		}
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 3)
		{
			System.err.println("usage: ImporterStub <port> <capture file> <serviceId:name:genre:mimeType>...");
			System.exit(1);
		}
		BasicConfigurator.configure();
		new ImporterStub(Integer.parseInt(args[0]), args[1], Arrays.copyOfRange(args, 2, args.length)).start();
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	public void start()
	{
		new Thread(this, "ImporterStub").start();
	}

	public void close() throws IOException
	{
		server.close();
		Socket s = client;
		if (s != null)
		{
			s.close();
		}
	}

	public void run()
	{
		logger.info("importer listening on " + server.getLocalSocketAddress() + ", capture --> " + capturePath);
		while (!server.isClosed())
		{
			try (Socket s = server.accept())
			{
				client = s;
				logger.info("MSAC connected from " + s.getRemoteSocketAddress());
				serve(s.getInputStream(), s.getOutputStream());
				logger.info("MSAC closed the connection");
			}
			catch (Exception e)
			{
				if (!server.isClosed())
				{
					logger.info("MSAC connection dropped --> " + e);
				}
			}
		}
	}

	void serve(InputStream in, OutputStream out) throws IOException, InterruptedException
	{
		boolean session = false;
		boolean lastOk = true;
		bufLen = 0;
		while (true)
		{
			if (session)
			{
				Thread.sleep(PACE_MS);
				send(out, getDataCommand(lastOk), false);
			}
			XmlUtil xmlU = readMessage(in);
			if (xmlU == null)
			{
				return;
			}
			XMLStreamReader parser = xmlU.getParser();
			String name = "";
			try
			{
				if (xmlU.find(parser, "Importer-Message") && parser.nextTag() == XMLStreamConstants.START_ELEMENT)
				{
					name = parser.getLocalName();
				}
			}
			catch (XMLStreamException e)
			{
				logger.error("bad XML from MSAC --> " + e);
			}
			String got = "received <-- " + xmlU.getXmlString() + " + " + xmlU.getBinarySize() + " bytes";
			if (session)
			{
				// the reply to the GetData command, reported in the next one
				lastOk = name.equals("CommandResponse");
			}

			if (name.equals("CommandResponse"))
			{
				logger.debug(got);
				capture(parser, xmlU);
				continue;
			}
			logger.info(got);
			if (name.equals("Login"))
			{
				send(out, loginResponse(), true);
			}
			else if (name.equals("GetAudioProgramList"))
			{
				send(out, "<GetAudioProgramList result=\"ok\"><Services>"
					+ "<Service progId=\"0\" name=\"MPS\" spId=\"SELF\"/></Services></GetAudioProgramList>", true);
			}
			else if (name.equals("OpenSession"))
			{
				send(out, "<OpenSessionResponse result=\"ok\"/>", true);
				session = true;
			}
			else
			{
				logger.warn("message not handled --> " + name);
			}
		}
	}

	/**
	 * reads the next HDRadio-Envelope with its binary attachment; null when MSAC has closed the connection
	 */
	XmlUtil readMessage(InputStream in) throws IOException
	{
		while (true)
		{
			if (bufLen > 0)
			{
				XmlUtil xmlU = new XmlUtil(Arrays.copyOf(buf, bufLen));
				if (xmlU.getMessageComplete())
				{
					int used = xmlU.getOffset() + xmlU.getCompleteArr().length;
					System.arraycopy(buf, used, buf, 0, bufLen - used);
					bufLen -= used;
					return xmlU;
				}
			}
			if (bufLen == buf.length)
			{
				buf = Arrays.copyOf(buf, buf.length * 2);
			}
			int n = in.read(buf, bufLen, buf.length - bufLen);
			if (n < 0)
			{
				return null;
			}
			bufLen += n;
		}
	}

	void send(OutputStream out, String body, boolean info) throws IOException
	{
		String msg = "<?xml version=\"1.0\"?><HDRadio-Envelope><Importer-Message>" + body + "</Importer-Message></HDRadio-Envelope>";
		out.write(msg.getBytes("UTF-8"));
		out.flush();
		if (info)
		{
			logger.info("sent --> " + msg);
		}
		else
		{
			logger.debug("sent --> " + msg);
		}
	}

	String loginResponse()
	{
		StringBuilder sb = new StringBuilder("<LoginResponse result=\"ok\">");
		for (String[] s : services)
		{
			sb.append("<Service id=\"" + s[0] + "\" name=\"" + s[1] + "\" type=\"data\"><genre>" + s[2]
				+ "</genre><mimeType>" + s[3] + "</mimeType></Service>");
		}
		return sb.append("</LoginResponse>").toString();
	}

	String getDataCommand(boolean lastOk)
	{
		long alfn = (System.currentTimeMillis() - GPS_EPOCH_MS) * 44100 / 65536000;
		return "<content:Command xmlns:content=\"urn:content\"><GetData expectBW=\"" + EXPECT_BW
			+ "\" channelRate=\"" + CHANNEL_RATE + "\"><lastResult errorCode=\"" + (lastOk ? 0 : 1) + "\"/>"
			+ "<alfn current=\"" + alfn + "\" mpsAudio=\"" + alfn + "\" spsAudio=\"" + alfn + "\" data=\"" + alfn
			+ "\"/></GetData></content:Command>";
	}

	/**
	 * appends the data of a reply as an RLS packet: function code, packets available (LE16),
	 * overflow status, port (BE16), sequence number per port (LE16), packet length (LE16), data
	 */
	void capture(XMLStreamReader parser, XmlUtil xmlU) throws IOException
	{
		String serviceID = parser.getAttributeValue(null, "serviceID");
		int size = xmlU.getBinarySize();
		if (size == 0 || serviceID == null || !"data".equals(parser.getAttributeValue(null, "type")))
		{
			return;
		}
		int port = Integer.parseInt(serviceID);
		int seq = seqNums.merge(port, 1, Integer::sum) - 1;
		byte[] hdr = { 0, 0, 0, 0, (byte)(port >> 8), (byte)port, (byte)seq, (byte)(seq >> 8), (byte)size, (byte)(size >> 8) };
		try (FileOutputStream fos = new FileOutputStream(capturePath, true))
		{
			fos.write(hdr);
			fos.write(xmlU.getBytes(), 0, size);
		}
		logger.info("captured " + size + " bytes for port " + port + " seqNum " + seq);
	}
}
