package com.welnotec.plat.cache.tenancy;

import java.util.List;
import java.util.Map;

/**
 * Remote interface for per-tenant lists cached under string keys as object uids, their
 * invalidation on changes, access to a tenant's index map, and restoring shared relations.
 */
public interface TCacheRelation  extends java.rmi.Remote{


	public void cacheList(String tenancyKey,String key, List value) throws java.rmi.RemoteException;

	public List get(String tenancyKey,String key) throws java.rmi.RemoteException;

	public void notifyChange(String tenancyKey,Object obj, int status) throws java.rmi.RemoteException;
	
	/**
	 * 返回建立索引的MAP。
	 */
	public Map getData(String tenancyKey) throws java.rmi.RemoteException;


	public void fromSerialObject(Map map)throws java.rmi.RemoteException;
    
}
