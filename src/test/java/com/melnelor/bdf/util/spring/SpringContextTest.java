/*
 * Runs against the application context held by TestApplication and checks the services built on
 * it: HTML-stripping and comma-splitting converters in the shared ConversionService,
 * GlobalProperties lookups with defaults, SpringContextUtil bean lookup by name and by type, and
 * ContextUtil LDAP binds against the local server TestApplication listens on. Each test reads
 * shared static state from TestApplication and none of them changes it.
 */
package com.melnelor.bdf.util.spring;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnelor.bdf.util.TestApplication;
import com.melnelor.bdf.util.date.DateUtil;
import com.melnelor.bdf.util.ldap.ContextUtil;
import com.melnelor.bdf.util.properties.GlobalProperties;

import java.util.List;

import javax.naming.AuthenticationException;
import javax.naming.directory.DirContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.core.convert.ConversionService;
import org.springframework.core.convert.TypeDescriptor;

/**
 * Parts that run inside the application's Spring context.
 */
class SpringContextTest {

	/**
	 * Fails the class once, up front, if the shared context is not active, instead of each test
	 * failing on its own.
	 */
	@BeforeAll
	static void startContext() {
		assertTrue(TestApplication.CONTEXT.isActive());
	}

	@Test
	void stringConverterClearsHtml() {
		// The tags are removed and the text between them kept, so "<b>bold</b> <i>text</i>"
		// becomes "bold text".
		assertEquals("bold text", TestApplication.conversionService().convert("<b>bold</b> <i>text</i>", String.class));
	}

	@Test
	void splitConvertersGiveArrayAndList() {
		ConversionService cs = TestApplication.conversionService();
		// The space after the comma is trimmed, so "a, b" yields "a" and "b".
		assertArrayEquals(new String[] { "a", "b" }, cs.convert("a, b", String[].class));
		// List.class alone carries no element type, so the target is given as a TypeDescriptor for
		// a List of String.
		Object list = cs.convert("x,y", TypeDescriptor.valueOf(String.class),
				TypeDescriptor.collection(List.class, TypeDescriptor.valueOf(String.class)));
		assertEquals(List.of("x", "y"), list);
		// A blank string converts to null, not to an empty list.
		assertNull(new com.melnelor.bdf.util.convert.StringListConverter().convert(" "));
	}

	@Test
	void globalPropertiesReadPlaceholderProperties() {
		// A non-ASCII value must come back unchanged.
		assertEquals("测试", GlobalProperties.getProperty("app.title"));
		assertEquals("test", GlobalProperties.getEnvType());
		// A missing key gives the supplied default, or null when no default is passed.
		assertEquals("fallback", GlobalProperties.getProperty("no.such.key", "fallback"));
		assertNull(GlobalProperties.getProperty("no.such.key"));
		// The JS/CSS version is today's date in yyyyMMdd form.
		assertEquals(DateUtil.nowStrByFormat("yyyyMMdd"), GlobalProperties.getJSCSSVersion());
		assertTrue(GlobalProperties.getClassProperties("application.properties").containsKey("db.schema"));
		// Under the test run the class path is the test-classes output directory.
		assertTrue(GlobalProperties.GetClassPath().endsWith("/test-classes/"));
	}

	@Test
	void springContextUtilLooksBeansUp() {
		assertSame(TestApplication.CONTEXT, SpringContextUtil.getApplicationContext());
		ConversionService byName = SpringContextUtil.getBean("conversionService");
		// Lookup by name and lookup by type must return the same bean instance.
		assertSame(byName, SpringContextUtil.getBean(ConversionService.class));
	}

	@Test
	void ldapContextFromArgumentsAndFromProperties() throws Exception {
		// Host, port, bind DN and password are passed explicitly; reading the dc attribute of the
		// base DN proves the bind worked.
		DirContext ctx = ContextUtil.Create("127.0.0.1", TestApplication.LDAP.getListenPort(), TestApplication.LOGIN_DN,
				TestApplication.LOGIN_PWD);
		assertEquals("example", ctx.getAttributes(TestApplication.BASE_DN).get("dc").get());
		ctx.close();
		// The no-argument form reads its connection settings from properties and must reach the
		// same server.
		ctx = ContextUtil.Create();
		assertEquals("example", ctx.getAttributes(TestApplication.BASE_DN).get("dc").get());
		ctx.close();
	}

	@Test
	void ldapContextRefusesWrongPassword() {
		// A bind with the wrong password fails with the JNDI AuthenticationException.
		assertThrows(AuthenticationException.class, () -> ContextUtil.Create("127.0.0.1",
				TestApplication.LDAP.getListenPort(), TestApplication.LOGIN_DN, "wrong"));
	}
}
