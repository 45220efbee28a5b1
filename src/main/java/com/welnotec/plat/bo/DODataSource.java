package com.welnotec.plat.bo;

import com.welnotec.plat.util.DOGlobals;

import java.io.File;

public class DODataSource extends BaseObject {
	private static final long serialVersionUID = -1453925126271385519L;

	/**
	 * The folder of the platform's HSQLDB database, setting "hsqldb.path"; made when missing.
	 */
	public static String getHsqlDBPath() {
		String path = DOGlobals.getValue("hsqldb.path");
		new File(path).mkdirs();
		return path;
	}
}
