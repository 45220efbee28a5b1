/*
 * Helpers for the platform's tests. database points the platform at a fresh HSQLDB folder and
 * fills it with rows such as CONFIGURATION. tenant and user set the session of the current thread
 * only, so each thread must sign in for itself. onThreads runs code concurrently, and printed
 * captures its console output. bo, relatedObjects and assertEnhancedChangesDropOwnerLists build
 * plain or CGLIB-enhanced objects and check when a relation cache drops an owner's list.
 */
package com.welnotec.plat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.welnotec.plat.bo.BOInstance;
import com.welnotec.plat.bo.BaseObject;
import com.welnotec.plat.bo.DOBO;
import com.welnotec.plat.bo.DOBOProperty;
import com.welnotec.plat.bo.DODataSource;
import com.welnotec.plat.bo.DOParameter;
import com.welnotec.plat.bo.DOParameterService;
import com.welnotec.plat.bo.DORule;
import com.welnotec.plat.bo.DOService;
import com.welnotec.plat.bo.DOServiceRedirect;
import com.welnotec.plat.cache.CacheRelation;
import com.welnotec.plat.dao.EnhanceObject;
import com.welnotec.plat.ui.DOController;
import com.welnotec.plat.ui.DOFormLinks;
import com.welnotec.plat.ui.DOFormModel;
import com.welnotec.plat.ui.DOFormTarget;
import com.welnotec.plat.ui.DOGridModel;
import com.welnotec.plat.ui.DOMenuModel;
import com.welnotec.plat.ui.DOPaneModel;
import com.welnotec.plat.ui.DOTreeModel;
import com.welnotec.plat.util.DOGlobals;
import com.welnotec.plat.util.DOTenancyValues;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;
import java.util.function.IntConsumer;

/**
 * Input for the tests: a database of the test JVM's own, the session's tenant and user, and what a
 * main prints.
 */
public class TestData {

	/**
	 * Values follow the schema's column order wherever no columns are named. In these rows, b1's
	 * main pane p1 links to pane p2, and bp1, pa1 and s1 belong to b1. Forms f1 and f2 sit in grid
	 * g1, with f1 targeting g1 and linking to f2. User u1 is granted a2 (type 2) and pk1 (type 5),
	 * but not a1 or a3.
	 */
	public static final String[] CONFIGURATION = {
			"insert into DO_UI_PaneModel values ('p1', 'crm_main')",
			"insert into DO_UI_PaneModel values ('p2', 'crm_child')",
			"insert into DO_UI_PaneLinks values ('pl1', 'p1', 'p2')",
			"insert into DO_BO (objuid, name, main_pane_model) values ('b1', 'Customer', 'p1')",
			"insert into DO_BO_Property values ('bp1', 'cust_name', 'b1')",
			"insert into DO_Parameter values ('pa1', 'custId', 'b1')",
			"insert into DO_Parameter_Check values ('pc1', 'pa1', 'notnull')",
			"insert into DO_Service values ('s1', 'Save_Customer', 'b1', 'select objuid from DO_BO')",
			"insert into DO_Service_Rule values ('ru1', 's1')",
			"insert into DO_Application (objuid, name, mode, dobo, pane_model) values ('a1', 'CRM', 0, 'b1', 'p2')",
			"insert into DO_Application (objuid, name, mode, pane_model) values ('a2', 'HR', 1, 'p2')",
			"insert into DO_Application (objuid, name) values ('a3', 'Mail')",
			"insert into DO_ActionConfig (objuid, name) values ('ac1', 'save')",
			"insert into DO_Package (objuid, name, application, order_num) values ('pk1', 'sales', 'a1', 3)",
			"insert into DO_Authorization values ('au1', 2, 'a2', 'user', 'u1')",
			"insert into DO_Authorization values ('au2', 5, 'pk1', 'user', 'u1')",
			"insert into DO_UI_GridModel values ('g1', 'cust_grid')",
			"insert into DO_UI_FormModel values ('f1', 'cust_form', 'g1')",
			"insert into DO_UI_FormModel values ('f2', 'cust_form2', 'g1')",
			"insert into DO_UI_FormTargets values ('ft1', 'f1', 'g1')",
			"insert into DO_UI_FormLinks values ('fl1', 'f1', 'f2')",
			"insert into DO_UI_MenuModel values ('m1', 'root_menu', null)",
			"insert into DO_UI_TreeModel values ('t1', 'root_tree', null)",
			"insert into DO_UI_Controller values ('c1', 'ctl')",
			"insert into DO_UI_LookAndFeel values ('l1', 'blue')",
			"insert into DO_DataSource values ('ds1', 'main')" };

