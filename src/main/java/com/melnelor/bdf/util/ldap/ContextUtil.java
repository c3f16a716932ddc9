package com.melnelor.bdf.util.ldap;

import com.melnelor.bdf.util.properties.GlobalProperties;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

/**
 * LDAP util.
 * 
 *
 */
public class ContextUtil extends InitialDirContext {

	public ContextUtil() throws NamingException {
		super();
	}

	/**
	 * create.
	 * 
	 * @param lazy
	 * @throws NamingException
	 */
	public ContextUtil(boolean lazy) throws NamingException {
		super(lazy);
	}

	/**
	 * create.
	 * 
	 * @param environment
	 * @throws NamingException
	 */
	public ContextUtil(Hashtable<?, ?> environment) throws NamingException {
		super(environment);
	}

	/**
	 * create context by default properties file.
	 * 
	 * @return
	 * @throws NamingException
	 */
	public static ContextUtil Create() throws NamingException {
		String host = GlobalProperties.getProperty("ldap.host");
		int port = Integer.parseInt(GlobalProperties.getProperty("ldap.port"));
		String loginDn = GlobalProperties.getProperty("ldap.LoginDN");
		String loginPwd = GlobalProperties.getProperty("ldap.LoginPWD");
		return ContextUtil.Create(host, port, loginDn, loginPwd);
	}

	/**
	 * create context.
	 * 
	 * @param host
	 * @param port
	 * @param loginDn
	 * @param loginPwd
	 * @return
	 * @throws NamingException
	 */
	public static ContextUtil Create(String host, int port, String loginDn, String loginPwd) throws NamingException {
		return Create("ldap://" + host + ":" + port, loginDn, loginPwd);
	}

	/**
	 * create context.
	 * 
	 * @param loginUrl
	 * @param loginDn
	 * @param loginPwd
	 * @return
	 * @throws NamingException
	 */
	public static ContextUtil Create(String loginUrl, String loginDn, String loginPwd) throws NamingException {
		Hashtable<String, String> environment = new Hashtable<String, String>();
		environment.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		environment.put(Context.PROVIDER_URL, loginUrl);
		environment.put(Context.SECURITY_AUTHENTICATION, "simple");
		environment.put(Context.SECURITY_PRINCIPAL, loginDn);
		environment.put(Context.SECURITY_CREDENTIALS, loginPwd);

		return new ContextUtil(environment);
	}
}
