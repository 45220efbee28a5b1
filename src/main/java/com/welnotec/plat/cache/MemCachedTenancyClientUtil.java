/*
 * Gives one shared memcached client through a singleton, set up at class load against one local
 * server, and puts the session tenant's name in front of every key it reads or writes. It has its
 * own static client, instance and probe flags. put maps to memcached add, which only stores absent
 * keys, and replace only changes present ones. isInit probes once and remembers the result, and
 * flushAll wipes the whole server.
 */
package com.welnotec.plat.cache;

import com.danga.MemCached.MemCachedClient;
import com.danga.MemCached.SockIOPool;
import com.welnotec.plat.util.DOGlobals;

import java.util.Date;

public class MemCachedTenancyClientUtil {
	protected static MemCachedClient mcc = new MemCachedClient();
	protected static MemCachedTenancyClientUtil memCachedManager = new MemCachedTenancyClientUtil();
	/**
	 * getInstance with no name returns the library's default pool, so this block and
	 * MemCachedClientUtil's static block configure and initialize one shared pool.
	 */
	private static SockIOPool pool = SockIOPool.getInstance();
	static {
		// With a single server listed, every key goes to it whatever its weight.
		String[] serverSet = { "127.0.0.1:11211" };
		Integer[] weightSet = { 3 };
		pool.setServers(serverSet);
		pool.setWeights(weightSet);

		pool.setInitConn(5);
		pool.setMinConn(5);
		pool.setMaxConn(250);
		// Idle connections live up to 1000*60*60*6 = 21,600,000 ms, which is six hours.
		pool.setMaxIdle(1000 * 60 * 60 * 6);
		pool.setMaintSleep(30);

		pool.setNagle(false);
		// Reads time out after 3000 ms.
		pool.setSocketTO(3000);
		pool.setSocketConnectTO(0);
		pool.initialize();
		mcc.setCompressEnable(true);
		// Values over 1024*64 = 65,536 bytes are compressed.
		mcc.setCompressThreshold(1024 * 64);
	}

	/**
	 * Both flags are set by the first isInit call; later calls return the stored answer without
	 * touching the server.
	 */
	private static boolean inited = false;
	private static boolean initChecked = false;

	/**
	 * Writes and reads back "test$" under the tenant prefix; any non-null read gives true. If the
	 * probe key already exists, add fails, but the read still finds the old value, so the result
	 * is still true.
	 */
	public boolean isInit() {
		if (initChecked) {
			return inited;
		}
		String key = "test$";
		String value = "1";
		this.put(key, value);
		Object result = this.get(key);
		if (result != null) {
			inited = true;
		} else {
			inited = false;
		}
		initChecked = true;
		return inited;
	}

	private MemCachedTenancyClientUtil() {
	}

	public static MemCachedTenancyClientUtil getInstance() {
		return memCachedManager;
	}

	// keys are prefixed with the current tenant's name
	public boolean put(String key, Object obj) {

		// With tenant "t1", key "x" is sent as "t1x"; with no tenant in the session the key goes
		// unprefixed.
		String tenantName = "";

		if (DOGlobals.getInstance().getSessoinContext().getTenancyValues() != null
				&& DOGlobals.getInstance().getSessoinContext()
						.getTenancyValues().getTenant() != null) {
			tenantName = DOGlobals.getInstance().getSessoinContext()
					.getTenancyValues().getTenant().getValue("name");
		}

		// add leaves an existing value in place and returns false.
		return mcc.add(tenantName + key, obj);
	}

	public boolean put(String key, Object obj, Date expire) {

		String tenantName = "";

		if (DOGlobals.getInstance().getSessoinContext().getTenancyValues() != null
				&& DOGlobals.getInstance().getSessoinContext()
						.getTenancyValues().getTenant() != null) {
			tenantName = DOGlobals.getInstance().getSessoinContext()
					.getTenancyValues().getTenant().getValue("name");
		}

		return mcc.add(tenantName + key, obj, expire);
	}

	public boolean replace(String key, Object obj) {

		String tenantName = "";

		if (DOGlobals.getInstance().getSessoinContext().getTenancyValues() != null
				&& DOGlobals.getInstance().getSessoinContext()
						.getTenancyValues().getTenant() != null) {
			tenantName = DOGlobals.getInstance().getSessoinContext()
					.getTenancyValues().getTenant().getValue("name");
		}

		// replace stores only when the key already exists, and returns false otherwise.
		return mcc.replace(tenantName + key, obj);
	}

	public boolean replace(String key, Object obj, Date expire) {

		String tenantName = "";

		if (DOGlobals.getInstance().getSessoinContext().getTenancyValues() != null
				&& DOGlobals.getInstance().getSessoinContext()
						.getTenancyValues().getTenant() != null) {
			tenantName = DOGlobals.getInstance().getSessoinContext()
					.getTenancyValues().getTenant().getValue("name");
		}

		return mcc.replace(tenantName + key, obj, expire);
	}

	public boolean remove(String key) {

		String tenantName = "";

		if (DOGlobals.getInstance().getSessoinContext().getTenancyValues() != null
				&& DOGlobals.getInstance().getSessoinContext()
						.getTenancyValues().getTenant() != null) {
			tenantName = DOGlobals.getInstance().getSessoinContext()
					.getTenancyValues().getTenant().getValue("name");
		}

		// Deletes only under the current tenant's prefix.
		return mcc.delete(tenantName + key);
	}

	/**
	 * No tenant prefix applies here: every key on the server is removed.
	 */
	public boolean flushAll() {
		return mcc.flushAll();
	}

	public Object get(String key) {

		String tenantName = "";

		if (DOGlobals.getInstance().getSessoinContext().getTenancyValues() != null
				&& DOGlobals.getInstance().getSessoinContext()
						.getTenancyValues().getTenant() != null) {
			tenantName = DOGlobals.getInstance().getSessoinContext()
					.getTenancyValues().getTenant().getValue("name");
		}

		return mcc.get(tenantName + key);
	}

	public static void main(String[] args) {
		MemCachedTenancyClientUtil cacheManager = MemCachedTenancyClientUtil.getInstance();

		System.out.println("Init:::" + cacheManager.isInit());
	}

}
