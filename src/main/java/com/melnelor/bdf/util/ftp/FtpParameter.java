package com.melnelor.bdf.util.ftp;

import com.melnelor.bdf.util.format.Parse;

import java.io.Serializable;

import org.apache.commons.net.ftp.FTP;

/**
 * ftp parameter.
 * 
 *
 */
public class FtpParameter implements Serializable {

	private static final long serialVersionUID = 9188354811329852014L;
	/**
	 * schema like ftp.
	 */
	private String schema;
	/**
	 * host address.
	 */
	private String host;
	/**
	 * port.
	 */
	private Integer port;
	/**
	 * user name.
	 */
	private String user;
	/**
	 * password.
	 */
	private String pwd;
	/**
	 * directory.
	 */
	private String directory;

	/**
	 * private constructor.
	 */
	private FtpParameter() {
	}

	/**
	 * get schema.
	 * 
	 * @return
	 */
	public String getSchema() {
		return schema;
	}

	/**
	 * set schema.
	 * 
	 * @param schema
	 */
	public void setSchema(final String schema) {
		this.schema = schema;
	}

	/**
	 * get host.
	 * 
	 * @return
	 */
	public String getHost() {
		return host;
	}

	/**
	 * set host.
	 * 
	 * @param host
	 */
	public void setHost(final String host) {
		this.host = host;
	}

	/**
	 * get port.
	 * 
	 * @return
	 */
	public Integer getPort() {
		return port;
	}

	/**
	 * set port.
	 * 
	 * @param port
	 */
	public void setPort(final Integer port) {
		this.port = port;
	}

	/**
	 * get user.
	 * 
	 * @return
	 */
	public String getUser() {
		return user;
	}

	/**
	 * set user.
	 * 
	 * @param user
	 */
	public void setUser(final String user) {
		this.user = user;
	}

	/**
	 * get password.
	 * 
	 * @return
	 */
	public String getPwd() {
		return pwd;
	}

	/**
	 * set password.
	 * 
	 * @param pwd
	 */
	public void setPwd(final String pwd) {
		this.pwd = pwd;
	}

	/**
	 * get directory.
	 * 
	 * @return
	 */
	public String getDirectory() {
		return directory;
	}

	/**
	 * set directory.
	 * 
	 * @param directory
	 */
	public void setDirectory(final String directory) {
		this.directory = directory;
	}

	/**
	 * parse address.
	 * 
	 * @param url
	 * @return
	 */
	public static FtpParameter parse(final String url) {
		String tmpURL = url.replace("\\", "/");

		final FtpParameter parameter = new FtpParameter();
		parameter.setSchema(tmpURL.substring(0, tmpURL.indexOf(":")));

		tmpURL = tmpURL.substring(tmpURL.indexOf("://") + 3);
		if (tmpURL.indexOf("/") != -1) {
			parameter.setDirectory(tmpURL.substring(tmpURL.indexOf("/")));
			tmpURL = tmpURL.substring(0, tmpURL.indexOf("/"));
		}
		if (tmpURL.indexOf("@") > 0) {
			// user[:password] before the '@'; a user with no password gets an empty one.
			final String userInfo = tmpURL.substring(0, tmpURL.indexOf("@"));
			parameter.setUser(userInfo.indexOf(":") != -1 ? userInfo.substring(0, userInfo.indexOf(":")) : userInfo);
			parameter.setPwd(userInfo.indexOf(":") != -1 ? userInfo.substring(userInfo.indexOf(":") + 1) : "");
			tmpURL = tmpURL.substring(tmpURL.indexOf("@") + 1);
		}
		if (tmpURL.indexOf(":") > 0) {
			parameter.setHost(tmpURL.substring(0, tmpURL.indexOf(":")));
			parameter.setPort(Parse.getInteger(tmpURL.substring(tmpURL.indexOf(":") + 1), FTP.DEFAULT_PORT));
		} else {
			parameter.setHost(tmpURL);
			parameter.setPort(FTP.DEFAULT_PORT);
		}

		if (parameter.getDirectory() == null) {
			parameter.setDirectory("");
		}
		return parameter;
	}

	/**
	 * parse address.
	 * 
	 * @param url
	 * @param user
	 * @param password
	 * @return
	 */
	public static FtpParameter parse(final String url, final String user, final String password) {
		final FtpParameter parameter = parse(url);
		parameter.setUser(user);
		parameter.setPwd(password);
		return parameter;
	}

	/**
	 * parse address.
	 * 
	 * @param host
	 * @param port
	 * @param user
	 * @param password
	 * @return
	 */
	public static FtpParameter parse(final String host, final Integer port, final String user, final String password) {
		final FtpParameter parameter = new FtpParameter();
		parameter.setSchema("ftp");
		parameter.setHost(host);
		parameter.setPort(port == null ? FTP.DEFAULT_PORT : port);

		if (user == null || user.length() == 0) {
			parameter.setUser("anonymous");
			parameter.setPwd("");
		} else {
			parameter.setUser(user);
			parameter.setPwd(password);
		}
		return parameter;
	}

}
