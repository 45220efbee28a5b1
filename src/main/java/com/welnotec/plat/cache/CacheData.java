/*
 * Declares a lookup by name for each kind of configuration object, plain get, put and remove by
 * key, and the steps that fill, serialize and restore the whole cache. CacheFactory creates the
 * one implementation from the class named by the setting cache.data.
 */
package com.welnotec.plat.cache;

import com.welnotec.plat.bo.BusiPackage;
import com.welnotec.plat.bo.DOActionConfig;
import com.welnotec.plat.bo.DOApplication;
import com.welnotec.plat.bo.DOBO;
import com.welnotec.plat.bo.DOBOProperty;
import com.welnotec.plat.bo.DODataSource;
import com.welnotec.plat.bo.DOService;
import com.welnotec.plat.ui.DOController;
import com.welnotec.plat.ui.DOGridModel;
import com.welnotec.plat.ui.DOLooKAndFeel;
import com.welnotec.plat.ui.DOMenuModel;
import com.welnotec.plat.ui.DOPaneModel;

/**
 * The cache of configuration objects, by uid and by name.
 */
public interface CacheData {

	public Object get(String key);

	/**
	 * DOService.getService puts a service it loaded from the database under that service's uid.
	 */
	public void put(String key, Object value);

	public void remove(String key);

	public void clear();

	public int getCacheSize();

	public void notifyChange(Object bo, int changeTypr);

	/**
	 * DOService.getService calls this right after put, passing the class, the same uid and the
	 * name it searched for.
	 */
	public void putKeyNames(Class clazz, String objUid, String boName);

	public DOBO getDOBOByName(String name);

	/**
	 * DOService.getService takes null as a miss and then reads the database.
	 */
	public DOService getDOServiceByName(String name);

	public DOBOProperty getPropertyByName(String name);

	public DOPaneModel getDOPanelByName(String name);

	public DODataSource getDataSourceByL10n(String name);

	public DOGridModel getGridModelByName(String name);

	public DOActionConfig getActionConfig(String name);

	public DOApplication getApplicationByName(String name);

	public DOLooKAndFeel getByName(String name);

	public DOController getControllerByName(String name);

	public DOMenuModel getMenuModelByName(String name);

	public BusiPackage getPackageByName(String name);

	public void cacheAllConfigData();

	public void cacheByName();

	public void cacheRelations();

	public void fromSerialObject();

	public void serialCache();
}
