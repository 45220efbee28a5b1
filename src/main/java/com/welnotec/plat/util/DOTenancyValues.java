package com.welnotec.plat.util;

import com.welnotec.plat.bo.BOInstance;

/**
 * The tenant of a session; its "name" value prefixes the tenant's cache keys.
 */
public class DOTenancyValues {

	private BOInstance tenant;

	public BOInstance getTenant() {
		return tenant;
	}

	public void setTenant(BOInstance tenant) {
		this.tenant = tenant;
	}
}
