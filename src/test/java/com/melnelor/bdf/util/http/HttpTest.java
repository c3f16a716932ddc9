package com.melnelor.bdf.util.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.fileupload.FileItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * HttpClient against the JDK's HTTP server on 127.0.0.1, plain and HTTPS with a self-signed
 * certificate; the upload through a multipart servlet request.
 */
class HttpTest {

	private static HttpServer http;
	private static HttpsServer https;

	/** answers with the Authorization header and the posted body, in the request's charset */
	private static void echo(HttpExchange exchange) throws java.io.IOException {
		// The charset is cut from the Content-type after "charset=", so every request must carry a
		// content type with a charset parameter; the first client sets none, so HttpClient must
		// send one by default.
		String type = exchange.getRequestHeaders().getFirst("Content-type");
		Charset charset = Charset.forName(type.substring(type.indexOf("charset=") + 8));
		String body = new String(exchange.getRequestBody().readAllBytes(), charset);
		// A missing Authorization header concatenates as "null", which the GBK and HTTPS checks
		// expect.
		byte[] answer = (exchange.getRequestHeaders().getFirst("Authorization") + "|" + body).getBytes(charset);
		// The exact length is declared, so the client reads the body to its end.
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", HttpTest::echo);
		http.start();

		File keystore = dir.resolve("server.p12").toFile();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias",
				"server", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
				"-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", "changeit").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new FileInputStream(keystore), "changeit".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		// The server only needs its key; null trust managers and random source leave those to the
		// defaults.
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", HttpTest::echo);
		https.start();
	}

	@AfterAll
	static void stop() {
		http.stop(0);
		https.stop(0);
	}

	@Test
	void postsWithBasicAuthAndReadsText() throws Exception {
		HttpClient client = new HttpClient("POST", "http://127.0.0.1:" + http.getAddress().getPort() + "/a");
		// setAuthorization sends a Basic Authorization header, which echo returns before the bar.
		client.setAuthorization("user", "pwd");
		client.setMessage("a=1");
		// The trailing \r\n was not sent by echo, so getResponseText adds it to the text it reads.
		assertEquals("Basic dXNlcjpwd2Q=|a=1\r\n", client.getResponseText());
		client.close();

		HttpClient gbk = new HttpClient("POST", "http://127.0.0.1:" + http.getAddress().getPort() + "/a");
		// Both the client charset and the content type are GBK, so the Chinese body is encoded,
		// echoed and decoded in GBK and comes back unchanged.
		gbk.setCharset("GBK");
		gbk.setContentType("text/plain;charset=GBK");
		gbk.setMessage("名=张三");
		assertEquals("null|名=张三\r\n", gbk.getResponseText());
	}

	@Test
	void httpsTrustsSelfSignedServerAndStreams() throws Exception {
		HttpClient client = new HttpClient("POST", "https://127.0.0.1:" + https.getAddress().getPort() + "/b");
		client.setMessage("body");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// getOutputStream copies the raw body, so unlike getResponseText no \r\n is added.
		client.getOutputStream(out);
		assertEquals("null|body", out.toString(StandardCharsets.UTF_8));
	}

	/**
	 * Builds a multipart body with boundary XYZ holding a file part a.txt and a plain field b,
	 * whose value is 2.
	 */
	private static MockHttpServletRequest upload(String fileText) {
		String multipart = "--XYZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\n" + fileText + "\r\n--XYZ\r\nContent-Disposition: form-data; name=\"b\"\r\n\r\n2\r\n--XYZ--\r\n";
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload");
		request.setContentType("multipart/form-data; boundary=XYZ");
		request.setContent(multipart.getBytes(StandardCharsets.UTF_8));
		return request;
	}

	@Test
	void takesFirstUploadedFile() throws Exception {
		FileItem item = HttpRequestHelper.getUploadFile(upload("file text"));
		assertEquals("a.txt", item.getName());
		assertEquals("file text", item.getString());
		// 100000 characters push the file past the in-memory limit, so it is stored on disk
		// (isInMemory is false) yet reads back whole.
		String large = "x".repeat(100000);
		FileItem stored = HttpRequestHelper.getUploadFile(upload(large));
		assertFalse(stored.isInMemory());
		assertEquals(large, stored.getString());

		MockHttpServletRequest form = new MockHttpServletRequest("POST", "/upload");
		form.setContentType("application/x-www-form-urlencoded");
		// A request that is not multipart throws instead of returning an item.
		assertThrows(RuntimeException.class, () -> HttpRequestHelper.getUploadFile(form));
	}
}
