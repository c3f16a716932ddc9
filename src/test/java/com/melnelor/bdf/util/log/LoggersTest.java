/*
 * Routes log4j events to a StringWriter through the root logger, with the pattern "%p %c %m|"
 * giving level, logger name and message per event. Calls made without an object log under root,
 * while error with this logs under LoggersTest's own class logger. The appender is removed in
 * finally so later logging is not written into this test's writer.
 */
package com.melnelor.bdf.util.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;

class LoggersTest {

	@Test
	void logsToRootOrToTheCallersClassLogger() {
		StringWriter out = new StringWriter();
		WriterAppender appender = new WriterAppender(new PatternLayout("%p %c %m|"), out);
		Logger.getRootLogger().addAppender(appender);
		try {
			Loggers.info("a");
			Loggers.error(this, "b");
			Loggers.warn("c");
		} finally {
			Logger.getRootLogger().removeAppender(appender);
		}
		assertEquals("INFO root a|ERROR " + LoggersTest.class.getName() + " b|WARN root c|", out.toString());
	}
}
