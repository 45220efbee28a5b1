/*
 * A named service holding one SQL text. It is looked up by name in the data cache before the
 * database, and its parameter links, redirects and rules are each loaded through
 * BaseObject.retrieveRelation and kept in the relation cache.
 */
package com.welnotec.plat.bo;

import com.welnotec.plat.CacheFactory;
import com.welnotec.plat.DAOUtil;

import java.util.List;

public class DOService extends BaseObject {
	private static final long serialVersionUID = 8325502431581722096L;

	private String name;

	private DOBO bo;

	private String sqlText;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DOBO getBo() {
		return bo;
	}

	public void setBo(DOBO bo) {
		this.bo = bo;
	}

	public String getSqlText() {
		return sqlText;
	}

	public void setSqlText(String sqlText) {
		this.sqlText = sqlText;
	}

	/**
	 * From the cache, else from the DAO; a found service is cached by uid and by name.
	 */
	public static DOService getService(String name) {
		DOService service = CacheFactory.getCacheData().getDOServiceByName(name);
		if (service != null) {
			return service;
		}
		// On a cache miss, this is the first row of the service table whose name column matches,
		// or null when there is none.
		service = (DOService) DAOUtil.INSTANCE().getByName(DOService.class, name);
		// Only a found service is cached, so an unknown name queries the database on every call.
		if (service != null) {
			CacheFactory.getCacheData().put(service.getObjUid(), service);
			CacheFactory.getCacheData().putKeyNames(DOService.class, service.getObjUid(), name);
		}
		return service;
	}

	/**
	 * Runs the service's SQL; each row is a BOInstance.
	 */
	public List invokeSelect() {
		// The text runs with no bound parameters, and each row holds every column under its
		// lower-case name.
		return DAOUtil.INSTANCE().select(BOInstance.class, sqlText);
	}

	public List select() {
		return invokeSelect();
	}

	public List retrieveParaServiceLinks() {
		return retrieveRelation("_paraservice", DOParameterService.class,
				"select * from DO_Parameter_Service where dos = ?");
	}

	public List retrieveServiceRedirect() {
		return retrieveRelation("_redirect", DOServiceRedirect.class,
				"select * from DO_Service_Redirect where service = ?");
	}

	public List retrieveServiceRules() {
		return retrieveRelation("_rule", DORule.class,
				"select * from DO_Service_Rule where service = ?");
	}
}
