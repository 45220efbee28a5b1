/*
 * Keeps relation lists in process memory as lists of object uids under a caller's key, while the
 * objects themselves go into the shared map from CacheFactory.getCacheData(). cacheList writes
 * both, and get turns the stored uids back into objects from that shared map. notifyChange drops a
 * stored list when a child of its owner changes, so the next get returns null and the caller must
 * rebuild and cache the list again. Every instance works on one static map, which getData exposes
 * and fromSerialObject replaces.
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
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CacheRelationMap implements CacheRelation {

	private static Log log = LogFactory.getLog(CacheRelationMap.class);

	/**
	 * Static, so every instance reads and writes this one map; synchronized, as requests share it.
	 */
	private static Map relationData = Collections.synchronizedMap(new LinkedHashMap());

	public CacheRelationMap() {
	};

	/**
	 * Stores the uids of the list's objects under key and adds each object to the shared object
	 * cache. A null list stores nothing, so any earlier entry for key stays, and null elements are
	 * skipped. For example, [A with uid "a1", null, B with uid "b2"] stores ["a1", "b2"].
	 */
	public void cacheList(String key, List list) {

		if (list == null)
			return;

		// An empty list is stored as it is, so get can tell a relation known to be empty (empty
		// list) from one never cached (null).
		if (list.size() == 0) {
			relationData.put(key, list);
			return;
		}

		List ids = new ArrayList(list.size());

		for (Iterator iter = list.iterator(); iter.hasNext();) {

			BaseObject bo = (BaseObject) iter.next();

			if (bo != null) {
				ids.add(bo.getObjUid());
				// Put only when absent: an instance already cached under this uid is kept, and the
				// one in this list is not stored.
				if (CacheFactory.getCacheData().get(bo.getObjUid()) == null) {
					CacheFactory.getCacheData().put(bo.getObjUid(), bo);
				}
			}

		}

		relationData.put(key, ids);

	}

	/**
	 * Rebuilds the object list by looking up each stored uid in the shared object cache. A uid
	 * whose object is no longer there is left out, so the result can be shorter than the list that
	 * was cached. Returns null when nothing is stored under key, and the stored empty list itself
	 * when the relation was cached as empty.
	 */
	public List get(String key) {

		List list = null;

		if (relationData.get(key) == null)
			return null;
		else
			list = (List) relationData.get(key);

		if (list.size() == 0)
			return list;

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
	 * Acts only for change type 8 or 5 on an instance whose class name holds the CGLIB marker;
	 * every other call does nothing. The changed object's class picks whose key is removed, and
	 * only the first matching branch runs. For example, a DOBOProperty whose DOBO has uid "b1"
	 * removes "b1_property". A null owner or a null owner uid leaves the map unchanged.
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
					relationData.remove(key);
				}
			} else if (change instanceof DOParameter) {
				DOParameter dop = (DOParameter) change;
				DOBO bo = dop.getParaBO();
				if (bo != null && bo.getObjUid() != null) {
					String key = bo.getObjUid() + "_parameter";
					relationData.remove(key);
				}
			} else if (change instanceof DOService) {
				DOService ds = (DOService) change;
				DOBO bo = ds.getBo();
				if (bo != null && bo.getObjUid() != null) {
					String key = bo.getObjUid() + "_service";
					relationData.remove(key);
				}
			} else if (change instanceof DOServiceRedirect) {
				DOServiceRedirect dsr = (DOServiceRedirect) change;
				DOService ds = dsr.getService();
				if (ds != null && ds.getObjUid() != null) {
					String key = ds.getObjUid() + "_redirect";
					relationData.remove(key);
				}
			} else if (change instanceof DOParameterService) {
				DOParameterService dps = (DOParameterService) change;
				DOService ds = dps.getDos();
				if (ds != null && ds.getObjUid() != null) {
					String key = ds.getObjUid() + "_paraservice";
					relationData.remove(key);
				}
			} else if (change instanceof DORule) {
				DORule dor = (DORule) change;
				DOService ds = dor.getService();
				if (ds != null && ds.getObjUid() != null) {
					String key = ds.getObjUid() + "_rule";
					relationData.remove(key);
				}
			} else if (change instanceof DOPaneModel) {
				DOPaneModel dp = (DOPaneModel) change;
				DOPaneModel pm = dp.getParent();
				if (pm != null && pm.getObjUid() != null) {
					String key = pm.getObjUid() + "_panel";
					relationData.remove(key);
				}
			} else if (change instanceof DOTreeModel) {
				DOTreeModel dtp = (DOTreeModel) change;
				DOTreeModel dtm = dtp.getParent();
				if (dtm != null && dtm.getObjUid() != null) {
					String key = dtm.getObjUid() + "_tree";
					relationData.remove(key);
				}
			} else if (change instanceof DOMenuModel) {
				DOMenuModel dmod = (DOMenuModel) change;
				DOMenuModel pm = dmod.getParentMenu();
				if (pm != null && pm.getObjUid() != null) {
					String key = pm.getObjUid() + "_menu";
					relationData.remove(key);
				}
			} else if (change instanceof DOFormModel) {
				DOFormModel dfm = (DOFormModel) change;
				DOGridModel dgm = dfm.getGridModel();
				if (dgm != null && dgm.getObjUid() != null) {
					String key = dgm.getObjUid() + "_form";
					relationData.remove(key);
				}
			} else if (change instanceof DOFormTarget) {
				DOFormTarget dft = (DOFormTarget) change;
				DOFormModel dfm = dft.getFormModel();
				if (dfm != null && dfm.getObjUid() != null) {
					String key = dfm.getObjUid() + "_formtarget";
					relationData.remove(key);
				}
			}

			else if (change instanceof DOFormLinks) {
				DOFormLinks dfl = (DOFormLinks) change;
				DOFormModel dfm = dfl.getForm();
				if (dfm != null && dfm.getObjUid() != null) {
					String key = dfm.getObjUid() + "_formlink";
					relationData.remove(key);
				}
			}

		}

	}

	public static void main(String[] args) {
		List list = new ArrayList(0);
		System.out.println(list);
	}

	/**
	 * Swaps the static map for the given one, so all instances use it for every later call.
	 */
	@Override
	public void fromSerialObject(Map map) {
		relationData = map;
		
	}

	/**
	 * Returns the shared map itself, so changes made through it are seen by every instance.
	 */
	@Override
	public Map getData() {
		return relationData;
	}

}
