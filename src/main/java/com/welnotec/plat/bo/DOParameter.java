/*
 * A parameter of a business object, selected by DOBO.retrieveParameties through the uid in its
 * para_bo column.
 */
package com.welnotec.plat.bo;

import java.util.List;

public class DOParameter extends BaseObject {
	private static final long serialVersionUID = -4770383125185634010L;

	private DOBO paraBO;

	public DOBO getParaBO() {
		return paraBO;
	}

	public void setParaBO(DOBO paraBO) {
		this.paraBO = paraBO;
	}

	/**
	 * Its DO_Parameter_Check rows, as BOInstances.
	 */
	public List getChecks() {
		// Cached under this uid plus "_check", such as "pa1_check".
		return retrieveRelation("_check", BOInstance.class,
				"select * from DO_Parameter_Check where para = ?");
	}
}
