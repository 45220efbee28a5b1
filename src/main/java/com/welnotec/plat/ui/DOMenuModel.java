/*
 * A menu node in a tree: each menu points to its parent, and a menu's children are the rows whose
 * parent_menu holds its uid.
 */
package com.welnotec.plat.ui;

import com.welnotec.plat.bo.BaseObject;

import java.util.List;

public class DOMenuModel extends BaseObject {
	private static final long serialVersionUID = 2086207412503651788L;

	private String name;

	private DOMenuModel parentMenu;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DOMenuModel getParentMenu() {
		return parentMenu;
	}

	public void setParentMenu(DOMenuModel parentMenu) {
		this.parentMenu = parentMenu;
	}

	public List retrieveChildren() {
		// Cached under this uid plus "_menu"; a root menu has a null parent.
		return retrieveRelation("_menu", DOMenuModel.class,
				"select * from DO_UI_MenuModel where parent_menu = ?");
	}
}
