package com.welnotec.plat;

import com.welnotec.plat.cache.CacheData;
import com.welnotec.plat.cache.CacheRelation;
import com.welnotec.plat.util.DOGlobals;

/**
 * One data cache and one relation cache per process, of the classes named by the settings
 * "cache.data" and "cache.relation".
 */
public class CacheFactory {

	private static CacheData cacheData;

	private static CacheRelation cacheRelation;

	public static synchronized CacheData getCacheData() {
		if (cacheData == null)
			cacheData = (CacheData) create("cache.data");
		return cacheData;
	}

	public static synchronized CacheRelation getCacheRelation() {
		if (cacheRelation == null)
			cacheRelation = (CacheRelation) create("cache.relation");
		return cacheRelation;
	}

	private static Object create(String setting) {
		try {
			return Class.forName(DOGlobals.getValue(setting)).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create the cache of setting " + setting, e);
		}
	}
}
