/*
 * Checks the default relation cache, which keeps lists per tenant and falls back to a shared map
 * installed by fromSerialObject. A tenant's own list hides the shared one, even when empty. Lists
 * cached by one tenant are invisible to another, and lists created on many tenants at once are all
 * kept.
 */
package com.welnotec.plat.cache;

import static com.welnotec.plat.TestData.bo;
import static com.welnotec.plat.TestData.onThreads;
import static com.welnotec.plat.TestData.tenant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnotec.plat.CacheFactory;
import com.welnotec.plat.TestData;
import com.welnotec.plat.ui.DOController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The default relation cache: per tenant over TCacheRelationImp, with the shared relations as
 * fallback.
 */
public class CacheRelationTenancyTest {

	private static CacheRelation relation;

	@BeforeClass
	public static void settings() throws Exception {
		TestData.database(TestData.CONFIGURATION);
		relation = CacheFactory.getCacheRelation();
	}

	@Test
	public void tenantListsHideTheSharedOnes() throws Exception {
		Map shared = new LinkedHashMap();
		shared.put("k", new ArrayList(Arrays.asList("c8")));
		shared.put("other", new ArrayList(Arrays.asList("c8")));
		// Both shared entries hold uid c8, resolved through the current tenant's data cache, which
		// is why c8 is put again after switching to "else".
		relation.fromSerialObject(shared);
		tenant("acme");
		CacheFactory.getCacheData().put("c8", bo(DOController.class, "c8", false));
		// acme's empty "k" hides the shared list while "other" still comes from the shared map;
		// the null in "mine" is dropped, leaving only c6.
		relation.cacheList("k", Collections.emptyList());
		relation.cacheList("mine", Arrays.asList(bo(DOController.class, "c6", false), null));
		assertTrue(relation.get("k").isEmpty());
		assertEquals("c8", ((DOController) relation.get("other").get(0)).getObjUid());
		assertEquals(Collections.singletonList("c6"), relation.getData().get("mine"));
		assertEquals(1, relation.get("mine").size());
		tenant("else");
		CacheFactory.getCacheData().put("c8", bo(DOController.class, "c8", false));
		// For tenant else, "k" is the shared list again, and acme's "mine" shows in neither get
		// nor getData.
		assertEquals(1, relation.get("k").size());
		assertNull(relation.get("mine"));
		assertNull(relation.getData().get("mine"));
	}

	@Test
	public void enhancedChangesDropTheTenantsOwnerList() throws Exception {
		tenant("acme");
		TestData.assertEnhancedChangesDropOwnerLists(relation);
	}

	@Test
	public void concurrentFirstAccessesKeepEveryTenantsLists() throws Exception {
		// Eight threads cache a list in the same 10000 tenants, so tenant stores are created
		// concurrently; a lost store shows as null.
		onThreads(n -> {
			for (int i = 0; i < 10000; i++) {
				tenant("c" + i);
				relation.cacheList("n" + n, Collections.emptyList());
			}
		});
		for (int i = 0; i < 10000; i++) {
			tenant("c" + i);
			for (int n = 0; n < 8; n++)
				assertNotNull(i + " " + n, relation.get("n" + n));
		}
	}
}