	/**
	 * Points setting hsqldb.path at a new folder, where the first query creates the shipped schema,
	 * and inserts the rows.
	 */
	public static void database(String... inserts) throws Exception {
		// A system property overrides globals.properties in DOGlobals.getValue. DAOUtil keeps the
		// first connection it opens, so it reads this folder only when no query has run earlier in
		// this JVM.
		System.setProperty("hsqldb.path", Files.createTempDirectory("plat").toString());
		execute(inserts);
	}

	public static void execute(String... sql) throws Exception {
		// Makes DAOUtil open its connection first, which creates the schema from schema.sql when
		// DO_BO is missing, so the inserts below find their tables.
		DAOUtil.INSTANCE().select(BOInstance.class, "select objuid from DO_BO");
		// A second connection of its own to the same file database, closed once the inserts are
		// done.
		try (Connection connection = DriverManager.getConnection(
				"jdbc:hsqldb:file:" + DODataSource.getHsqlDBPath() + "/plat", "SA", "")) {
			for (String statement : sql)
				connection.createStatement().execute(statement);
		}
	}

	/**
	 * A one-value row, which is enough for the session's tenant ("name") and user ("objuid")
	 * lookups.
	 */
	public static BOInstance row(String name, String value) {
		BOInstance row = new BOInstance();
		row.putValue(name, value);
		return row;
	}

	/**
	 * Signs the session in as a tenant of that name; null signs it out.
	 */
	public static void tenant(String name) {
		DOTenancyValues values = null;
		if (name != null) {
			values = new DOTenancyValues();
			values.setTenant(row("name", name));
		}
		// Only the current thread's session changes; other threads keep their own.
		DOGlobals.getInstance().getSessoinContext().setTenancyValues(values);
	}

	public static void user(String objUid) {
		// With null, DOAuthorization.isAccess returns false when it is given no org unit.
		DOGlobals.getInstance().getSessoinContext().setUser(objUid == null ? null : row("objuid", objUid));
	}

	/**
	 * Runs the task on eight threads at once, each given its number, and waits for them all.
	 */
	public static void onThreads(IntConsumer task) throws InterruptedException {
		Thread[] threads = new Thread[8];
		for (int i = 0; i < threads.length; i++) {
			int number = i;
			// The lambda needs an effectively final copy of the loop index, so each task gets its
			// own number from 0 to 7.
			threads[i] = new Thread(() -> task.accept(number));
			threads[i].start();
		}
		// An exception inside a task ends only that thread, and join still returns, so this method
		// reports no failure to its caller.
		for (Thread thread : threads)
			thread.join();
	}

