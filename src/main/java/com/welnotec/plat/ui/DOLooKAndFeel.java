/*
 * A named look-and-feel definition, which CacheData.getByName returns.
 */
package com.welnotec.plat.ui;

import com.welnotec.plat.bo.BaseObject;

public class DOLooKAndFeel extends BaseObject {
	private static final long serialVersionUID = -3350983208472561947L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
