/*
 * A named grid whose forms are the DO_UI_FormModel rows holding its uid in grid_model.
 */
package com.welnotec.plat.ui;

import com.welnotec.plat.bo.BaseObject;

import java.util.List;

public class DOGridModel extends BaseObject {
	private static final long serialVersionUID = 6712980215448431057L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The forms of this grid.
	 */
	public List getAllGridFormLinks() {
		// Cached under this uid plus "_form", such as "g1_form".
		return retrieveRelation("_form", DOFormModel.class,
				"select * from DO_UI_FormModel where grid_model = ?");
	}
}
