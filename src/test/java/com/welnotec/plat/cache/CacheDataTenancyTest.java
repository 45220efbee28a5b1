/*
 * Exercises the default data cache, which keeps a separate store per tenant with the shared data
 * as fallback. Tests switch tenants through TestData.tenant and check four things: put, remove and
 * clear touch only the current tenant; typed name lookups ignore case and stay bound to their
 * class; notifyChange stores or drops the object by status; fromSerialObject replaces the shared
 * layer. A last test checks that tenant stores created at the same moment keep every entry.
 */
package com.welnotec.plat.cache;

import static com.welnotec.plat.TestData.bo;
import static com.welnotec.plat.TestData.onThreads;
import static com.welnotec.plat.TestData.tenant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welnotec.plat.CacheFactory;
import com.welnotec.plat.DAOUtil;
import com.welnotec.plat.TestData;
import com.welnotec.plat.bo.BaseObject;
import com.welnotec.plat.bo.BusiPackage;
import com.welnotec.plat.bo.DOActionConfig;
import com.welnotec.plat.bo.DOApplication;
import com.welnotec.plat.bo.DOBO;
import com.welnotec.plat.bo.DOBOProperty;
import com.welnotec.plat.bo.DODataSource;
import com.welnotec.plat.bo.DOService;
import com.welnotec.plat.ui.DOController;
import com.welnotec.plat.ui.DOGridModel;
import com.welnotec.plat.ui.DOLooKAndFeel;
import com.welnotec.plat.ui.DOMenuModel;
import com.welnotec.plat.ui.DOPaneModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The default data cache: per tenant over TCacheDataImp, with the shared data as fallback.
 */
public class CacheDataTenancyTest {

	/**
	 * Fetched once; every test sees the tenant chosen by the latest tenant call.
	 */
	private static CacheData cache;

	@BeforeClass
	public static void settings() throws Exception {
		TestData.database(TestData.CONFIGURATION);
		cache = CacheFactory.getCacheData();
	}

	@Before
	public void signIn() {
		tenant("acme");
		// Clear acts on the current tenant only, as the end of the next test shows.
		cache.clear();
	}

	@Test
	public void eachTenantHasItsOwnEntries() {
		cache.put("k", "acme's");
		tenant("other");
		assertNull(cache.get("k"));
		cache.put("k", "other's");
		tenant("acme");
		assertEquals("acme's", cache.get("k"));
		cache.remove("k");
		assertNull(cache.get("k"));
		cache.put("k", "again");
		// Clearing acme removes "again", yet tenant other's "other's" survives.
		cache.clear();
		assertNull(cache.get("k"));
		tenant("other");
		assertEquals("other's", cache.get("k"));
	}

	@Test
	public void typedLookupsFindTheirOwnClassIgnoringCase() throws Exception {
		// The LinkedHashMap keeps the class order fixed. All twelve objects are also registered
		// under "Same", so a lookup answering "same" with exactly its own class shows each class
		// has its own name index. The mixed case "SOME_" against "Some_" shows names ignore case.
		Map<Class, Function<String, Object>> lookups = new LinkedHashMap<>();
		lookups.put(DOBO.class, cache::getDOBOByName);
		lookups.put(DOService.class, cache::getDOServiceByName);
		lookups.put(DOBOProperty.class, cache::getPropertyByName);
		lookups.put(DOPaneModel.class, cache::getDOPanelByName);
		lookups.put(DODataSource.class, cache::getDataSourceByL10n);
		lookups.put(DOGridModel.class, cache::getGridModelByName);
		lookups.put(DOActionConfig.class, cache::getActionConfig);
		lookups.put(DOApplication.class, cache::getApplicationByName);
		lookups.put(DOLooKAndFeel.class, cache::getByName);
		lookups.put(DOController.class, cache::getControllerByName);
		lookups.put(DOMenuModel.class, cache::getMenuModelByName);
		lookups.put(BusiPackage.class, cache::getPackageByName);
		for (Class clazz : lookups.keySet()) {
			BaseObject bo = bo(clazz, "uid_" + clazz.getSimpleName(), false);
			cache.put(bo.getObjUid(), bo);
			cache.putKeyNames(clazz, bo.getObjUid(), "Some_" + clazz.getSimpleName());
			cache.putKeyNames(clazz, bo.getObjUid(), "Same");
		}
		for (Map.Entry<Class, Function<String, Object>> lookup : lookups.entrySet()) {
			Object found = lookup.getValue().apply("SOME_" + lookup.getKey().getSimpleName());
			assertEquals(lookup.getKey(), found.getClass());
			assertEquals(lookup.getKey(), lookup.getValue().apply("same").getClass());
			assertNull(lookup.getValue().apply(null));
		}
		tenant("other");
		// Names registered under acme are not visible to another tenant.
		assertNull(cache.getDOBOByName("same"));
	}

