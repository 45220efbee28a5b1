package com.welnotec.plat;

public class ActionFactory {

	/**
	 * The class of that name, or null when it cannot be loaded.
	 */
	public static Class getCLASS(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
