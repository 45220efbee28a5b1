/*
 * Remote interface for a tenant-partitioned object cache: objects stored by uid per tenancy key, a
 * per-class name-to-uid index, change notifications, and a restore step that loads shared data
 * from the serialized file.
 */
package com.welnotec.plat.cache.tenancy;

public interface TCacheData extends java.rmi.Remote {
	public Object get(String tenancyKey, String objUid)
			throws java.rmi.RemoteException;

	public Object getByName(String tenancyKey, Class boClass, String boName)
			throws java.rmi.RemoteException;

	public void remove(String tenancyKey, String boName)
			throws java.rmi.RemoteException;

	public void put(String tenancyKey, String boId, Object value)
			throws java.rmi.RemoteException;



	public void clear(String tenancyKey) throws java.rmi.RemoteException;

	public void notifyChange(String tenancyKey, Object obj, int status)
			throws java.rmi.RemoteException;
	
	public void fromSerialObject() throws java.rmi.RemoteException;
	
	
	/**
	 * Indexes objUid under boName per class so getByName can find it.
	 */
	public void putKeyNames(String key, Class cls, String objUid, String boName)
			throws java.rmi.RemoteException;
	
}
