/*
 * Holds an application record (title, session timeout, upload path, visibility mode, links to a
 * DOBO, pane model, look-and-feel and data source) with static lookups around it. getApplications
 * returns a non-empty list from the relation cache, or else queries all applications and filters
 * them by mode and isAccess; clearAppCache drops that cached list. getApplicationByName reads the
 * data cache before the DAO, and getCurrentApplication resolves the "application" global through
 * it.
 */
package com.welnotec.plat.bo;

import com.welnotec.plat.CacheFactory;
import com.welnotec.plat.DAOUtil;
import com.welnotec.plat.bo.org.DOAuthorization;
import com.welnotec.plat.ui.DOLooKAndFeel;
import com.welnotec.plat.ui.DOPaneModel;
import com.welnotec.plat.util.DOGlobals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DOApplication extends BaseObject {
	private static final long serialVersionUID = 110577321131381722L;

	private String mainTitle;
	private Integer sessionOverdue;

	private String uploadPath;
	private Integer mode;

	/**
	 * Mode values: getApplications shows OPEN_APP and a null mode to all, and sends every other
	 * value, FILTER_APP included, through isAccess.
	 */
	public static final int OPEN_APP = 0;
	public static final int FILTER_APP = 1;

	private String description;
	private String name;
	private String l10n;

	private String webAppName;

	private DOBO dobo;

	private DOPaneModel paneModel;

	private DOLooKAndFeel lookFeel;

	private DODataSource dataSource;

	public String getMainTitle() {
		return mainTitle;
	}

	public void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}

	public Integer getSessionOverdue() {
		return sessionOverdue;
	}

	public void setSessionOverdue(Integer sessionOverdue) {
		this.sessionOverdue = sessionOverdue;
	}

	public String getUploadPath() {
		return uploadPath;
	}

	public void setUploadPath(String uploadPath) {
		this.uploadPath = uploadPath;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public boolean isAccess() {
		// Same delegation as in BusiPackage, but with the constant 2 in place of 5.
		return DOAuthorization.isAccess(new Integer(2),
				this.getObjUid(), null, null);
	}

	/**
	 * 得到所有可显示的App
	 */
	public static List getApplications() {
		List applicationList = CacheFactory.getCacheRelation().get(
				DOApplication.class.getCanonicalName());

		// An empty cached list counts as a miss and falls through to the query. A non-empty cached
		// list is returned as stored, with no mode or access filtering in this method.
		if (applicationList != null && applicationList.size() > 0) {
			return CacheFactory.getCacheRelation().get(
					DOApplication.class.getCanonicalName());
		}

		// Loads every row of DO_Application; the filtered list built below is returned but not put
		// into the relation cache by this method.
		applicationList = DAOUtil.INSTANCE().select(DOApplication.class,
				"select * from DO_Application", new String[0]);

		List newApps=new ArrayList();
		for (Iterator iterator = applicationList.iterator(); iterator
				.hasNext();) {
			DOApplication doApplication = (DOApplication) iterator.next();

			// The null check must come first, because comparing the Integer with OPEN_APP unboxes it and
			// would throw on null. A mode of null or OPEN_APP is shown to everyone. Any other mode is
			// shown only when isAccess passes.
			if (doApplication.getMode() == null
					|| doApplication.getMode() == OPEN_APP) {
				//都可以显示的页面
				newApps.add(doApplication);
			} else {
				//有权限的才加入
				if (doApplication.isAccess())
				{
					newApps.add(doApplication);					
				}
				
			}
		}

		return newApps;
	}

	/**
	 * 更改新的应用.那么调用此方法以清楚应用缓存
	 */
	public static void clearAppCache() {
		// Removes the list keyed by the class's canonical name, so the next getApplications call
		// runs the query again.
		CacheFactory.getCacheRelation().getData()
				.remove(DOApplication.class.getCanonicalName());
	}

	/**
	 * 当期的应用
	 */
	public static DOApplication getCurrentApplication() {

		String appName = DOGlobals.getValue("application");
		// A null appName makes getApplicationByName return null without touching the cache or the
		// DAO.
		return DOApplication.getApplicationByName(appName);
	}

	public static DOApplication getApplicationByName(String name) {
		// Only null is rejected; an empty name still reaches the cache and the DAO, unlike in
		// DOActionConfig.getActionConfig.
		if (name == null)
			return null;

		DOApplication doApplication = CacheFactory
				.getCacheData().getApplicationByName(name);

		if (doApplication != null) {
			return doApplication;
		}
		doApplication = (DOApplication) DAOUtil.INSTANCE().getByName(
				DOApplication.class, name);

		if (doApplication != null) {
			CacheFactory.getCacheData().put(doApplication.getObjUid(),
					doApplication);
			CacheFactory.getCacheData().putKeyNames(DOApplication.class,
					doApplication.getObjUid(), name);
		}

		return doApplication;
	}

	public static DOApplication getApplicationByID(String objuid) {
		// Goes straight to the DAO and does not read or fill the cache.
		return (DOApplication) DAOUtil.INSTANCE().getByObjUid(
				DOApplication.class, objuid);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWebAppName() {
		return webAppName;
	}

	public void setWebAppName(String webAppName) {
		this.webAppName = webAppName;
	}

	public DOBO getDobo() {
		return dobo;
	}

	public void setDobo(DOBO dobo) {
		this.dobo = dobo;
	}

	public DOLooKAndFeel getLookFeel() {
		return lookFeel;
	}

	public void setLookFeel(DOLooKAndFeel lookFeel) {
		this.lookFeel = lookFeel;
	}

	public String getL10n() {
		return l10n;
	}

	public void setL10n(String l10n) {
		this.l10n = l10n;
	}

	public DOPaneModel getPaneModel() {
		return paneModel;
	}

	public void setPaneModel(DOPaneModel paneModel) {
		this.paneModel = paneModel;
	}

	public DODataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DODataSource dataSource) {
		this.dataSource = dataSource;
	}
 
	public String getOuterLinkPaneStr(){
		// The DOBO's main pane model wins over the application's own pane model. With neither set
		// the result is the empty string; otherwise "&isApp=true" is added to the chosen model's
		// full href.
		if (this.getDobo() != null
				&& this.getDobo().getMainPaneModel() != null) {

			return this.getDobo().getMainPaneModel().getFullCorrHref(null, null) + "&isApp=true";
		} else if (this.getPaneModel() != null) {

			return this.getPaneModel().getFullCorrHref(null, null) + "&isApp=true";
			
		}else
		    return "";
	}
	
	public String getMobilePaneStr(){
		// Example: with DOGlobals.URL "portal" and name "crm" the result is
		// "/portal/crm_mobile_pane.pml". A null name is appended by StringBuffer as the text
		// "null".
		return new StringBuffer("/")
		.append(DOGlobals.URL)
		.append("/")
		.append(this.getName())
		.append("_mobile_pane.pml").toString();
	}

}
