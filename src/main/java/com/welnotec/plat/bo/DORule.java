/*
 * A rule row of a service; DOService.retrieveServiceRules selects it by the uid in its service
 * column.
 */
package com.welnotec.plat.bo;

public class DORule extends BaseObject {
	private static final long serialVersionUID = 26428171170692L;

	private DOService service;

	public DOService getService() {
		return service;
	}

	public void setService(DOService service) {
		this.service = service;
	}
}
