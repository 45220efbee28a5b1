/*
 * Answers the same cache calls as CacheDataMem by delegating each one to a TCacheData, passing the
 * tenant name read from the session context. The typed getters return null for a null name,
 * lowercase the name, and look it up together with the expected class. A RemoteException from the
 * delegate is printed and swallowed: getters then return null, and void operations end without
 * effect. Among the bulk methods (cacheAllConfigData, serialCache, cacheRelations, cacheByName,
 * fromSerialObject), only fromSerialObject reaches the delegate; the others have empty bodies.
 */
package com.welnotec.plat.cache;

import com.welnotec.plat.bo.BusiPackage;
import com.welnotec.plat.bo.DOActionConfig;
import com.welnotec.plat.bo.DOApplication;
import com.welnotec.plat.bo.DOBO;
import com.welnotec.plat.bo.DOBOProperty;
import com.welnotec.plat.bo.DODataSource;
import com.welnotec.plat.bo.DOService;
import com.welnotec.plat.cache.tenancy.TCacheData;
import com.welnotec.plat.cache.tenancy.TCacheDataImp;
import com.welnotec.plat.ui.DOController;
import com.welnotec.plat.ui.DOGridModel;
import com.welnotec.plat.ui.DOLooKAndFeel;
import com.welnotec.plat.ui.DOMenuModel;
import com.welnotec.plat.ui.DOPaneModel;
import com.welnotec.plat.util.DOGlobals;

import java.io.Serializable;
import java.rmi.RemoteException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CacheDataTenancy implements Serializable, CacheData {
	private static final long serialVersionUID = 212121213344L;

	private static Log log = LogFactory.getLog(CacheDataTenancy.class);

	/**
	 * The delegate that holds the entries. Every forwarding call passes it the result of
	 * currentTenant.
	 */
	private TCacheData cdi;

	public CacheDataTenancy() {

		cdi = new TCacheDataImp();
	}

	@Override
	public DOBOProperty getPropertyByName(String name) {

		if (name == null)
			return null;

		try {
			// For example, Order#@#Amount is looked up as order#@#amount, passed along with
			// DOBOProperty.class.
			return (DOBOProperty) cdi.getByName(currentTenant(),DOBOProperty.class,name.toLowerCase());
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public DOBO getDOBOByName(String name) {

		if (name == null)
			return null;

		try {
			return (DOBO) cdi.getByName(currentTenant(),DOBO.class,name.toLowerCase());
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public DOService getDOServiceByName(String name) {

		if (name == null)
			return null;

		try {
			return (DOService) cdi.getByName(currentTenant(),DOService.class,name.toLowerCase());
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public DOPaneModel getDOPanelByName(String name) {

		if (name == null)
			return null;

		try {
			return (DOPaneModel) cdi.getByName(currentTenant(),DOPaneModel.class,name.toLowerCase());
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public DODataSource getDataSourceByL10n(String name) {

		if (name == null)
			return null;

		try {
			return (DODataSource) cdi.getByName(currentTenant(),DODataSource.class,name.toLowerCase());
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public DOGridModel getGridModelByName(String name) {

		if (name == null)
			return null;

		try {
			return (DOGridModel) cdi.getByName(currentTenant(),DOGridModel.class,name.toLowerCase());
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public DOActionConfig getActionConfig(String name) {

		if (name == null)
			return null;

		try {
			return (DOActionConfig) cdi
					.getByName(currentTenant(),DOActionConfig.class,name.toLowerCase());
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public DOApplication getApplicationByName(String name) {

		if (name == null)
			return null;

		try {
			return (DOApplication) cdi.getByName(currentTenant(),DOApplication.class,name.toLowerCase());
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public DOLooKAndFeel getByName(String name) {

		if (name == null)
			return null;

		try {
			return (DOLooKAndFeel) cdi.getByName(currentTenant(),DOLooKAndFeel.class,name.toLowerCase());
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public DOController getControllerByName(String name) {

		if (name == null)
			return null;

		try {
			return (DOController) cdi.getByName(currentTenant(),DOController.class,name.toLowerCase());
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public DOMenuModel getMenuModelByName(String name) {

		if (name == null)
			return null;

		try {
			return (DOMenuModel) cdi.getByName(currentTenant(),DOMenuModel.class,name.toLowerCase());
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public BusiPackage getPackageByName(String name) {

		if (name == null)
			return null;

		try {
			return (BusiPackage) cdi.getByName(currentTenant(),BusiPackage.class,name.toLowerCase());
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public int getCacheSize() {
		// The size is fixed at -1, and the delegate is not asked.
		return -1;
	}

	@Override
	public void cacheAllConfigData() {

	}

	@Override
	public void serialCache() {

	}

	@Override
	public void fromSerialObject() {
		try {
			// A remote failure here is printed and otherwise ignored.
			cdi.fromSerialObject();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void cacheRelations() {

	}

	@Override
	public void cacheByName() {

	}

	@Override
	public Object get(String key) {
		try {
			// Unlike the typed getters, the raw key is passed unchanged, with no null check or
			// lowercasing.
			return cdi.get(currentTenant(),key);
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	
	@Override
	public void put(String key, Object value) {
		try {
			cdi.put(currentTenant(),key, value);
		} catch (RemoteException e) {
			e.printStackTrace();
	}
	}
	
	@Override
	public void putKeyNames(Class clazz, String objUid, String boName) {
		try {
			// Forwards the class, object uid and BO name under the current tenant. Failures are
			// only printed.
			cdi.putKeyNames(currentTenant(),clazz, objUid, boName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void notifyChange(Object bo, int changeTypr) {
		try {
			// The change code is passed through unchanged, along with the tenant name.
			cdi.notifyChange(currentTenant(), bo, changeTypr);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clear() {
		try {
			// Clears only under the current tenant name, which is empty when no tenant is set.
			cdi.clear(currentTenant());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void remove(String key) {
		try {
			cdi.remove(currentTenant(), key);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the tenant's name property from the session context. It falls back to an empty string
	 * when there are no tenancy values or no tenant, and that value is then passed on every
	 * delegate call.
	 */
	private static String currentTenant() {

		String tenantID = "";
		if (DOGlobals.getInstance().getSessoinContext().getTenancyValues() != null
				&& DOGlobals.getInstance().getSessoinContext()
						.getTenancyValues().getTenant() != null) {
			tenantID = DOGlobals.getInstance().getSessoinContext()
					.getTenancyValues().getTenant().getValue("name");
		}
		return tenantID;
	}
	
	public static void main(String[] args) {
		
	}
	
}
