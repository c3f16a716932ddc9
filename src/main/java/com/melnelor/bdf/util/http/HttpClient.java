package com.melnelor.bdf.util.http;

import com.melnelor.bdf.util.security.EncoderUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * http client.
 * 
 *
 */
public class HttpClient {
	/**
	 * http connection.
	 */
	private HttpURLConnection urlConn;
	/**
	 * url.
	 */
	private String urlStr;
	/**
	 * method.
	 */
	private String method;
	/**
	 * content type.
	 */
	private String contentType = "application/x-www-form-urlencoded;charset=utf-8";

	/**
	 * charset.
	 */
	private Charset charset = Charset.forName("utf-8");

	/**
	 * constructor.
	 * 
	 * @param method
	 * @param url
	 * @throws Exception
	 */
	public HttpClient(final String method, final String url) throws Exception {
		this.urlStr = url;
		this.method = method;
		this.createConnection();
	}

	/**
	 * authorization.
	 * 
	 * @param username
	 * @param password
	 * @throws UnsupportedEncodingException
	 */
	public void setAuthorization(final String username, final String password) throws UnsupportedEncodingException {
		String credential = "Basic " + EncoderUtil.base64Encode(username + ":" + password, "utf-8");
		urlConn.setRequestProperty("Authorization", credential);
	}

	/**
	 * set charset.
	 * 
	 * @param charsetName
	 */
	public void setCharset(final String charsetName) {
		this.charset = Charset.forName(charsetName);
	}

	/**
	 * content type.
	 * 
	 * @param contentType
	 */
	public void setContentType(final String contentType) {
		this.contentType = contentType;
		this.setContentType();
	}

	/**
	 * set message.
	 * 
	 * @param message
	 * @throws IOException
	 */
	public void setMessage(final String message) throws IOException {
		urlConn.getOutputStream().write(message.getBytes(charset));
		urlConn.getOutputStream().flush();
		urlConn.getOutputStream().close();
	}

	/**
	 * set message.
	 * 
	 * @param message
	 * @throws IOException
	 */
	public void setMessage(final int message) throws IOException {
		urlConn.getOutputStream().write(message);
	}

	/**
	 * set message.
	 * 
	 * @param message
	 * @param off
	 * @param len
	 * @throws IOException
	 */
	public void setMessage(final byte[] message, int off, int len) throws IOException {
		urlConn.getOutputStream().write(message, off, len);
	}

	/**
	 * get response text.
	 * 
	 * @return
	 * @throws IOException
	 */
	public String getResponseText() throws IOException {
		final InputStream ins = urlConn.getInputStream();
		final StringBuffer sb = new StringBuffer();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(ins, charset));
		String line = "";
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\r\n");
			}
		} finally {
			reader.close();
			ins.close();
		}
		return sb.toString();
	}

	/**
	 * get output stream.
	 * 
	 * @param output
	 * @throws IOException
	 */
	public void getOutputStream(final OutputStream output) throws IOException {
		final InputStream input = urlConn.getInputStream();
		byte[] buf = new byte[4096];
		try {
			int readCount = input.read(buf, 0, buf.length);
			while (readCount > 0) {
				output.write(buf, 0, readCount);
				readCount = input.read(buf, 0, buf.length);
			}
		} finally {
			input.close();
		}
	}

	/**
	 * get output stream.
	 * 
	 * @return
	 * @throws IOException
	 */
	public OutputStream getOutputStream() throws IOException {
		return urlConn.getOutputStream();
	}

	/**
	 * get input stream.
	 * 
	 * @return
	 * @throws IOException
	 */
	public InputStream getInputStream() throws IOException {
		return urlConn.getInputStream();
	}

	/**
	 * set content type.
	 */
	private void setContentType() {
		urlConn.setRequestProperty("Content-type", contentType);
	}

	/**
	 * create connection.
	 * 
	 * @throws Exception
	 */
	private void createConnection() throws Exception {
		URL url = new URL(urlStr);
		urlConn = (HttpURLConnection) url.openConnection();
		urlConn.setRequestMethod(method);
		if (urlConn instanceof HttpsURLConnection) {
			this.trust((HttpsURLConnection) urlConn);
		}
		this.setContentType();
		urlConn.setDoOutput(true);
		urlConn.setDoInput(true);
	}

	/**
	 * check the https server certificate with DistTrustManager.
	 * 
	 * @param httpsConn
	 * @throws Exception
	 */
	private void trust(HttpsURLConnection httpsConn) throws Exception {
		TrustManager[] trustAllCerts = { new DistTrustManager() };
		SSLContext sc = SSLContext.getInstance("SSL");
		sc.init(null, trustAllCerts, null);
		httpsConn.setSSLSocketFactory(sc.getSocketFactory());
	}

	/**
	 * close connection.
	 */
	public void close() {
		if (urlConn != null) {
			urlConn.disconnect();
		}
		urlConn = null;
	}
}
