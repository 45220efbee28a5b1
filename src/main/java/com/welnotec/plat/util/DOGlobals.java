package com.welnotec.plat.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The platform's settings, and the session context of the current thread.
 */
public class DOGlobals {

	private static Properties settings = new Properties();

	static {
		try (InputStream in = DOGlobals.class.getResourceAsStream("/globals.properties")) {
			if (in != null)
				settings.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The web application's name, setting "url".
	 */
	public static String URL = getValue("url");

	private static DOGlobals instance = new DOGlobals();

	private static ThreadLocal<DOSessionContext> sessionContexts = ThreadLocal.withInitial(DOSessionContext::new);

	public static DOGlobals getInstance() {
		return instance;
	}

	/**
	 * A setting: the Java system property of that name when set, else the value in
	 * globals.properties, else null.
	 */
	public static String getValue(String key) {
		return System.getProperty(key, settings.getProperty(key));
	}

	public DOSessionContext getSessoinContext() {
		return sessionContexts.get();
	}
}
