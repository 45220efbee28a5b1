/*
 * A link between two forms; its form column holds the linking form's uid, which is the column
 * DOFormModel.getLinkForms matches.
 */
package com.welnotec.plat.ui;

import com.welnotec.plat.bo.BaseObject;

public class DOFormLinks extends BaseObject {
	private static final long serialVersionUID = 31700707049830L;

	private DOFormModel form;

	public DOFormModel getForm() {
		return form;
	}

	public void setForm(DOFormModel form) {
		this.form = form;
	}
}