	@Test
	public void notifyChangePutsOrRemovesTheTenantsObject() throws Exception {
		DOController controller = bo(DOController.class, "c9", false);
		// Statuses 3, 7 and 8 each store the very instance passed in, as assertSame shows. Status
		// 4 on the object and 5 on a bare uid string leave it in place; only 5 on the object
		// removes it.
		for (int status : new int[] { 3, 7, 8 }) {
			cache.remove("c9");
			cache.notifyChange(controller, status);
			assertSame(controller, cache.get("c9"));
		}
		cache.notifyChange(controller, 4);
		cache.notifyChange("c9", 5);
		assertSame(controller, cache.get("c9"));
		cache.notifyChange(controller, 5);
		assertNull(cache.get("c9"));
	}

	@Test
	public void fromSerialObjectReplacesTheSharedData() throws Exception {
		// Builds the serialized layout as a three-element list: uid-to-object data,
		// class-to-lowercase-name-to-uid indexes, and relation lists of uids. It is written with
		// SerialManager and then loaded by fromSerialObject.
		Map data = new LinkedHashMap();
		data.put("b1", DAOUtil.INSTANCE().getByObjUid(DOBO.class, "b1"));
		data.put("s", "shared");
		Map names = new HashMap();
		names.put(DOBO.class, new HashMap(Collections.singletonMap("customer", "b1")));
		Map relations = new LinkedHashMap();
		relations.put("b1_property", new ArrayList(Arrays.asList("b1")));
		SerialManager.writeObject(new ArrayList(Arrays.asList(data, names, relations)));
		cache.put("s", "acme's");

		cache.fromSerialObject();

		// After loading, the DOBO read through DAOUtil is CGLIB-enhanced. acme's own "s" hides the
		// shared one, while tenant other falls back to "shared", finds Customer in any case and
		// resolves b1_property to the DOBO.
		assertTrue(DAOUtil.INSTANCE().getByObjUid(DOBO.class, "b1").getClass().getName().contains("$$EnhancerByCGLIB"));
		assertEquals("acme's", cache.get("s"));
		tenant("other");
		assertEquals("shared", cache.get("s"));
		assertEquals("Customer", cache.getDOBOByName("CUSTOMER").getName());
		List related = CacheFactory.getCacheRelation().get("b1_property");
		assertEquals("b1", ((DOBO) related.get(0)).getObjUid());
	}

	@Test
	public void concurrentFirstAccessesKeepEveryTenantsEntries() throws Exception {
		// Each thread n puts key "n"+n into the same 10000 tenants, so threads race to create
		// tenant stores. The check needs all eight keys in every tenant and fails if one thread's
		// new store replaced another's.
		onThreads(n -> {
			for (int i = 0; i < 10000; i++) {
				tenant("c" + i);
				cache.put("n" + n, "v");
			}
		});
		for (int i = 0; i < 10000; i++) {
			tenant("c" + i);
			for (int n = 0; n < 8; n++)
				assertEquals(i + " " + n, "v", cache.get("n" + n));
		}
	}
}
