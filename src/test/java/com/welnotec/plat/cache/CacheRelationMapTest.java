/*
 * Runs CacheRelationMap as the relation cache, chosen through the cache.relation property, over
 * the default data cache. The map holds lists of uids and resolves them through the data cache on
 * each get. Tests cover storing and lookup, the rule shared with the other relation caches for
 * changes to enhanced objects, swapping the backing map with fromSerialObject, and concurrent
 * inserts.
 */
package com.welnotec.plat.cache;

import static com.welnotec.plat.TestData.bo;
import static com.welnotec.plat.TestData.onThreads;
import static com.welnotec.plat.TestData.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welnotec.plat.CacheFactory;
import com.welnotec.plat.TestData;
import com.welnotec.plat.ui.DOController;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CacheRelationMap as the relation cache, over the default data cache.
 */
public class CacheRelationMapTest {

	private static CacheRelation relation;

	@BeforeClass
	public static void settings() throws Exception {
		System.setProperty("cache.relation", CacheRelationMap.class.getName());
		TestData.database(TestData.CONFIGURATION);
		relation = CacheFactory.getCacheRelation();
	}

	@Test
	public void keepsUidsAndReadsObjectsFromTheDataCache() throws Exception {
		assertEquals("[]", printed(() -> CacheRelationMap.main(null)).trim());
		DOController cached = bo(DOController.class, "c8", false);
		CacheFactory.getCacheData().put("c8", cached);
		// The null element is dropped and the entry holds uids c8 and c7. get returns the instance
		// the data cache holds under c8, and removing c7 from the data cache leaves one element. A
		// null list leaves the entry unchanged, an empty list is kept as an empty entry, and an
		// unknown key gives null.
		relation.cacheList("k", Arrays.asList(bo(DOController.class, "c8", false), null,
				bo(DOController.class, "c7", false)));
		assertEquals(Arrays.asList("c8", "c7"), relation.getData().get("k"));
		assertSame(cached, relation.get("k").get(0));
		CacheFactory.getCacheData().remove("c7");
		assertEquals(1, relation.get("k").size());
		relation.cacheList("k", null);
		assertEquals(1, relation.get("k").size());
		relation.cacheList("empty", Collections.emptyList());
		assertTrue(relation.get("empty").isEmpty());
		assertNull(relation.get("missing"));
	}

	@Test
	public void enhancedChangesDropTheOwnersList() throws Exception {
		TestData.assertEnhancedChangesDropOwnerLists(relation);
	}

	@Test
	public void fromSerialObjectReplacesTheMap() {
		// getData returns the very map passed to fromSerialObject, so it becomes the backing
		// store. The original map is restored at the end for later tests.
		Map before = relation.getData(), map = new LinkedHashMap();
		map.put("k", Collections.emptyList());
		relation.fromSerialObject(map);
		assertSame(map, relation.getData());
		assertTrue(relation.get("k").isEmpty());
		relation.fromSerialObject(before);
	}

	@Test
	public void concurrentListsAreAllKept() throws Exception {
		// Eight threads each add 10000 distinct keys at once; every key must still be present
		// afterwards.
		onThreads(n -> {
			for (int i = 0; i < 10000; i++)
				relation.cacheList(n + "_" + i, Collections.emptyList());
		});
		for (int n = 0; n < 8; n++)
			for (int i = 0; i < 10000; i++)
				assertNotNull(n + "_" + i, relation.get(n + "_" + i));
	}
}