	public static String printed(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
		try {
			main.run();
		} finally {
			// Restored even when main throws, so later output still reaches the console.
			System.setOut(out);
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	public static <T extends BaseObject> T bo(Class<T> clazz, String objUid, boolean enhanced) throws Exception {
		// Enhancing the class also makes DAOUtil create every later object of clazz from the
		// subclass for the rest of the JVM.
		T bo = (T) (enhanced ? EnhanceObject.enhanceClass(clazz) : clazz).getDeclaredConstructor().newInstance();
		bo.setObjUid(objUid);
		return bo;
	}

	/**
	 * For each kind of related object, caches a list under its owner's key, and checks that only a
	 * delete (5) or add (8) of an enhanced object drops it. Needs the CONFIGURATION rows (a pane's
	 * owner is the pane linking to it).
	 */
	public static void assertEnhancedChangesDropOwnerLists(CacheRelation relation) throws Exception {
		// Both arrays hold the same pairs of a related object followed by its owner's key; changes
		// to the plain copies must never drop a list.
		Object[] plain = relatedObjects(false), enhanced = relatedObjects(true);
		for (int i = 0; i < enhanced.length; i += 2) {
			String key = (String) enhanced[i + 1];
			// Any non-null list will do, because only its presence under the key is checked.
			relation.cacheList(key, Collections.singletonList(bo(DOController.class, "c1", false)));
			// A delete of the plain copy and a change of type 7 to the enhanced one must both
			// leave the list in place.
			relation.notifyChange(plain[i], 5);
			relation.notifyChange(enhanced[i], 7);
			assertNotNull(key, relation.get(key));
			// i steps by 2, so i = 0, 4, 8 send a delete (5) and i = 2, 6, 10 send an add (8). For
			// example, bp1 under "b1_property" is deleted and pa1 under "b1_parameter" is added.
			relation.notifyChange(enhanced[i], i % 4 == 0 ? 5 : 8);
			assertNull(key, relation.get(key));
		}
	}

	/**
	 * Each kind of related object, followed by the key of its owner's list.
	 */
	private static Object[] relatedObjects(boolean enhanced) throws Exception {
		// Owners stay plain, and each related object points to its owner, so the key is the
		// owner's uid plus the suffix its retrieve method uses.
		DOBO b1 = bo(DOBO.class, "b1", false);
		DOService s1 = bo(DOService.class, "s1", false);
		DOFormModel f1 = bo(DOFormModel.class, "f1", false);
		DOBOProperty property = bo(DOBOProperty.class, "bp1", enhanced);
		property.setDoBO(b1);
		DOParameter parameter = bo(DOParameter.class, "pa1", enhanced);
		parameter.setParaBO(b1);
		DOService service = bo(DOService.class, "s2", enhanced);
		service.setBo(b1);
		DOServiceRedirect redirect = bo(DOServiceRedirect.class, "sr1", enhanced);
		redirect.setService(s1);
		DOParameterService paraService = bo(DOParameterService.class, "ps1", enhanced);
		paraService.setDos(s1);
		DORule rule = bo(DORule.class, "ru1", enhanced);
		rule.setService(s1);
		// t2 and m2 are children of t1 and m1, so their keys use the parent's uid.
		DOTreeModel tree = bo(DOTreeModel.class, "t2", enhanced);
		tree.setParent(bo(DOTreeModel.class, "t1", false));
		DOMenuModel menu = bo(DOMenuModel.class, "m2", enhanced);
		menu.setParentMenu(bo(DOMenuModel.class, "m1", false));
		DOFormModel form = bo(DOFormModel.class, "f3", enhanced);
		form.setGridModel(bo(DOGridModel.class, "g1", false));
		DOFormTarget target = bo(DOFormTarget.class, "ft1", enhanced);
		target.setFormModel(f1);
		DOFormLinks link = bo(DOFormLinks.class, "fl1", enhanced);
		link.setForm(f1);
		// The pane p2 has no owner field; its key "p1_panel" comes from the link row pl1 in
		// CONFIGURATION.
		return new Object[] { property, "b1_property", parameter, "b1_parameter", service, "b1_service",
				redirect, "s1_redirect", paraService, "s1_paraservice", rule, "s1_rule",
				bo(DOPaneModel.class, "p2", enhanced), "p1_panel", tree, "t1_tree", menu, "m1_menu",
				form, "g1_form", target, "f1_formtarget", link, "f1_formlink" };
	}
}
