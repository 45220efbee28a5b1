package com.welnotec.plat.cache.busi;

import com.welnotec.plat.bo.BOInstance;
import com.welnotec.plat.util.DOGlobals;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

/**
 * A process-wide cache of relation lists. The outer key is the tenant name followed by the
 * business name, and the inner key is the int id.
 */
public class BusiCache {
	
	private static Map cache =new LinkedHashMap();
	
	static{
		LogFactory.getLog(BusiCache.class);
		// Single calls on the outer and the inner per-business maps are synchronized, and put
		// creates a missing inner map while it holds the outer one.
		cache = Collections.synchronizedMap(cache);
	}
	
	public static void put(String busi,int id,java.util.List relation){
		
		String nameSpace ="";
		
		if(DOGlobals.getInstance().getSessoinContext().getTenancyValues()!=null
				&& DOGlobals.getInstance().getSessoinContext().getTenancyValues().getTenant()!=null){
			BOInstance tmpBO = DOGlobals.getInstance().getSessoinContext().getTenancyValues().getTenant();
			nameSpace = tmpBO.getValue("name");
		}				
		
		// With no tenancy values or no tenant the prefix is empty. For example, tenant name "t1"
		// and busi "order" give the key "t1order".
		busi = nameSpace + busi;
		
		Map otherCache = null;
		
		synchronized (cache) {
			otherCache  = (Map)cache.get(busi);
			
			if(otherCache==null) {
				otherCache  = Collections.synchronizedMap(new LinkedHashMap());
				cache.put(busi,otherCache);			
			}
		}
		
		// The id is autoboxed to Integer, so get finds the entry only with the same int value
		// under the same prefixed business key.
		otherCache.put(id,relation);		
		
	}
	
	public static java.util.List get(String busi,int id){
		
		String nameSpace ="";
		
		if(DOGlobals.getInstance().getSessoinContext().getTenancyValues()!=null
				&& DOGlobals.getInstance().getSessoinContext().getTenancyValues().getTenant()!=null){
			BOInstance tmpBO = DOGlobals.getInstance().getSessoinContext().getTenancyValues().getTenant();
			nameSpace = tmpBO.getValue("name");
		}			
		
		busi = nameSpace + busi;
		
		Map otherCache = (Map)cache.get(busi);
		if(otherCache == null) return null;
		
		return (java.util.List)otherCache.get(id);
	}
	
	public static void flushAll(){
		cache.clear();
	}
	
	public static void flushOneBo(String boName){
		String nameSpace ="";
		
		if(DOGlobals.getInstance().getSessoinContext().getTenancyValues()!=null
				&& DOGlobals.getInstance().getSessoinContext().getTenancyValues().getTenant()!=null){
			BOInstance tmpBO = DOGlobals.getInstance().getSessoinContext().getTenancyValues().getTenant();
			nameSpace = tmpBO.getValue("name");
		}
		
		boName = nameSpace + boName;		
		
		Map otherCache = (Map)cache.get(boName);
		if(otherCache != null){
			// Only the inner map is emptied. Its entry stays under the prefixed name and is reused
			// by later puts.
			otherCache.clear();
		}		
	}
}
