/*
 * A named form belonging to one grid. Its target grids and its linked forms are each loaded by a
 * join and kept in the relation cache under this form's uid.
 */
package com.welnotec.plat.ui;

import com.welnotec.plat.bo.BaseObject;

import java.util.List;

public class DOFormModel extends BaseObject {
	private static final long serialVersionUID = -5275410478003640402L;

	private String name;

	private DOGridModel gridModel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DOGridModel getGridModel() {
		return gridModel;
	}

	public void setGridModel(DOGridModel gridModel) {
		this.gridModel = gridModel;
	}

	/**
	 * The grids this form targets.
	 */
	public List getTargetGridModels() {
		// Cached under this uid plus "_formtarget", such as "f1_formtarget".
		return retrieveRelation("_formtarget", DOGridModel.class,
				"select g.* from DO_UI_GridModel g join DO_UI_FormTargets t on t.grid_model = g.objuid where t.form_model = ?");
	}

	/**
	 * The forms this form links.
	 */
	public List getLinkForms() {
		// Cached under this uid plus "_formlink"; for f1, the test rows give f2.
		return retrieveRelation("_formlink", DOFormModel.class,
				"select f.* from DO_UI_FormModel f join DO_UI_FormLinks l on l.link_form = f.objuid where l.form = ?");
	}
}
