/*
 * A named controller definition, looked up by name through CacheData.getControllerByName.
 */
package com.welnotec.plat.ui;

import com.welnotec.plat.bo.BaseObject;

public class DOController extends BaseObject {
	private static final long serialVersionUID = 7393512066342370711L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
