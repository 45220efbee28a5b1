/*
 * Stand-in for the client of the memcached Java client that MemCachedClientUtil and
 * MemCachedTenancyClientUtil import: no registry serves that client. Each call hands on to
 * spymemcached over the connection of SockIOPool; objects are Java-serialized, and compressed above
 * the threshold when compression is on. A call that fails, or finds no server, answers false or
 * null.
 */
package com.danga.MemCached;

import java.util.Date;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import net.spy.memcached.MemcachedClient;
import net.spy.memcached.transcoders.SerializingTranscoder;

public class MemCachedClient {

	private SerializingTranscoder transcoder = new SerializingTranscoder();

	private boolean compressEnable;

	private long compressThreshold;

	public void setCompressEnable(boolean compressEnable) {
		this.compressEnable = compressEnable;
		transcoder.setCompressionThreshold(compressEnable ? (int) compressThreshold : Integer.MAX_VALUE);
	}

	public void setCompressThreshold(long compressThreshold) {
		this.compressThreshold = compressThreshold;
		setCompressEnable(compressEnable);
	}

	public boolean add(String key, Object value) {
		return add(key, value, null);
	}

	public boolean add(String key, Object value, Date expiry) {
		return Boolean.TRUE.equals(call(c -> c.add(key, expiry(expiry), value, transcoder)));
	}

	public boolean replace(String key, Object value) {
		return replace(key, value, null);
	}

	public boolean replace(String key, Object value, Date expiry) {
		return Boolean.TRUE.equals(call(c -> c.replace(key, expiry(expiry), value, transcoder)));
	}

	public boolean delete(String key) {
		return Boolean.TRUE.equals(call(c -> c.delete(key)));
	}

	public boolean flushAll() {
		return Boolean.TRUE.equals(call(c -> c.flush()));
	}

	public Object get(String key) {
		return call(c -> c.asyncGet(key, transcoder));
	}

	/**
	 * memcached reads an expiry up to 30 days as seconds from now, and a larger one as a time.
	 */
	private static int expiry(Date expiry) {
		return expiry == null ? 0 : (int) (expiry.getTime() / 1000);
	}

	private static Object call(Function<MemcachedClient, Future> operation) {
		SockIOPool pool = SockIOPool.getInstance();
		try {
			return operation.apply(pool.client()).get(pool.socketTO, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			return null;
		}
	}
}
