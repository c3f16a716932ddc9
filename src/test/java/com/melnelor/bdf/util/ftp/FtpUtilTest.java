package com.melnelor.bdf.util.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FtpUtil against Apache FtpServer on a free port of 127.0.0.1, with a temporary home folder.
 */
class FtpUtilTest {

	private static final String HOST = "127.0.0.1";
	private static FtpServer server;
	private static int port;
	private static Path home;

	@TempDir
	Path local;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		home = dir;
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(HOST);
		// Port 0 lets the system choose; the real port is only known after start, which is why it
		// is read afterwards.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("user");
		user.setPassword("pwd");
		user.setHomeDirectory(dir.toString());
		// Uploads, folder creation and deletes below need write permission.
		user.setAuthorities(List.of(new WritePermission()));
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		port = factory.getListener("default").getPort();
		Files.createDirectories(dir.resolve("dir/sub"));
		// This text is 15 bytes in UTF-8, the size the size checks expect.
		Files.write(dir.resolve("dir/a.txt"), "fifteen bytes!!".getBytes(StandardCharsets.UTF_8));
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	private String address(String path) {
		return "ftp://user:pwd@" + HOST + ":" + port + path;
	}

	@Test
	void uploadsAndDownloadsInEachForm() throws Exception {
		FtpUtil ftp = new FtpUtil();
		// The folders up/one and up/two do not exist yet; the upload must create them.
		assertTrue(ftp.uploadFtpFile(HOST, port, "user", "pwd", "/up/one/x.txt", new ByteArrayInputStream("x".getBytes())));
		assertTrue(ftp.uploadFtpFile(HOST, port, "user", "pwd", "/up/two", "y.txt", new ByteArrayInputStream("y".getBytes())));
		assertEquals("x", Files.readString(home.resolve("up/one/x.txt")));
		assertEquals("y", Files.readString(home.resolve("up/two/y.txt")));
		// A folder named with a dot (v1.2) must still be taken as a folder, with z.txt placed
		// inside it.
		assertTrue(ftp.uploadFtpFile(HOST, port, "user", "pwd", "/up/v1.2", "z.txt", new ByteArrayInputStream("z".getBytes())));
		assertEquals("z", Files.readString(home.resolve("up/v1.2/z.txt")));

		File file = local.resolve("x.txt").toFile();
		assertTrue(ftp.downloadFtpFile(HOST, port, "user", "pwd", "/up/one/x.txt", file.getPath()));
		assertEquals("x", Files.readString(file.toPath()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(ftp.downloadFtpFile(HOST, port, "user", "pwd", "/up/two/y.txt", out));
		assertEquals("y", out.toString());
		File byAddress = local.resolve("a.txt").toFile();
		assertTrue(ftp.downloadFtpFile(address("/dir/a.txt"), byAddress.getPath()));
		assertEquals("fifteen bytes!!", Files.readString(byAddress.toPath()));
	}

	@Test
	void laterCallsSendChineseNamesAsTheFirstDoes() throws Exception {
		Files.createDirectories(home.resolve("docs"));
		Files.writeString(home.resolve("docs/报告.txt"), "r");
		FtpUtil ftp = new FtpUtil();
		for (int i = 0; i < 2; i++) {
			assertTrue(ftp.downloadFtpFile(HOST, port, "user", "pwd", "/docs/报告.txt", new ByteArrayOutputStream()), "call " + i);
		}
		assertTrue(ftp.uploadFtpFile(HOST, port, "user", "pwd", "/上传/说明.txt", new ByteArrayInputStream("s".getBytes())));
		assertEquals("s", Files.readString(home.resolve("上传/说明.txt")));
	}

	@Test
	void failedTransfersReportFalse() throws Exception {
		FtpUtil ftp = new FtpUtil();
		File file = local.resolve("none.txt").toFile();
		// A missing remote file gives false and leaves no local file behind.
		assertFalse(ftp.downloadFtpFile(HOST, port, "user", "pwd", "/none.txt", file.getPath()));
		assertFalse(file.exists());
		// An address the client cannot reach gives false instead of throwing.
		assertFalse(ftp.downloadFtpFile("ftp://no-address", file.getPath()));
		assertFalse(ftp.uploadFtpFile(HOST, port, "user", "pwd", "/up/nofile", new ByteArrayInputStream(new byte[0])));
		// A wrong password makes the upload report false.
		assertFalse(ftp.uploadFtpFile(HOST, port, "user", "bad", "/up/b.txt", new ByteArrayInputStream(new byte[0])));
	}

	@Test
	void listsTheTreeAsXml() {
		// The relative name dir is listed with path /dir/; files carry type 0 and folders type 1,
		// and listing "/" names the root ROOT.
		String xml = new FtpUtil().getFTPListParseEngine(HOST, port, "user", "pwd", "dir");
		assertTrue(xml.contains("<Element name=\"dir\" path=\"/dir/\" type=\"1\">"), xml);
		assertTrue(xml.contains("<Element name=\"a.txt\" path=\"/dir/\" type=\"0\"/>"), xml);
		assertTrue(xml.contains("<Element name=\"sub\" path=\"/dir/sub/\" type=\"1\"/>"), xml);
		String root = new FtpUtil().getFTPListParseEngine(HOST, port, "user", "pwd", "/");
		assertTrue(root.contains("<Element name=\"ROOT\" path=\"/\" type=\"1\">"), root);
		assertTrue(root.contains("<Element name=\"dir\" path=\"/dir/\" type=\"1\">"), root);
	}

	@Test
	void fileSizeInBothFormsAndDelete() throws Exception {
		FtpUtil ftp = new FtpUtil();
		assertEquals(15, ftp.getRemoteFileSize(HOST, port, "user", "pwd", "/dir/a.txt"));
		assertEquals(15, ftp.getRemoteFileSize(address("/dir/a.txt")));
		// The size of a missing file is 0, not an error.
		assertEquals(0, ftp.getRemoteFileSize(HOST, port, "user", "pwd", "/dir/none.txt"));
		Files.write(home.resolve("dir/del.txt"), new byte[1]);
		assertTrue(ftp.deleteRemoteFile(HOST, port, "user", "pwd", "/dir/del.txt"));
		assertFalse(home.resolve("dir/del.txt").toFile().exists());
		// Deleting a file that is already gone returns false.
		assertFalse(ftp.deleteRemoteFile(HOST, port, "user", "pwd", "/dir/del.txt"));
	}

	@Test
	void isLiveLogsInAndParsesAddresses() {
		// parse splits the address into schema, host and directory. Without a password it gives
		// "", the port comes from the address, and an address with no port still yields the host.
		FtpParameter parameter = FtpParameter.parse(address("/dir"));
		assertEquals("ftp", parameter.getSchema());
		assertEquals(HOST, parameter.getHost());
		assertEquals("/dir", parameter.getDirectory());
		FtpParameter noPassword = FtpParameter.parse("ftp://user@" + HOST + ":" + port + "/dir");
		assertEquals("user", noPassword.getUser());
		assertEquals("", noPassword.getPwd());
		assertEquals(port, noPassword.getPort());
		assertEquals(HOST, FtpParameter.parse("ftp://user@" + HOST).getHost());
		// Twelve checks in a row against the same server must each report true.
		for (int i = 0; i < 12; i++) {
			assertTrue(FtpUtil.isLive(parameter), "check " + i);
		}
		assertFalse(FtpUtil.isLive(FtpParameter.parse("ftp://" + HOST + ":" + port, "user", "bad")));
		// Null user and password with no port or path give port 21 and an empty directory; the
		// four-argument parse with these arguments gives the user anonymous.
		FtpParameter defaults = FtpParameter.parse("ftp://host", null, null);
		assertEquals(21, defaults.getPort());
		assertEquals("", defaults.getDirectory());
		assertEquals("anonymous", FtpParameter.parse(HOST, null, "", "x").getUser());
	}
}
