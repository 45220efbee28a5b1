/*
 * A redirect row of a service; DOService.retrieveServiceRedirect selects it by the uid in its
 * service column.
 */
package com.welnotec.plat.bo;

public class DOServiceRedirect extends BaseObject {
	private static final long serialVersionUID = 24178222994417L;

	private DOService service;

	public DOService getService() {
		return service;
	}

	public void setService(DOService service) {
		this.service = service;
	}
}
