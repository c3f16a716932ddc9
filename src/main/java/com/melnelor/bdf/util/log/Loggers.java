/*
 * Static log4j front end. The one-argument methods write to the root logger held in a field. The
 * two-argument ones look up, on every call, the logger named after the runtime class of their
 * first argument, so that argument must not be null.
 */
package com.melnelor.bdf.util.log;

import org.apache.log4j.Logger;

public class Loggers {

	private static final Logger logger = Logger.getRootLogger();

	public static void info(Object info) {
		logger.info(info);

	}

	public static void debug(Object info) {
		logger.debug(info);
	}

	public static void error(Object info) {
		logger.error(info);
	}

	public static void warn(Object info) {
		logger.warn(info);
	}

	public static void info(Object object, Object info) {
		// getClass gives the runtime class, so a subclass instance logs under the subclass's
		// logger name rather than the class that made the call.
		Logger logger = Logger.getLogger(object.getClass());
		logger.info(info);
	}

	public static void debug(Object object, Object info) {
		Logger logger = Logger.getLogger(object.getClass());
		logger.debug(info);
	}

	public static void error(Object object, Object info) {
		Logger logger = Logger.getLogger(object.getClass());
		logger.error(info);
	}

	public static void warn(Object object, Object info) {
		Logger logger = Logger.getLogger(object.getClass());
		logger.warn(info);
	}
}
