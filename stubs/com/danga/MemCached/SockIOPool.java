/*
 * Stand-in for the connection pool of the memcached Java client that MemCachedClientUtil and
 * MemCachedTenancyClientUtil import: no registry serves that client. It keeps the servers and the
 * socket timeout and hands on to spymemcached, which opens the connection on first use. The other
 * knobs are accepted and ignored.
 */
package com.danga.MemCached;

import java.io.IOException;
import java.util.Arrays;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.ConnectionFactoryBuilder;
import net.spy.memcached.MemcachedClient;

public class SockIOPool {

	private static SockIOPool instance = new SockIOPool();

	private String[] servers;

	int socketTO = 3000;

	private MemcachedClient client;

	public static SockIOPool getInstance() {
		return instance;
	}

	public void setServers(String[] servers) {
		this.servers = servers;
	}

	public void setWeights(Integer[] weights) {
	}

	public void setInitConn(int initConn) {
	}

	public void setMinConn(int minConn) {
	}

	public void setMaxConn(int maxConn) {
	}

	public void setMaxIdle(long maxIdle) {
	}

	public void setMaintSleep(long maintSleep) {
	}

	public void setNagle(boolean nagle) {
	}

	public void setSocketTO(int socketTO) {
		this.socketTO = socketTO;
	}

	public void setSocketConnectTO(int socketConnectTO) {
	}

	public void initialize() {
	}

	/**
	 * The connection to the servers, opened on the first call; its threads are daemons, so they
	 * never keep the JVM alive.
	 */
	synchronized MemcachedClient client() throws IOException {
		if (client == null)
			client = new MemcachedClient(new ConnectionFactoryBuilder().setDaemon(true)
					.setOpTimeout(socketTO).build(), AddrUtil.getAddresses(Arrays.asList(servers)));
		return client;
	}
}
