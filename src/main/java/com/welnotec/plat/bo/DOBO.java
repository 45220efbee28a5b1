/*
 * A business object definition read by DAOUtil from its table row; its properties, parameters and
 * services are each selected by this object's uid through BaseObject.retrieveRelation and then
 * kept in the relation cache.
 */
package com.welnotec.plat.bo;

import com.welnotec.plat.ui.DOPaneModel;

import java.util.List;

public class DOBO extends BaseObject {
	private static final long serialVersionUID = 5017624730926484412L;

	private String name;

	/**
	 * DAOUtil fills this from the pane uid in the main_pane_model column, such as 'p1' for 'b1'.
	 */
	private DOPaneModel mainPaneModel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DOPaneModel getMainPaneModel() {
		return mainPaneModel;
	}

	public void setMainPaneModel(DOPaneModel mainPaneModel) {
		this.mainPaneModel = mainPaneModel;
	}

	/**
	 * Cached under this uid plus "_property", such as "b1_property".
	 */
	public List retrieveProperties() {
		return retrieveRelation("_property", DOBOProperty.class,
				"select * from DO_BO_Property where do_bo = ?");
	}

	public List retrieveParameties() {
		return retrieveRelation("_parameter", DOParameter.class,
				"select * from DO_Parameter where para_bo = ?");
	}

	public List retrieveServices() {
		return retrieveRelation("_service", DOService.class,
				"select * from DO_Service where bo = ?");
	}
}
