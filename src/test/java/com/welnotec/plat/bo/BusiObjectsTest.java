/*
 * Checks the business-object lookups against the configuration schema, loaded once for the class.
 * Packages and action configs are read from the database once and then served from the data cache.
 * Applications are filtered by the signed-in user, and their pane links are built from the BO's
 * panes. A BO's relation lists stay cached until the relation cache is told of a change to an
 * enhanced object. Each test starts as tenant "acme" with no user and an emptied data cache.
 */
package com.welnotec.plat.bo;

import static com.welnotec.plat.TestData.execute;
import static com.welnotec.plat.TestData.tenant;
import static com.welnotec.plat.TestData.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welnotec.plat.CacheFactory;
import com.welnotec.plat.TestData;
import com.welnotec.plat.dao.EnhanceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * BusiPackage, DOActionConfig, DOApplication and the relation lists of the BOs, over the shipped
 * schema and the default caches.
 */
public class BusiObjectsTest {

	@BeforeClass
	public static void settings() throws Exception {
		TestData.database(TestData.CONFIGURATION);
	}

	@Before
	public void signIn() {
		tenant("acme");
		user(null);
		// Emptying the data cache makes the first lookup in each test read the database, so an
		// object cached by an earlier test cannot hide that test's own updates.
		CacheFactory.getCacheData().clear();
	}

	@Test
	public void packagesAreReadOnceThenServedFromTheCache() throws Exception {
		BusiPackage found = BusiPackage.getPackageByName("sales");
		assertEquals(Integer.valueOf(3), found.getOrderNum());
		assertEquals("CRM", found.getApplication().getName());
		assertNull(BusiPackage.getPackageByName("nothing"));
		// The update changes the row but not the cached object. The lookup by the upper-case name
		// returns the same instance, so names match ignoring case and the package is not read
		// again, while the lookup by ID sees the new order 4.
		execute("update DO_Package set order_num = 4");
		assertSame(found, BusiPackage.getPackageByName("SALES"));
		assertEquals(Integer.valueOf(4), BusiPackage.getPackageByID("pk1").getOrderNum());
		// The same cached package answers false with no user and true once u1 is signed in, so
		// access depends on the user at call time.
		assertFalse(found.isAccess());
		user("u1");
		assertTrue(found.isAccess());
	}

	@Test
	public void actionConfigsAreCachedUnderTheirOwnClass() throws Exception {
		// Null and blank names both give null.
		assertNull(DOActionConfig.getActionConfig(null));
		assertNull(DOActionConfig.getActionConfig(" "));
		DOActionConfig found = DOActionConfig.getActionConfig("save");
		// After the rename the cached instance is still returned for "save", and the data cache's
		// BO name lookup gives null, so action configs sit in their own class's name index. The
		// update on 65 restores the name for later tests.
		execute("update DO_ActionConfig set name = 'renamed'");
		assertSame(found, DOActionConfig.getActionConfig("save"));
		assertNull(CacheFactory.getCacheData().getDOBOByName("save"));
		execute("update DO_ActionConfig set name = 'save'");
	}

	@Test
	public void applicationsShowOpenOnesAndGrantedOnes() {
		// With no user only the open applications are listed; u1 is also granted HR.
		assertEquals("[CRM, Mail]", names(DOApplication.getApplications()));
		user("u1");
		assertEquals("[CRM, HR, Mail]", names(DOApplication.getApplications()));
		// A one-element list stored under the class's canonical name is what getApplications then
		// returns; clearAppCache drops it, and the next call lists all three again.
		List cached = new ArrayList();
		cached.add(DOApplication.getApplicationByID("a3"));
		CacheFactory.getCacheRelation().cacheList(DOApplication.class.getCanonicalName(), cached);
		assertEquals("[Mail]", names(DOApplication.getApplications()));
		DOApplication.clearAppCache();
		assertEquals(3, DOApplication.getApplications().size());
		// The "application" system property names the current application, and HR resolves to a2.
		System.setProperty("application", "HR");
		assertEquals("a2", DOApplication.getCurrentApplication().getObjUid());
		assertNull(DOApplication.getApplicationByName("nothing"));
	}

	@Test
	public void applicationPagesPreferTheBosMainPane() {
		DOApplication crm = DOApplication.getApplicationByName("CRM");
		// The link uses the BO's main pane model; once that is cleared it falls back to crm_child,
		// and application a3 gives an empty string.
		assertEquals("/web/pane.pml?paneModelName=crm_main&isApp=true", crm.getOuterLinkPaneStr());
		crm.getDobo().setMainPaneModel(null);
		assertEquals("/web/pane.pml?paneModelName=crm_child&isApp=true", crm.getOuterLinkPaneStr());
		assertEquals("", DOApplication.getApplicationByID("a3").getOuterLinkPaneStr());
		assertEquals("/web/CRM_mobile_pane.pml", crm.getMobilePaneStr());
	}

	@Test
	public void relationListsAreReadOnceUntilAnEnhancedChange() throws Exception {
		// Enhancing the class first makes the loaded properties CGLIB subclasses, which the check
		// on 101 expects.
		EnhanceObject.enhanceClass(DOBOProperty.class);
		DOBO bo = DOApplication.getApplicationByID("a1").getDobo();
		List properties = bo.retrieveProperties();
		DOBOProperty property = (DOBOProperty) properties.get(0);
		assertEquals("cust_name", property.getColName());
		assertTrue(property.getClass().getName().contains("$$EnhancerByCGLIB"));
		// The new row is not seen while the cached list stands. Notifying the relation cache of
		// the enhanced property with status 8 drops the list, so the next read finds both rows;
		// the delete restores the table.
		execute("insert into DO_BO_Property values ('bp2', 'cust_no', 'b1')");
		assertEquals(1, bo.retrieveProperties().size());
		CacheFactory.getCacheRelation().notifyChange(property, 8);
		assertEquals(2, bo.retrieveProperties().size());
		execute("delete from DO_BO_Property where objuid = 'bp2'");
		assertEquals("notnull", ((BOInstance) ((DOParameter) bo.retrieveParameties().get(0)).getChecks().get(0)).getValue("check_rule"));
	}

	/**
	 * Collects the names in list order and returns them in List.toString form, such as "[CRM,
	 * Mail]", which the assertions compare.
	 */
	private static String names(List applications) {
		List names = new ArrayList();
		for (Iterator iterator = applications.iterator(); iterator.hasNext();)
			names.add(((DOApplication) iterator.next()).getName());
		return names.toString();
	}
}
