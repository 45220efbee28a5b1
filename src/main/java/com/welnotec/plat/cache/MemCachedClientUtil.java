/*
 * Gives one shared memcached client, set up once at class load against a single local server.
 * Every key operation is scoped to the current tenant by putting the tenant's name from the
 * session context in front of the key. put maps to memcached add and replace to replace, so put
 * only stores new keys and replace only changes existing ones. isInit probes the server once and
 * remembers the answer, and flushAll clears the whole server, every tenant included.
 */
package com.welnotec.plat.cache;

import com.danga.MemCached.MemCachedClient;
import com.danga.MemCached.SockIOPool;
import com.welnotec.plat.util.DOGlobals;

import java.util.Date;

public class MemCachedClientUtil {
	protected static MemCachedClient mcc = new MemCachedClient();
	protected static MemCachedClientUtil memCachedManager = new MemCachedClientUtil();
	private static SockIOPool pool = SockIOPool.getInstance();
	static {
		// There is only one server, so every key goes to it whatever its weight.
		String[] serverSet = { "127.0.0.1:11211" };
		Integer[] weightSet = { 3 };
		pool.setServers(serverSet);
		pool.setWeights(weightSet);

		pool.setInitConn(5);
		pool.setMinConn(5);
		pool.setMaxConn(250);
		// Idle connections are kept for up to 1000*60*60*6 = 21,600,000 ms, which is six hours.
		pool.setMaxIdle(1000 * 60 * 60 * 6);
		pool.setMaintSleep(30);

		// Nagle's algorithm is off so small requests go out at once, and reads time out after 3000
		// ms.
		pool.setNagle(false);
		pool.setSocketTO(3000);
		pool.setSocketConnectTO(0);
		pool.initialize();
		mcc.setCompressEnable(true);
		// Values larger than 1024*64 = 65,536 bytes are compressed before they are sent.
		mcc.setCompressThreshold(1024 * 64);
	}

	/**
	 * Both flags are set by the first isInit call and then reused, so later calls never probe the
	 * server again.
	 */
	private static boolean inited = false;
	private static boolean initChecked = false;

	/**
	 * Writes "test$" under the tenant prefix and reads it back; a non-null read means the server
	 * answers. Because put is add, a key left by an earlier probe makes the write fail, but the
	 * read still finds it, so the result is true.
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

	private MemCachedClientUtil() {
	}

	public static MemCachedClientUtil getInstance() {
		return memCachedManager;
	}

	// keys are prefixed with the current tenant's name
	public boolean put(String key, Object obj) {

		// The tenant name is the key prefix: with tenant "t1", key "x" becomes "t1x". With no
		// tenant the key is used unchanged, so tenantless calls share one namespace.
		String tenantName = "";

		if (DOGlobals.getInstance().getSessoinContext().getTenancyValues() != null
				&& DOGlobals.getInstance().getSessoinContext()
						.getTenancyValues().getTenant() != null) {
			tenantName = DOGlobals.getInstance().getSessoinContext()
					.getTenancyValues().getTenant().getValue("name");
		}

		// add returns false and writes nothing when the key already exists.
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

		// replace returns false and stores nothing when the key is absent.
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

		// Deletes only the prefixed key, so an entry written under another tenant's name stays.
		return mcc.delete(tenantName + key);
	}

	/**
	 * Not tenant-scoped: removes every key on the server, including other tenants' entries.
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
		MemCachedClientUtil cacheManager = MemCachedClientUtil.getInstance();

		System.out.println("Init:::" + cacheManager.isInit());
	}

}
