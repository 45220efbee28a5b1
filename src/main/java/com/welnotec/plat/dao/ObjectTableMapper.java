/*
 * Reads the mapping file once and keeps it.
 */
package com.welnotec.plat.dao;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * BO class name -> table name, from tablemapper.properties.
 */
public class ObjectTableMapper {

	private static Properties mapper;

	/**
	 * Synchronized so the file is read only once even when threads ask together.
	 * DAOUtil.getTableName looks up a class's full name here, and a class that is not listed gives
	 * null.
	 */
	public static synchronized Hashtable getMapper() {
		if (mapper == null) {
			mapper = new Properties();
			try (InputStream in = ObjectTableMapper.class.getResourceAsStream("/tablemapper.properties")) {
				mapper.load(in);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return mapper;
	}
}
