/*
 * Starts MsacApp over UDP, plus an Apache FtpServer and a JDK HttpServer that both serve
 * ../script/sample.jpg with the user msac. It then sends Direct, FTP, FTPS and HTTP File Copy
 * requests and compares what arrives in the remote directory byte for byte with the sample. An
 * ftplet records whether each download ran over TLS, which tells the FTP and FTPS tests apart. The
 * servers are started before any test and stopped after all of them.
 */
package com.renbeRio.msac.jmsacApp;

import static com.renbeRio.msac.jmsacApp.MsacTestSupport.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Direct, FTP, FTPS and HTTP File Copy through MsacApp into the Remote File Directory. The FTP server
 * listens on 127.0.0.1:21, the port MSAC connects to; it serves FTP and, after AUTH TLS, FTPS.
 */
public class MsacCopyTest {

	/**
	 * This path is relative to the working directory and has to match where MsacApp writes File
	 * Copy destinations.
	 */
	static final String REMOTE = "../data/remote/";
	static byte[] sample;
	static FtpServer ftp;
	static HttpServer http;
	/**
	 * volatile because the FTP server's session thread writes this value and the test thread reads
	 * it.
	 */
	static volatile boolean downloadSecure;

	@BeforeClass
	public static void startServers() throws Exception {
		start("UDP");
		// Leftovers from an earlier run are deleted so that an assertion cannot pass on a stale
		// file.
		for (String name : new String[] { "direct.jpg", "short.jpg", "ftp.jpg", "ftps.jpg", "http.jpg" }) {
			new File(REMOTE + name).delete();
		}
		sample = Files.readAllBytes(new File("../script/sample.jpg").toPath());
		File pub = new File("../data/ftp/pub");
		pub.mkdirs();
		// The user's home is ../data/ftp, so ftpDirectory "pub" with fileSource "sample.jpg"
		// resolves to this copy.
		Files.write(new File(pub, "sample.jpg").toPath(), sample);
		File keystore = new File("../data/ftp.p12");
		keystore.delete();
		assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
				"-alias", "ftp", "-dname", "CN=127.0.0.1", "-validity", "2", "-keystore", keystore.getPath(), "-storepass",
				"secret").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());

		FtpServerFactory server = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		SslConfigurationFactory ssl = new SslConfigurationFactory();
		ssl.setKeystoreFile(keystore);
		ssl.setKeystorePassword("secret");
		listener.setSslConfiguration(ssl.createSslConfiguration());
		server.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("msac");
		user.setPassword("msacpw");
		// The home directory is made absolute so the server does not resolve it against its own
		// working directory.
		user.setHomeDirectory(new File("../data/ftp").getAbsolutePath());
		server.getUserManager().save(user);
		server.getFtplets().put("secure", new DefaultFtplet() {
			@Override
			public FtpletResult onDownloadStart(FtpSession session, FtpRequest request) {
				downloadSecure = session.isSecure();
				return null;
			}
		});
		ftp = server.createServer();
		ftp.start();

		// Port 0 lets the system pick a free port; the tests read it back with
		// getAddress().getPort().
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			// Every path gets the same answer, the sample bytes with their exact length declared.
			ex.sendResponseHeaders(200, sample.length);
			ex.getResponseBody().write(sample);
			ex.close();
		}).setAuthenticator(new BasicAuthenticator("msac") {
			// Only msac/msacpw passes, so an HTTP copy works only if MsacApp sends the username
			// and password from the request as Basic credentials.
			@Override
			public boolean checkCredentials(String user, String password) {
				return user.equals("msac") && password.equals("msacpw");
			}
		});
		http.start();
	}

	@AfterClass
	public static void stopServers() {
		ftp.stop();
		http.stop(0);
	}

	/**
	 * Appends fileDestination to the given attributes and sends the request with the attachment.
	 * Fetch requests pass null because the server supplies the file.
	 */
	static String copy(String msgType, String attributes, String dest, byte[] attachment) throws Exception {
		return requestWithAttachment(envelope("<Msg-Info msgType=\"" + msgType + "\" " + attributes + " fileDestination=\"" + dest
				+ "\"/>"), attachment);
	}

	static void assertCopied(String rsp, String dest, byte[] expected) throws Exception {
		assertTrue(rsp, rsp.contains("returnString=\"OK\""));
		assertArrayEquals(expected, Files.readAllBytes(new File(REMOTE + dest).toPath()));
	}

	@Test
	public void directFileCopyWritesTheAttachment() throws Exception {
		assertCopied(copy("Direct File Copy", "fileSize=\"" + sample.length + "\"", "direct.jpg", sample), "direct.jpg", sample);
	}

	@Test
	public void directFileCopyRefusesAWrongSizeAndKeepsAnExistingFile() throws Exception {
		// The declared size is 7 bytes below the real attachment, so the reply reports a
		// difference of -7 and nothing is written.
		String rsp = copy("Direct File Copy", "fileSize=\"" + (sample.length - 7) + "\"", "short.jpg", sample);
		assertTrue(rsp, rsp.contains("returnString=\"Direct File Copy size issue size diff :: -7\""));
		assertFalse(new File(REMOTE + "short.jpg").exists());

		Files.write(new File(REMOTE + "kept.jpg").toPath(), "old".getBytes());
		// The destination already exists, so MsacApp answers "OK, did not need to copy" and leaves
		// the old contents as they are.
		rsp = copy("Direct File Copy", "fileSize=\"" + sample.length + "\"", "kept.jpg", sample);
		assertTrue(rsp, rsp.contains("returnString=\"OK, did not need to copy\""));
		assertArrayEquals("old".getBytes(), Files.readAllBytes(new File(REMOTE + "kept.jpg").toPath()));
	}

	static final String FTP_SOURCE = "ftpSite=\"127.0.0.1\" username=\"msac\" password=\"msacpw\" ftpDirectory=\"pub\""
			+ " fileSource=\"sample.jpg\"";

	@Test
	public void ftpFileCopyFetchesTheFile() throws Exception {
		assertCopied(copy("FTP File Copy", FTP_SOURCE, "ftp.jpg", null), "ftp.jpg", sample);
		// The flag holds the value from the latest download, which is this plain FTP one, so it
		// must be false.
		assertFalse(downloadSecure);
	}

	@Test
	public void ftpsFileCopyFetchesTheFileOverTls() throws Exception {
		assertCopied(copy("FTPS File Copy", FTP_SOURCE, "ftps.jpg", null), "ftps.jpg", sample);
		assertTrue(downloadSecure);
	}

	@Test
	public void httpFileCopyFetchesTheFileWithBasicCredentials() throws Exception {
		String source = "fileSource=\"http://127.0.0.1:" + http.getAddress().getPort() + "/sample.jpg\" username=\"msac\""
				+ " password=\"msacpw\"";
		assertCopied(copy("HTTP File Copy", source, "http.jpg", null), "http.jpg", sample);
	}

	@Test
	public void httpFileCopyWritesNothingOutsideTheRemoteFileDirectory() throws Exception {
		// The destination climbs out of the remote directory with "..", so a correct reply is an
		// error with no file written there.
		File outside = new File(REMOTE + "../http-outside.jpg");
		outside.delete();
		String rsp = copy("HTTP File Copy", "fileSource=\"http://127.0.0.1:" + http.getAddress().getPort() + "/sample.jpg\""
				+ " username=\"msac\" password=\"msacpw\"", "../http-outside.jpg", null);
		assertFalse(rsp, rsp.contains("returnString=\"OK\""));
		assertFalse(outside.exists());
	}
}
