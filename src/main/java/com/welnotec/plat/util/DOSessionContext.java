package com.welnotec.plat.util;

import com.welnotec.plat.bo.BOInstance;

/**
 * What one thread's session knows: its tenancy values and its signed-in user.
 */
public class DOSessionContext {

	private DOTenancyValues tenancyValues;

	private BOInstance user;

	public DOTenancyValues getTenancyValues() {
		return tenancyValues;
	}

	public void setTenancyValues(DOTenancyValues tenancyValues) {
		this.tenancyValues = tenancyValues;
	}

	public BOInstance getUser() {
		return user;
	}

	public void setUser(BOInstance user) {
		this.user = user;
	}
}
