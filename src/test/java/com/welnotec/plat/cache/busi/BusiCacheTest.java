/*
 * BusiCache keeps lists keyed by business name and integer id, with the current tenant as key
 * prefix. flushOneBo drops one business name's lists for the current tenant only, flushAll drops
 * every list, and lists put from several threads at once are all kept.
 */
package com.welnotec.plat.cache.busi;

import static com.welnotec.plat.TestData.onThreads;
import static com.welnotec.plat.TestData.tenant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welnotec.plat.util.DOGlobals;
import com.welnotec.plat.util.DOTenancyValues;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BusiCacheTest {

	@Test
	public void listsAreKeptPerTenantBusinessAndId() {
		List orders = Arrays.asList("o1");
		tenant("t1");
		BusiCache.put("order", 1, orders);
		BusiCache.put("user", 1, Arrays.asList("u1"));
		assertEquals(orders, BusiCache.get("order", 1));
		assertNull(BusiCache.get("order", 2));
		tenant("t2");
		assertNull(BusiCache.get("order", 1));
		BusiCache.put("order", 1, Arrays.asList("o2"));
		tenant(null);
		// With no tenant the prefix is empty, so t1's entry is reachable as "t1order".
		assertEquals(orders, BusiCache.get("t1order", 1));
		tenant("t1");
		// Flushing "order" for t1 keeps t1's "user" list and t2's "order" list.
		BusiCache.flushOneBo("order");
		assertNull(BusiCache.get("order", 1));
		assertEquals(Arrays.asList("u1"), BusiCache.get("user", 1));
		tenant("t2");
		assertEquals(Arrays.asList("o2"), BusiCache.get("order", 1));
		BusiCache.flushAll();
		assertNull(BusiCache.get("order", 1));
	}

	@Test
	public void aSessionWithNoTenantHasNoPrefix() {
		List orders = Arrays.asList("o3");
		// A session with empty tenancy values behaves like no tenant. Keys get no prefix, so after
		// flushOneBo drops order 3, tenant null finds only order 4.
		DOGlobals.getInstance().getSessoinContext().setTenancyValues(new DOTenancyValues());
		BusiCache.put("order", 3, orders);
		assertEquals(orders, BusiCache.get("order", 3));
		BusiCache.flushOneBo("order");
		BusiCache.put("order", 4, orders);
		tenant(null);
		assertNull(BusiCache.get("order", 3));
		assertEquals(orders, BusiCache.get("order", 4));
	}

	@Test
	public void concurrentPutsKeepEveryList() throws Exception {
		List list = Arrays.asList("x");
		// Each thread puts under 10000 business names, using its thread number as id; a lost put
		// fails the check.
		onThreads(n -> {
			for (int i = 0; i < 10000; i++)
				BusiCache.put("b" + i, n, list);
		});
		tenant(null);
		for (int i = 0; i < 10000; i++)
			for (int n = 0; n < 8; n++)
				assertEquals(i + " " + n, list, BusiCache.get("b" + i, n));
	}
}
