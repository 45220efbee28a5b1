/*
 * Holds an action configuration (name, core class, core script, description, localized label and a
 * DOBO link) and looks one up by name, reading the cache first and filling it from the DAO on a
 * miss.
 */
package com.welnotec.plat.bo;

import com.welnotec.plat.CacheFactory;
import com.welnotec.plat.DAOUtil;

public class DOActionConfig extends BaseObject {

	private static final long serialVersionUID = 4626306515073434586L;
	
	private String name;
	private String coreClass;
	private String coreScript;
	private String description;
	private String l10n;
	
	private DOBO pakage;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCoreClass() {
		return coreClass;
	}
	public void setCoreClass(String coreClass) {
		this.coreClass = coreClass;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	
	public String getCoreScript() {
		return coreScript;
	}
	public void setCoreScript(String coreScript) {
		this.coreScript = coreScript;
	}
	public String getL10n() {
		return l10n;
	}
	public void setL10n(String l10n) {
		this.l10n = l10n;
	}
	public DOBO getPakage() {
		return pakage;
	}
	public void setPakage(DOBO pakage) {
		this.pakage = pakage;
	}
	
    public static DOActionConfig getActionConfig(String name)
    {
    	
    	// Null, empty or all-space names return null before any lookup. A name that passes is used
    	// untrimmed, so " run " is looked up as " run ", not "run".
    	if (name==null || "".equals(name.trim()))
			return null;    	
    	
    	
    	
    	DOActionConfig config = CacheFactory.getCacheData().getActionConfig(name); 

		if (config != null)
		{
			return config;
		}
		config = (DOActionConfig) DAOUtil.INSTANCE().getByName(
				DOActionConfig.class, name);

		if (config != null)
		{
			// Stored both by objUid and as a name key, so the next call with the same name returns
			// from the cache.
			CacheFactory.getCacheData().put(config.getObjUid(),
					config);

			CacheFactory.getCacheData().putKeyNames(DOActionConfig.class,
					config.getObjUid(), name);

		}

		return config;
    }
	
	
}
