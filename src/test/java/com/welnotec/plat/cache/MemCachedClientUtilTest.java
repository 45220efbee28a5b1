package com.welnotec.plat.cache;

import static com.welnotec.plat.TestData.printed;
import static com.welnotec.plat.TestData.tenant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;

/**
 * Against the memcached server on 127.0.0.1:11211 that the README's test command starts.
 */
public class MemCachedClientUtilTest {

	private MemCachedClientUtil cache = MemCachedClientUtil.getInstance();

	@Before
	public void flush() {
		tenant(null);
		cache.flushAll();
	}

	@Test
	public void mainsFindTheServer() {
		// Both mains print "Init:::true" when the server answers.
		assertEquals("Init:::true", printed(() -> MemCachedClientUtil.main(null)).trim());
		assertEquals("Init:::true", printed(() -> MemCachedTenancyClientUtil.main(null)).trim());
	}

	@Test
	public void putAddsOnlyAndReplaceOnlyOverwrites() {
		// replace fails on a missing key, a second put fails and keeps v1, and remove answers true
		// for a present key.
		assertFalse(cache.replace("k", "v0"));
		assertNull(cache.get("k"));
		assertTrue(cache.put("k", "v1"));
		assertFalse(cache.put("k", "v2"));
		assertEquals("v1", cache.get("k"));
		assertTrue(cache.replace("k", "v3"));
		assertEquals("v3", cache.get("k"));
		assertTrue(cache.remove("k"));
		assertNull(cache.get("k"));
	}

	@Test
	public void expiredEntriesAreGone() throws Exception {
		// Expiry dates go to memcached as epoch milliseconds divided by 1000, and values that
		// small count as seconds from now: 1000 ms gives 1 s and 600000 ms gives 600 s. The
		// replace cuts "long" to 1 s, so both are gone after 2.5 s.
		assertTrue(cache.put("short", "v", new Date(1000)));
		assertTrue(cache.put("long", "v", new Date(600000)));
		assertTrue(cache.replace("long", "w", new Date(1000)));
		assertEquals("w", cache.get("long"));
		Thread.sleep(2500);
		assertNull(cache.get("short"));
		assertNull(cache.get("long"));
	}

	@Test
	public void keysArePrefixedWithTheTenantAndFlushClearsAll() {
		// Under tenant t1 the key "k" is stored as "t1k", so with no tenant it is read under that
		// name. flushAll through the tenancy instance empties the server for every tenant.
		tenant("t1");
		cache.put("k", "one");
		tenant("t2");
		assertNull(cache.get("k"));
		cache.put("k", "two");
		tenant(null);
		assertEquals("one", cache.get("t1k"));
		MemCachedTenancyClientUtil other = MemCachedTenancyClientUtil.getInstance();
		tenant("t2");
		assertEquals("two", other.get("k"));
		assertTrue(other.flushAll());
		assertNull(cache.get("k"));
	}
}
