/*
 * Holds a business package record: name, localized label, company fields, note, order number, type
 * string, parent, child set and owning application. A lookup by name reads the cache first, and on
 * a miss asks the DAO and stores any hit in the cache under its objUid and as a name key, so the
 * next call with that name is served from the cache. A lookup by objUid goes straight to the DAO.
 * isAccess hands the permission check to DOAuthorization.
 */
package com.welnotec.plat.bo;

import com.welnotec.plat.CacheFactory;
import com.welnotec.plat.DAOUtil;
import com.welnotec.plat.bo.org.DOAuthorization;

import java.util.Set;

public class BusiPackage extends BaseObject
{
	private static final long serialVersionUID = -2996600822145247817L;
	/**
	 * Fixed values offered for stype; setStype accepts any string and does not check it against
	 * them.
	 */
	public static final String TYPE_CONTROLLER = "controller";
	public static final String TYPE_ACTION = "action";
	private String name; 
	private String l10n; 
	private String company;
	private String companyDetails;
	private String note;
	/**
	 * Raw Set, so its element type is not checked by this class.
	 */
	private Set children;
	private Integer orderNum;
	
	private String stype;

	
	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getNote()
	{
		return note;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	private BusiPackage parent;

	private DOApplication application; 

	public boolean isAccess()
	{
		// Passes the constant 5, this package's objUid and two nulls to DOAuthorization.isAccess
		// and returns its answer unchanged.
		return DOAuthorization.isAccess(new Integer(5),this.getObjUid(),null,null);
	}
	
	public static BusiPackage getPackageByName(String name)
	{

		BusiPackage busiPackage = CacheFactory.getCacheData().getPackageByName(name); 
 
		if (busiPackage != null)
		{
			return busiPackage;
		}
		// Reached only on a cache miss; a null result from the DAO is returned as is, and nothing
		// is cached for that name.
		busiPackage = (BusiPackage) DAOUtil.INSTANCE().getByName(
				BusiPackage.class, name); 
 
		if (busiPackage != null)
		{
			CacheFactory.getCacheData().put(busiPackage.getObjUid(),
					busiPackage); 
 
			CacheFactory.getCacheData().putKeyNames(BusiPackage.class,
					busiPackage.getObjUid(), name);

		}

		return busiPackage;
	}

	public static BusiPackage getPackageByID(String objuid)
	{
		return (BusiPackage) DAOUtil.INSTANCE().getByObjUid(BusiPackage.class,
				objuid);
	}

	public String getL10n()
	{
		return l10n;
	}

	public void setL10n(String l10n)
	{
		this.l10n = l10n;
	}

	public Set getChildren()
	{
		return children;
	}

	public void setChildren(Set children)
	{
		this.children = children;
	}

	
	public BusiPackage getParent() {
		return parent;
	}

	public void setParent(BusiPackage parent) {
		this.parent = parent;
	}

	public DOApplication getApplication()
	{
		return application;
	}

	public void setApplication(DOApplication application)
	{
		this.application = application;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}
 

    public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompanyDetails() {
		return companyDetails;
	}

	public void setCompanyDetails(String companyDetails) {
		this.companyDetails = companyDetails;
	} 

}
