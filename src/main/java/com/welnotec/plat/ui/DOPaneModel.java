package com.welnotec.plat.ui;

import com.welnotec.plat.DAOUtil;
import com.welnotec.plat.bo.BaseObject;
import com.welnotec.plat.util.DOGlobals;

import java.util.List;

public class DOPaneModel extends BaseObject {
	private static final long serialVersionUID = 4520786133372004906L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The pane that links to this one, or null.
	 */
	public DOPaneModel getParent() {
		List parents = DAOUtil.INSTANCE().select(DOPaneModel.class,
				"select p.* from DO_UI_PaneModel p join DO_UI_PaneLinks l on l.parent = p.objuid where l.child = ?",
				getObjUid());
		return parents.isEmpty() ? null : (DOPaneModel) parents.get(0);
	}

	/**
	 * The panes this one links to.
	 */
	public List retrieveChildren() {
		return retrieveRelation("_panel", DOPaneModel.class,
				"select p.* from DO_UI_PaneModel p join DO_UI_PaneLinks l on l.child = p.objuid where l.parent = ?");
	}

	/**
	 * The pane's page address, such as "/web/pane.pml?paneModelName=crm_main", with one more
	 * parameter when paraName is given.
	 */
	public String getFullCorrHref(String paraName, String paraValue) {
		StringBuffer href = new StringBuffer("/").append(DOGlobals.URL)
				.append("/pane.pml?paneModelName=").append(getName());
		if (paraName != null)
			href.append("&").append(paraName).append("=").append(paraValue);
		return href.toString();
	}
}
