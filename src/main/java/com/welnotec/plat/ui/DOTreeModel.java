/*
 * A tree node that points to its parent node; its children are the rows whose parent column holds
 * its uid.
 */
package com.welnotec.plat.ui;

import com.welnotec.plat.bo.BaseObject;

import java.util.List;

public class DOTreeModel extends BaseObject {
	private static final long serialVersionUID = -870364011254916093L;

	private String name;

	private DOTreeModel parent;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DOTreeModel getParent() {
		return parent;
	}

	public void setParent(DOTreeModel parent) {
		this.parent = parent;
	}

	public List getChildren() {
		// Cached under this uid plus "_tree", such as "t1_tree".
		return retrieveRelation("_tree", DOTreeModel.class,
				"select * from DO_UI_TreeModel where parent = ?");
	}
}
