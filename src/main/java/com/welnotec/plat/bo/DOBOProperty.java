/*
 * A property of a business object; DAOUtil fills doBO from the uid in its do_bo column, the column
 * DOBO.retrieveProperties selects by.
 */
package com.welnotec.plat.bo;

public class DOBOProperty extends BaseObject {
	private static final long serialVersionUID = -2376150437526003126L;

	private String colName;

	private DOBO doBO;

	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

	public DOBO getDoBO() {
		return doBO;
	}

	public void setDoBO(DOBO doBO) {
		this.doBO = doBO;
	}
}
