/*
 * Runs the memcached data and relation caches against a running memcached server; they are chosen
 * through the cache.data and cache.relation system properties, set before the database and the
 * first factory call. Each test flushes the whole server first. The tests check that
 * CacheDataMem.main reloads the full configuration, how notifyChange treats each status value, and
 * that relation lists hold uids resolved through the data cache.
 */
package com.welnotec.plat.cache;

import static com.welnotec.plat.TestData.bo;
import static com.welnotec.plat.TestData.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnotec.plat.CacheFactory;
import com.welnotec.plat.TestData;
import com.welnotec.plat.bo.BOInstance;
import com.welnotec.plat.bo.DOApplication;
import com.welnotec.plat.ui.DOController;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The memcached caches, chosen by the settings, against the server the README's test command
 * starts.
 */
public class CacheDataMemTest {

	/**
	 * The data cache shared by all tests, fetched once after the properties are set.
	 */
	private static CacheData cache;

	@BeforeClass
	public static void settings() throws Exception {
		// These must be set before getCacheData on 153 so that the factory hands out the memcached
		// classes.
		System.setProperty("cache.data", CacheDataMem.class.getName());
		System.setProperty("cache.relation", CacheRelationMem.class.getName());
		TestData.database(TestData.CONFIGURATION);
		cache = CacheFactory.getCacheData();
	}

	@Before
	public void flush() {
		// Flushing the server gives each test an empty cache, including entries left by other test
		// classes on the same server.
		MemCachedClientUtil.getInstance().flushAll();
	}

	@Test
	public void mainLoadsTheConfiguration() {
		// main prints a start and an end line, and the stale entry is gone afterwards. Objects are
		// then reachable by uid and by name ignoring case; a service can be found by name alone or
		// by name#@#BO uid, and a property by boName#@#column. Data source ds1 is not stored under
		// its uid, and each relation key uid_relation holds one element.
		cache.put("stale", "v");
		String out = printed(() -> CacheDataMem.main(null));
		assertTrue(out, out.startsWith("Start Date ::::::") && out.contains("End Date ::::::"));
		assertNull(cache.get("stale"));
		assertEquals("CRM", ((DOApplication) cache.get("a1")).getName());
		assertNull(cache.get("ds1"));
		assertEquals("b1", cache.getDOBOByName("Customer").getObjUid());
		assertEquals("bp1", cache.getPropertyByName("customer#@#cust_name").getObjUid());
		assertEquals("s1", cache.getDOServiceByName("save_customer").getObjUid());
		assertEquals("s1", cache.getDOServiceByName("save_customer#@#b1").getObjUid());
		assertEquals("a1", DOApplication.getApplicationByName("crm").getObjUid());
		assertEquals("p1", cache.getDOPanelByName("crm_main").getObjUid());
		assertEquals("g1", cache.getGridModelByName("cust_grid").getObjUid());
		assertEquals("ac1", cache.getActionConfig("save").getObjUid());
		assertEquals("l1", cache.getByName("blue").getObjUid());
		assertEquals("m1", cache.getMenuModelByName("root_menu").getObjUid());
		assertEquals("pk1", cache.getPackageByName("sales").getObjUid());
		assertEquals("c1", cache.getControllerByName("ctl").getObjUid());
		assertEquals(1, CacheFactory.getCacheRelation().get("b1_property").size());
		assertEquals(1, CacheFactory.getCacheRelation().get("s1_rule").size());
		assertEquals(1, CacheFactory.getCacheRelation().get("p1_panel").size());
		assertEquals(1, CacheFactory.getCacheRelation().get("f1_formlink").size());
	}

	@Test
	public void notifyChangeAppliesMappedObjects() throws Exception {
		// Values go to the server serialized, so the rename on 194 does not reach the stored copy.
		// Traced: 7 on an absent uid stores nothing, and 8 stores it. A second 8 keeps "one", so 8
		// only adds, while 7 then overwrites it with "two". Status 3 leaves the entry and 5
		// removes it. A BOInstance is not stored even with 8.
		DOController controller = bo(DOController.class, "c9", false);
		controller.setName("one");
		cache.notifyChange(controller, 7);
		assertNull(cache.get("c9"));
		cache.notifyChange(controller, 8);
		controller.setName("two");
		cache.notifyChange(controller, 8);
		assertEquals("one", ((DOController) cache.get("c9")).getName());
		cache.notifyChange(controller, 7);
		assertEquals("two", ((DOController) cache.get("c9")).getName());
		cache.notifyChange(controller, 3);
		assertNotNull(cache.get("c9"));
		cache.notifyChange(controller, 5);
		assertNull(cache.get("c9"));
		cache.notifyChange(bo(BOInstance.class, "i1", false), 8);
		assertNull(cache.get("i1"));
	}

	@Test
	public void relationListsKeepUidsAndSkipEmptyLists() throws Exception {
		CacheRelation relation = CacheFactory.getCacheRelation();
		// With nothing cached, CacheRelationMem.main prints "[]".
		assertEquals("[]", printed(() -> CacheRelationMem.main(null)).trim());
		DOController first = bo(DOController.class, "c8", false);
		// The null element is skipped and the second cacheList for "k" does not overwrite, so the
		// raw server entry is still ["c8"]. Once c8 leaves the data cache the resolved list is
		// empty. An empty list is not stored at all, and getData gives null here.
		relation.cacheList("k", Arrays.asList(first, null));
		relation.cacheList("k", Collections.singletonList(bo(DOController.class, "c7", false)));
		assertEquals(Collections.singletonList("c8"), MemCachedClientUtil.getInstance().get("k"));
		assertEquals("c8", ((DOController) relation.get("k").get(0)).getObjUid());
		cache.remove("c8");
		assertTrue(relation.get("k").isEmpty());
		relation.cacheList("empty", Collections.emptyList());
		assertNull(relation.get("empty"));
		assertNull(relation.getData());
		TestData.assertEnhancedChangesDropOwnerLists(relation);
	}
}
