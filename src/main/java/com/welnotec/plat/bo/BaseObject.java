package com.welnotec.plat.bo;

import com.welnotec.plat.CacheFactory;
import com.welnotec.plat.DAOUtil;

import java.io.Serializable;
import java.util.List;

public class BaseObject implements Serializable {
	private static final long serialVersionUID = 3120427915311504791L;

	private String objUid;

	public String getObjUid() {
		return objUid;
	}

	public void setObjUid(String objUid) {
		this.objUid = objUid;
	}

	/**
	 * A relation list of this object, kept under its uid plus the suffix: read from the relation
	 * cache, or on a miss selected as clazz rows by sql with this uid as its parameter, and cached.
	 */
	protected List retrieveRelation(String suffix, Class clazz, String sql) {
		String key = getObjUid() + suffix;
		List list = CacheFactory.getCacheRelation().get(key);
		if (list == null) {
			list = DAOUtil.INSTANCE().select(clazz, sql, getObjUid());
			CacheFactory.getCacheRelation().cacheList(key, list);
		}
		return list;
	}
}
