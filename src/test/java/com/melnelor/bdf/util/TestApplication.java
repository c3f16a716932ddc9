/*
 * All setup runs once, in the static initializer, when the class is first used. The directory
 * starts before the context is built, because its bound port must already be in the properties the
 * placeholder configurer receives. A failure while starting the directory surfaces as
 * ExceptionInInitializerError. Neither the server nor the context is closed here.
 */
package com.melnelor.bdf.util;

import com.melnelor.bdf.util.convert.StringArrayConverter;
import com.melnelor.bdf.util.convert.StringConverter;
import com.melnelor.bdf.util.convert.StringListConverter;
import com.melnelor.bdf.util.spring.SpringContextUtil;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.util.Properties;
import java.util.Set;

import org.springframework.context.support.ConversionServiceFactoryBean;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.convert.ConversionService;
import org.springframework.core.io.ClassPathResource;

/**
 * The application's side for the tests: an in-memory LDAP directory on a free port of 127.0.0.1,
 * and a Spring context holding SpringContextUtil, a placeholder configurer over
 * application.properties (with the directory's address) and the converters.
 */
public final class TestApplication {

	public static final String BASE_DN = "dc=example,dc=com";
	public static final String LOGIN_DN = "cn=admin," + BASE_DN;
	public static final String LOGIN_PWD = "secret";

	public static final InMemoryDirectoryServer LDAP;
	public static final GenericApplicationContext CONTEXT;

	static {
		try {
			InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DN);
			// Lets LOGIN_DN bind with LOGIN_PWD although no entry exists for it.
			config.addAdditionalBindCredentials(LOGIN_DN, LOGIN_PWD);
			config.setListenerConfigs(
					InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
			LDAP = new InMemoryDirectoryServer(config);
			// The base entry must exist before any entry can be added under it.
			LDAP.add("dn: " + BASE_DN, "objectClass: domain", "dc: example");
			LDAP.startListening();
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
		Properties ldap = new Properties();
		ldap.setProperty("ldap.host", "127.0.0.1");
		// Valid only after startListening, since the port is chosen when listening begins.
		ldap.setProperty("ldap.port", String.valueOf(LDAP.getListenPort()));
		ldap.setProperty("ldap.LoginDN", LOGIN_DN);
		ldap.setProperty("ldap.LoginPWD", LOGIN_PWD);

		CONTEXT = new GenericApplicationContext();
		CONTEXT.registerBean(SpringContextUtil.class);
		CONTEXT.registerBean(PropertySourcesPlaceholderConfigurer.class, () -> {
			PropertySourcesPlaceholderConfigurer configurer = new PropertySourcesPlaceholderConfigurer();
			configurer.setLocation(new ClassPathResource("application.properties"));
			// These local properties are merged with the file's; with localOverride left at false,
			// a key in application.properties wins over the same key here.
			configurer.setProperties(ldap);
			return configurer;
		});
		// Spring looks up a bean by exactly this name to give the context its conversion service,
		// so the name must not change.
		CONTEXT.registerBean("conversionService", ConversionServiceFactoryBean.class, () -> {
			ConversionServiceFactoryBean factory = new ConversionServiceFactoryBean();
			factory.setConverters(Set.of(new StringConverter(), new StringArrayConverter(), new StringListConverter()));
			return factory;
		});
		// Must follow every registration; a GenericApplicationContext can be refreshed only once.
		CONTEXT.refresh();
	}

	private TestApplication() {
	}

	/**
	 * Looked up by type, giving the service the factory bean produced.
	 */
	public static ConversionService conversionService() {
		return CONTEXT.getBean(ConversionService.class);
	}
}
