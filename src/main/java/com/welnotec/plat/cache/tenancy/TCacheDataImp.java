/*
 * Tenant cache backed by static maps, so all instances share state. Each tenancy key lazily gets a
 * synchronized uid-to-object map and a Class to lower-cased name to uid index. Misses in these
 * fall back to sharedData and sharedKeyNames. fromSerialObject replaces both shared maps from the
 * list SerialManager reads and passes that list's third element to
 * CacheFactory.getCacheRelation().
 */
package com.welnotec.plat.cache.tenancy;

import com.welnotec.plat.ActionFactory;
import com.welnotec.plat.CacheFactory;
import com.welnotec.plat.bo.BaseObject;
import com.welnotec.plat.cache.SerialManager;
import com.welnotec.plat.dao.EnhanceObject;
import com.welnotec.plat.dao.ObjectTableMapper;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TCacheDataImp  implements TCacheData {
 
	//获得租户的数据，保持 租户id-值
	
	 private static    Map dataMaps =new LinkedHashMap();

	 /**
	  * Tenancy key to a map from Class to a HashMap of lower-cased bo name to objUid; filled by
	  * putKeyNames.
	  */
	 private static    Map keyNameMaps =new LinkedHashMap();
	 
	 /**
	  * Fallback for get when a tenant's map lacks the uid; package-private and replaced wholesale
	  * by fromSerialObject.
	  */
	 static Map sharedData = new LinkedHashMap();
	 
	 static Map sharedKeyNames = new LinkedHashMap();

	 private static Log log = LogFactory.getLog(TCacheDataImp.class);

	public void clear(String tenancyKey) throws java.rmi.RemoteException{
		Map datas = TCacheDataImp.getDataMap(tenancyKey);
		datas.clear();

		Map keyNames=TCacheDataImp.getKeyNameMap(tenancyKey);
		keyNames.clear();
		
	}
	
	public Object get(String tenancyKey, String objId) throws RemoteException {
	

		Map datas=TCacheDataImp.getDataMap(tenancyKey);
		Object value=datas.get(objId);
		// Tenant entries shadow shared ones with the same uid; a null result means neither map has
		// it.
		if(value == null){
			value = sharedData.get(objId);
		}
		
		return value;
	}

	/**
	 * 根据状态更新租户缓存：插入或增强时放入（3、7、8），删除时移除（5）
	 */
	public void notifyChange(String tenancyKey, Object obj, int status) throws RemoteException{
        // The tenant map is created here even when obj is not a BaseObject and nothing is stored.
        Map datas = TCacheDataImp.getDataMap(tenancyKey);
        
        	if (obj instanceof BaseObject) {
        		BaseObject tmpBO=(BaseObject)obj;
    			switch (status) {
    			case 3:
    			case 7:
    			case 8:
    						log.info("Notify Changes!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    						datas.put(tmpBO.getObjUid(), tmpBO);
    					break;
    			case 5:
    					datas.remove(tmpBO.getObjUid());
    			}
    			return;
    		}
        
       
	}

	public void put(String tenancyKey, String boId, Object value)  throws java.rmi.RemoteException{
		Map datas = TCacheDataImp.getDataMap(tenancyKey);
		datas.put(boId, value);
	}

	public void putKeyNames(String tenancyKey, Class boClass,
			String objUid, String boName ) throws java.rmi.RemoteException{
		Map keyNames = getKeyNameMap(tenancyKey);
		// Both branches store the name lower-cased, so "Main" and "MAIN" share one entry and the
		// later objUid wins.
		Map values = (Map)keyNames.get(boClass);
		if(values == null){
			values = new HashMap();
			keyNames.put(boClass, values);
			values.put(boName.toLowerCase(), objUid);
		}else{
			values.put(boName.toLowerCase(), objUid);
		}
		
		
	}

	public Object getByName(String tenancyKey, Class boClass,
			String boName) throws java.rmi.RemoteException{

		Map keyNames = getKeyNameMap(tenancyKey);
		
		Map values = (Map)keyNames.get(boClass);
		
		if(values==null){
			values = new HashMap();
			keyNames.put(boClass, values);
		}
		
		String objUid =(String) values.get(boName.toLowerCase());
		
		//如果在私有的空间下没有，找公共空间
		if(objUid==null){
			values = (Map)sharedKeyNames.get(boClass);
			if(values!=null)
			objUid = (String)values.get(boName.toLowerCase());
		}
		
	
		
		if(objUid == null)
			return null;
		
		// Example: after putKeyNames("t1", X.class, "u1", "Main"), getByName("t1", X.class,
		// "MAIN") finds "u1" and returns the tenant's object for it, or else sharedData's.
		return get(tenancyKey, objUid);
		
	}

	public void remove(String tenancyKey, String objUid)  throws java.rmi.RemoteException{
		Map datas    = TCacheDataImp.getDataMap(tenancyKey);
		datas.remove(objUid);
		
	}


	/**
	 * Static synchronized so checking and creating a tenant map happen as one step; a null key
	 * yields null, and the callers above use the result directly, so they need a non-null
	 * tenancyKey.
	 */
	private static synchronized Map getDataMap(String tenancyKey){
		if(tenancyKey==null)
			return null;		
		
		Map tmpMap=(Map)dataMaps.get(tenancyKey);
		
		if(tmpMap==null){
			
			tmpMap=Collections.synchronizedMap(new LinkedHashMap());
			dataMaps.put(tenancyKey, tmpMap);
		}
		
		return tmpMap;
	}
	
	static synchronized Map getKeyNameMap(String tenancyKey){
		if(tenancyKey==null)
			return null;		
		
		Map tmpMap=(Map)keyNameMaps.get(tenancyKey);
		
		if(tmpMap==null){
			
			tmpMap=Collections.synchronizedMap(new LinkedHashMap());
			keyNameMaps.put(tenancyKey, tmpMap);
			return tmpMap;
		}		
	
		return tmpMap;
	}

	/**
	 * 首先对系统所有的类进行增强，然后从序列化文件恢复公共缓存
	 */	
	public void fromSerialObject() throws java.rmi.RemoteException{
		Set<String> keys = ObjectTableMapper.getMapper().keySet();		 
		for(String key: keys){
			Class cls = ActionFactory.getCLASS(key);
			if(cls != null){
				EnhanceObject.enhanceClass(cls);
			}
		}	
		 
		 
		 List tmpLists=(List)SerialManager.readObject();
		 // readObject ends the JVM on a read failure; a list of any size other than three leaves
		 // every shared map unchanged.
		 if(tmpLists.size()==3){		 
			  TCacheDataImp.sharedData=(Map)tmpLists.get(0);
			  TCacheDataImp.sharedKeyNames=(Map)tmpLists.get(1);
			  CacheFactory.getCacheRelation().fromSerialObject((Map)tmpLists.get(2));
		 }	 
		 
		 
		
	 }	
	


}
