/*
 * A link row whose dos column holds its service's uid, the column
 * DOService.retrieveParaServiceLinks selects by.
 */
package com.welnotec.plat.bo;

public class DOParameterService extends BaseObject {
	private static final long serialVersionUID = 16077703878116L;

	private DOService dos;

	public DOService getDos() {
		return dos;
	}

	public void setDos(DOService dos) {
		this.dos = dos;
	}
}
