/*
 * A row naming a form and the grid it targets; DOFormModel.getTargetGridModels matches the form's
 * uid in its form_model column.
 */
package com.welnotec.plat.ui;

import com.welnotec.plat.bo.BaseObject;

public class DOFormTarget extends BaseObject {
	private static final long serialVersionUID = 30487642739324L;

	private DOFormModel formModel;

	public DOFormModel getFormModel() {
		return formModel;
	}

	public void setFormModel(DOFormModel formModel) {
		this.formModel = formModel;
	}
}
