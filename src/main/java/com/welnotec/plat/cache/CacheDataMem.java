/*
 * Loads configuration rows from database tables into the shared MemCachedClientUtil store and
 * reads them back by key. cacheAllConfigData empties the store and caches the rows of each mapped
 * table under their object uid, except tables whose name starts with do_wfi and DO_DataSource. It
 * then calls cacheByName to add name-based keys and cacheRelations to make objects load their
 * linked children. The typed getters cast whatever is stored under the exact key passed and return
 * null on a miss. notifyChange keeps the uid entries in step with deletes, edits and inserts.
 */
package com.welnotec.plat.cache;

import com.welnotec.plat.DAOUtil;
import com.welnotec.plat.bo.BOInstance;
import com.welnotec.plat.bo.BaseObject;
import com.welnotec.plat.bo.BusiPackage;
import com.welnotec.plat.bo.DOActionConfig;
import com.welnotec.plat.bo.DOApplication;
import com.welnotec.plat.bo.DOBO;
import com.welnotec.plat.bo.DOBOProperty;
import com.welnotec.plat.bo.DODataSource;
import com.welnotec.plat.bo.DOParameter;
import com.welnotec.plat.bo.DOService;
import com.welnotec.plat.dao.ObjectTableMapper;
import com.welnotec.plat.ui.DOController;
import com.welnotec.plat.ui.DOFormModel;
import com.welnotec.plat.ui.DOGridModel;
import com.welnotec.plat.ui.DOLooKAndFeel;
import com.welnotec.plat.ui.DOMenuModel;
import com.welnotec.plat.ui.DOPaneModel;
import com.welnotec.plat.ui.DOTreeModel;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class CacheDataMem implements CacheData {

	/**
	 * The field is static, so every instance of this class reads and writes this one store.
	 */
	private static MemCachedClientUtil cache = MemCachedClientUtil.getInstance();

	/**
	 * No lowercasing is done here. A BO is found only by its object uid or by its name exactly as
	 * cacheByName stored it.
	 */
	public DOBO getDOBOByName(String name) {
		Object bo;
		if ((bo = cache.get(name)) != null)
			return (DOBO) bo;
		return null;
	}

	public DOService getDOServiceByName(String name) {
		Object bo;
		if ((bo = cache.get(name)) != null)
			return (DOService) bo;
		return null;
	}

	/**
	 * Property keys are stored lowercased as bo#@#column, so callers must pass them already
	 * lowercased, e.g. order#@#amount.
	 */
	public DOBOProperty getPropertyByName(String name) {
		Object bo;
		if ((bo = cache.get(name)) != null)
			return (DOBOProperty) bo;
		return null;
	}

	public void cacheAllConfigData() {
		System.out.println("Start Date ::::::"+System.currentTimeMillis());
		// Flushing first drops entries from an earlier load, so rows since deleted from the
		// database are not left behind.
		cache.flushAll();
		Enumeration<String> keys = ObjectTableMapper.getMapper().keys();
		
		while (keys.hasMoreElements()) {
			String className = keys.nextElement(), tableName;
			// The table-name check is case-insensitive, so do_WFI_x and do_datasource are skipped
			// as well.
			if ((tableName = (String) ObjectTableMapper.getMapper().get(className))
					.toLowerCase().startsWith("do_wfi")||
			  		tableName.equalsIgnoreCase("DO_DataSource"))
				continue;
			
			try {
				// If a mapped class cannot be loaded, the exception is printed, that table is
				// skipped and the loop moves on.
				Class clazz = Class.forName(className);
				String sql = "select * from " + tableName;
				List<BaseObject> list = DAOUtil.INSTANCE().select(clazz, sql);
				for (BaseObject bo : list) {
					// Each row is keyed by its object uid, the same key notifyChange later
					// updates.
					cache.put(bo.getObjUid(), bo);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		
		// Name keys and relations are added after the uid pass. Both methods run their own queries
		// instead of reusing the rows loaded above.
		cacheByName();
		
		cacheRelations();
		System.out.println("End Date ::::::"+System.currentTimeMillis());
	}

	public void cacheByName(){
		List boList = DAOUtil.INSTANCE().select(DOBO.class, "select * from do_bo");
		
		for (Iterator iterator = boList.iterator(); iterator.hasNext();) {
			DOBO bo = (DOBO) iterator.next();
			
			// A BO with no name gets neither a name key nor property keys.
			if(bo.getName()==null)continue;
			
			// The BO name key keeps its original case, unlike the property and service keys.
			cache.put(bo.getName(), bo);
			List propertyList = bo.retrieveProperties();
			for (Iterator iterator2 = propertyList.iterator(); iterator2
					.hasNext();) {
				DOBOProperty p = (DOBOProperty) iterator2.next();
				
				if(p.getColName()==null)continue;
				
				// key: "<bo name>#@#<column name>", both lower case
				cache.put(bo.getName().toLowerCase() + "#@#"
						+ p.getColName().toLowerCase(), p);
			}
		}
		
		
		List serList = DAOUtil.INSTANCE().select(DOService.class, "select * from do_service");
		for (Iterator iterator = serList.iterator(); iterator.hasNext();) {
			DOService ser = (DOService) iterator.next();
			// Each service must have a name and a BO, because both are dereferenced without
			// checks. For example, name Save on a BO with uid ABC1 gives the keys save and
			// save#@#abc1.
			cache.put(ser.getName().toLowerCase(), ser);
			cache.put(ser.getName().toLowerCase() + "#@#"
					+ ser.getBo().getObjUid().toLowerCase(), ser);
		}
		// The remaining model types get only lowercased name keys, through cacheNameKeys.
		cacheNameKeys(DOPaneModel.class);
		cacheNameKeys(DOGridModel.class);
		cacheNameKeys(DOActionConfig.class);
		cacheNameKeys(DOApplication.class);

		cacheNameKeys(DOLooKAndFeel.class);
		cacheNameKeys(DOMenuModel.class);
		cacheNameKeys(BusiPackage.class);
		cacheNameKeys(DOController.class);
	}
	/**
	 * Maps each row's lowercased name to the row's object, which the typed getters return.
	 */
	private static void cacheNameKeys(Class clazz) {
		String tableName = DAOUtil.getTableName(clazz);
		List objectList = DAOUtil.INSTANCE().select(clazz, "select * from " + tableName);
		if (objectList == null)
			return;
		for (BaseObject obj : (List<BaseObject>) objectList) {
			BOInstance bo = new BOInstance();
			bo.fromObject(obj);
			String name = "";
			// The first property present among name, col_name and l10n supplies the key. A row
			// with none keeps the empty default and is skipped below.
			if (bo.getMetaPropNames().contains("name")) {
				name = bo.getValue("name");
			} else if (bo.getMetaPropNames().contains("col_name")) {
				name = bo.getValue("col_name");
			} else if (bo.getMetaPropNames().contains("l10n")) {
				name = bo.getValue("l10n");
			}

			if (name == null || name.trim().equals(""))
				continue;

			// For example, a row named OrderGrid is stored under ordergrid, so getGridModelByName
			// must be called with the lowercased name.
			cache.put(name.toLowerCase(), obj);
		}
	}

	@Override
	public Object get(String key) {
		return cache.get(key);
	}

	@Override
	public void put(String key, Object value) {
		cache.put(key, value);
	}

	@Override
	public int getCacheSize() {
		return 1;
	}

	@Override
	public void notifyChange(Object bo, int changeTypr) {

		// Objects whose class has no table mapping are ignored, so only mapped types reach the
		// cast.
		if (ObjectTableMapper.getMapper().get(bo.getClass().getName()) == null)
			return;

		BaseObject dobo = (BaseObject) bo;

		// 5: deleted, 7: modified, 8: added
		switch (changeTypr) {
		case 5: {
			// Only the uid key is touched here. Name keys and bo#@#column keys written by
			// cacheByName keep their loaded values.
			cache.remove(dobo.getObjUid());
			break;
		}
		case 7: {
			cache.replace(dobo.getObjUid(), dobo);
			break;
		}
		case 8: {
			cache.put(dobo.getObjUid(), dobo);
			break;
		}
		// Any other change code leaves the store unchanged.
		default:
			;
		}

	}

	@Override
	public DOPaneModel getDOPanelByName(String name) {
		Object paneModel;
		if ((paneModel = cache.get(name)) != null) 
			return (DOPaneModel) paneModel;
		return null;
	}

	@Override
	public void fromSerialObject() {
		
	}

	@Override
	public void serialCache() {
		
	}

	@Override
	public DODataSource getDataSourceByL10n(String name) {
		Object dataSource;
		if ((dataSource = cache.get(name)) != null)
			return (DODataSource) dataSource;
		return null;

	}

	@Override
	public DOGridModel getGridModelByName(String name) {

		Object bo;
		if ((bo = cache.get(name)) != null)
			return (DOGridModel) bo;
		return null;

	}

	@Override
	public DOActionConfig getActionConfig(String name) {
		Object actionConfig;
		if ((actionConfig = cache.get(name)) != null)
			return (DOActionConfig) actionConfig;
		return null;
	}

	@Override
	public DOApplication getApplicationByName(String name) {
		Object app;
		if ((app = cache.get(name)) != null)
			return (DOApplication) app;
		return null;

	}

	@Override
	public DOLooKAndFeel getByName(String name) {
		Object lookAndfeel;
		if ((lookAndfeel = cache.get(name)) != null)
			return (DOLooKAndFeel) lookAndfeel;
		return null;
	}

	@Override
	public DOController getControllerByName(String controllerName) {
		Object controller;
		if ((controller = cache.get(controllerName)) != null)
			return (DOController) controller;
		return null;

	}

	@Override
	public DOMenuModel getMenuModelByName(String name) {
		Object menuModel;
		if ((menuModel = cache.get(name)) != null)
			return (DOMenuModel) menuModel;
		return null;
	}

	public BusiPackage getPackageByName(String name) {
		Object pack;
		if ((pack = cache.get(name)) != null)
			return (BusiPackage) pack;
		return null;

	}

	@Override
	public void clear() {
		
	}

	@Override
	public void putKeyNames(Class clazz, String objUid, String boName) {
		
	}

	@Override
	public void remove(String key) {
		// A null key is ignored instead of being passed to the client.
		if(key!=null)
			cache.remove(key);
	}
	
	/**
	 * Loads every row of the table mapped to the class.
	 */
	private static List selectAll(Class clz){
		String sql = "select * from " + DAOUtil.getTableName(clz);
		return DAOUtil.INSTANCE().select(clz,sql);
	}
	
	@Override
	public void cacheRelations(){
		// All rows are fetched up front. The loops below call loaders on these fresh objects and
		// discard the results, so only what those calls do themselves has any effect.
		List<DOBO> boList = selectAll(DOBO.class);
		List<DOService> serviceList = selectAll(DOService.class);
		List<DOParameter> paraList = selectAll(DOParameter.class);
		List<DOPaneModel> padList = selectAll(DOPaneModel.class);
		List<DOMenuModel> menuList = selectAll(DOMenuModel.class);
		List<DOTreeModel> treeList = selectAll(DOTreeModel.class);
		List<DOGridModel> gridList = selectAll(DOGridModel.class);
		List<DOFormModel> formList = selectAll(DOFormModel.class);
		
		
		for (DOBO bo : boList) {
			
			
			bo.retrieveParameties();
			bo.retrieveServices();
		}
		
		// The first-column values of these grouped queries are service uids. Only services listed
		// there load their redirects or rules, which spares a query for the rest.
		List redirectList = CacheDataMap.firstColumnValues(DOService.getService("DO_Service_Redirect_groupbyserviceuid").invokeSelect());
		
		List ruleList = CacheDataMap.firstColumnValues(DOService.getService("DO_Service_Rule_groupbyserviceuid").invokeSelect());
		
		for (DOService service : serviceList) {
			
			service.retrieveParaServiceLinks();

			if (redirectList.size() > 0
					&& redirectList.contains(service.getObjUid())) {
				service.retrieveServiceRedirect();
			}
			
			if (ruleList.size() > 0
					&& ruleList.contains(service.getObjUid())) {
				service.retrieveServiceRules();
			}
			
		}
		// Only parameters whose uid appears in the grouped check query load their checks. An empty
		// result simply matches none.
		List paralist = CacheDataMap.firstColumnValues(DOService.getService("DO_Parameter_Check_groupbyPara").invokeSelect());

		for (DOParameter para : paraList) {
			if (paralist.contains(para.getObjUid()))
				para.getChecks();
		}

		
		// Only panes listed here load their children, but every pane still resolves its parent.
		List padLinks = CacheDataMap.firstColumnValues(DOService.getService("DO_UI_PaneLinks_groupbyparent").invokeSelect());
		
		for (DOPaneModel pad : padList) {
			
			if (padLinks.size() > 0
					&& padLinks.contains(pad.getObjUid())) {
				pad.retrieveChildren();
			}	
			
			pad.getParent();
		}
		
		// Menus, trees and grids load their links unconditionally, with no grouped pre-check.
		for (DOMenuModel menu : menuList) {
			menu.retrieveChildren();
		}

		
		for (DOTreeModel tree : treeList) {
			tree.getChildren();
		}
		
		for (DOGridModel grid : gridList) {
			grid.getAllGridFormLinks();
		
		}
		
		DOService formLinksService = DOService.getService("DO_UI_FormLinks_groupbyformuid");
		DOService formTargetsService = DOService.getService("DO_UI_FormTargets_groupbyformuid");
		
		// Forms listed in the FormLinks result load their target grid models, and forms in the
		// FormTargets result load their link forms. These two queries use select rather than
		// invokeSelect.
		List nestList = CacheDataMap.firstColumnValues(formLinksService.select());
		
		List targetList = CacheDataMap.firstColumnValues(formTargetsService.select());
		
		for (DOFormModel form : formList) {
			
			if (nestList.size() > 0
					&& nestList.contains(form.getObjUid())) {
				form.getTargetGridModels();
			}
			
			if (targetList.size() > 0
					&& targetList.contains(form.getObjUid())) {
				form.getLinkForms();
			}
		}
	}
	
	/**
	 * Runs one full load from the command line.
	 */
	public static void main(String[] args) {
		CacheDataMem c = new CacheDataMem();
		c.cacheAllConfigData();
		
	}

}
