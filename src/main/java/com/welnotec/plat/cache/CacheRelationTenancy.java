/*
 * Hands every relation-cache call to a TCacheRelationImp and passes the current session's tenant
 * name with each call except fromSerialObject, which gets the map alone.
 */
package com.welnotec.plat.cache;

import com.welnotec.plat.cache.tenancy.TCacheRelation;
import com.welnotec.plat.cache.tenancy.TCacheRelationImp;
import com.welnotec.plat.util.DOGlobals;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CacheRelationTenancy implements CacheRelation {

	private TCacheRelation tenancyRelation;

	public CacheRelationTenancy() {
		tenancyRelation = new TCacheRelationImp();
	}

	private static Log tenancyLog = LogFactory
			.getLog(CacheRelationTenancy.class);

	@Override
	public void cacheList(String key, List list) {

		try {

			tenancyRelation.cacheList(getTenantName(), key, list);

		} catch (RemoteException e) {

			// Remote failures are printed and swallowed, so a failed cacheList is invisible to the
			// caller and the getters below return null after one.
			e.printStackTrace();
		}

	}

	@Override
	public List get(String key) {

		try {

			return tenancyRelation.get(getTenantName(), key);

		} catch (RemoteException e) {

			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void notifyChange(Object change, int type) {

		try {

			tenancyRelation.notifyChange(getTenantName(), change, type);

		} catch (RemoteException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Returns the "name" value of the session's tenant, or an empty string when there are no
	 * tenancy values or no tenant.
	 */
	private static String getTenantName() {
		String tenantName = "";

		if (DOGlobals.getInstance().getSessoinContext().getTenancyValues() != null
				&& DOGlobals.getInstance().getSessoinContext()
						.getTenancyValues().getTenant() != null) {
			tenantName = DOGlobals.getInstance().getSessoinContext()
					.getTenancyValues().getTenant().getValue("name");
		}
		return tenantName;
	}

	@Override
	public Map getData() {
		try {

			return tenancyRelation.getData(getTenantName());

		} catch (RemoteException e) {

			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void fromSerialObject(Map map) {
		try {

			tenancyRelation.fromSerialObject(map);

		} catch (RemoteException e) {

			e.printStackTrace();
		}

	}

}
