/*
 * Keeps relation lists as lists of object uids in memcached through the MemCachedClientUtil
 * singleton, which puts the current tenant's name in front of each key. The objects themselves go
 * into the in-process map from CacheFactory.getCacheData(). cacheList writes both, get maps the
 * stored uids back to objects, and notifyChange deletes a stored list when a child of its owner
 * changes. getData and fromSerialObject hold no state here: the first returns null and the second
 * does nothing.
 */
package com.welnotec.plat.cache;

import com.welnotec.plat.CacheFactory;
import com.welnotec.plat.bo.BaseObject;
import com.welnotec.plat.bo.DOBO;
import com.welnotec.plat.bo.DOBOProperty;
import com.welnotec.plat.bo.DOParameter;
import com.welnotec.plat.bo.DOParameterService;
import com.welnotec.plat.bo.DORule;
import com.welnotec.plat.bo.DOService;
import com.welnotec.plat.bo.DOServiceRedirect;
import com.welnotec.plat.ui.DOFormLinks;
import com.welnotec.plat.ui.DOFormModel;
import com.welnotec.plat.ui.DOFormTarget;
import com.welnotec.plat.ui.DOGridModel;
import com.welnotec.plat.ui.DOMenuModel;
import com.welnotec.plat.ui.DOPaneModel;
import com.welnotec.plat.ui.DOTreeModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CacheRelationMem implements CacheRelation {

	private static Log log = LogFactory.getLog(CacheRelationMem.class);

	private static MemCachedClientUtil cache = MemCachedClientUtil.getInstance();

	public CacheRelationMem() {
	};

	/**
	 * Null and empty lists store nothing in memcached, so an empty relation is never cached and
	 * get keeps returning null for it.
	 */
	public void cacheList(String key, List list) {

		if (list == null)
			return;

		if (list.size() == 0) {


			return;
		}

		List ids = new ArrayList(list.size());

		for (Iterator iter = list.iterator(); iter.hasNext();) {

			BaseObject bo = (BaseObject) iter.next();

			if (bo != null) {
				ids.add(bo.getObjUid());
				// Only absent uids are put, so an object already in the shared cache is kept over
				// the one in this list.
				if (CacheFactory.getCacheData().get(bo.getObjUid()) == null) {
					CacheFactory.getCacheData().put(bo.getObjUid(), bo);
				}
			}

		}

		// MemCachedClientUtil.put uses the memcached add command, which stores only when the key
		// is absent. A list already cached under key is therefore not overwritten; it stays until
		// notifyChange deletes it.
		cache.put(key, ids);

	}

	/**
	 * Returns null both when nothing is stored and when an empty list is stored, so callers cannot
	 * tell the two apart. Otherwise each uid is looked up in the in-process object cache, and uids
	 * with no object there are left out. For example, stored ["a1", "b2"] with only "a1" cached
	 * yields a one-element list.
	 */
	public List get(String key) {

		List list = null;

		if ((list = (List) cache.get(key)) == null)
			return null;

		if (list.size() == 0) {

			return null;

		}

		List searchList = new ArrayList(list.size());

		for (Iterator iter = list.iterator(); iter.hasNext();) {
			String obj_uid = (String) iter.next();

			BaseObject bo = (BaseObject) CacheFactory.getCacheData().get(
					obj_uid);

			if (bo != null) {
				searchList.add(bo);
			}
		}

		return searchList;

	}

	/**
	 * Only type 8 or 5 on a CGLIB-enhanced instance acts, and the owner's uid plus a suffix names
	 * the key. For example, a DOFormLinks whose form has uid "f1" deletes "f1_formlink". The
	 * delete goes through the tenant-prefixed key, so it reaches the entry that cacheList wrote in
	 * the same tenant context.
	 */
	public void notifyChange(Object change, int type) {

		// only CGLIB-enhanced instances drop the cached relation list of their owner
		if ((type == 8 || type == 5)
				&& change.getClass().getCanonicalName().contains("$$EnhancerByCGLIB")) {
			log.info("Remove relation datas==================================3");
			if (change instanceof DOBOProperty) {
				DOBOProperty dbp = (DOBOProperty) change;
				DOBO bo = dbp.getDoBO();
				if (bo != null && bo.getObjUid() != null) {
					String key = bo.getObjUid() + "_property";
					cache.remove(key);
				}
			} else if (change instanceof DOParameter) {
				DOParameter dop = (DOParameter) change;
				DOBO bo = dop.getParaBO();
				if (bo != null && bo.getObjUid() != null) {
					String key = bo.getObjUid() + "_parameter";
					cache.remove(key);
				}
			} else if (change instanceof DOService) {
				DOService ds = (DOService) change;
				DOBO bo = ds.getBo();
				if (bo != null && bo.getObjUid() != null) {
					String key = bo.getObjUid() + "_service";
					cache.remove(key);
				}
			} else if (change instanceof DOServiceRedirect) {
				DOServiceRedirect dsr = (DOServiceRedirect) change;
				DOService ds = dsr.getService();
				if (ds != null && ds.getObjUid() != null) {
					String key = ds.getObjUid() + "_redirect";
					cache.remove(key);
				}
			} else if (change instanceof DOParameterService) {
				DOParameterService dps = (DOParameterService) change;
				DOService ds = dps.getDos();
				if (ds != null && ds.getObjUid() != null) {
					String key = ds.getObjUid() + "_paraservice";
					cache.remove(key);
				}
			} else if (change instanceof DORule) {
				DORule dor = (DORule) change;
				DOService ds = dor.getService();
				if (ds != null && ds.getObjUid() != null) {
					String key = ds.getObjUid() + "_rule";
					cache.remove(key);
				}
			} else if (change instanceof DOPaneModel) {
				DOPaneModel dp = (DOPaneModel) change;
				DOPaneModel pm = dp.getParent();
				if (pm != null && pm.getObjUid() != null) {
					String key = pm.getObjUid() + "_panel";
					cache.remove(key);
				}
			} else if (change instanceof DOTreeModel) {
				DOTreeModel dtp = (DOTreeModel) change;
				DOTreeModel dtm = dtp.getParent();
				if (dtm != null && dtm.getObjUid() != null) {
					String key = dtm.getObjUid() + "_tree";
					cache.remove(key);
				}
			} else if (change instanceof DOMenuModel) {
				DOMenuModel dmod = (DOMenuModel) change;
				DOMenuModel pm = dmod.getParentMenu();
				if (pm != null && pm.getObjUid() != null) {
					String key = pm.getObjUid() + "_menu";
					cache.remove(key);
				}
			} else if (change instanceof DOFormModel) {
				DOFormModel dfm = (DOFormModel) change;
				DOGridModel dgm = dfm.getGridModel();
				if (dgm != null && dgm.getObjUid() != null) {
					String key = dgm.getObjUid() + "_form";
					cache.remove(key);
				}
			} else if (change instanceof DOFormTarget) {
				DOFormTarget dft = (DOFormTarget) change;
				DOFormModel dfm = dft.getFormModel();
				if (dfm != null && dfm.getObjUid() != null) {
					String key = dfm.getObjUid() + "_formtarget";
					cache.remove(key);
				}
			}

			else if (change instanceof DOFormLinks) {
				DOFormLinks dfl = (DOFormLinks) change;
				DOFormModel dfm = dfl.getForm();
				if (dfm != null && dfm.getObjUid() != null) {
					String key = dfm.getObjUid() + "_formlink";
					cache.remove(key);
				}
			}

		}

	}

	public static void main(String[] args) {
		List list = new ArrayList(0);
		System.out.println(list);
	}

	@Override
	public void fromSerialObject(Map map) {
		
	}

	@Override
	public Map getData() {
		return null;
	}

}
