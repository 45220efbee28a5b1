package com.welnotec.plat.bo.org;

import com.welnotec.plat.DAOUtil;
import com.welnotec.plat.bo.BOInstance;
import com.welnotec.plat.util.DOGlobals;

/**
 * Grants of objects (whatType 2: application, 5: package) to org units, rows of DO_Authorization.
 */
public class DOAuthorization {

	/**
	 * True when a row grants the object to the org unit ouType / ouUid, or, when ouUid is null, to
	 * the session's signed-in user (type "user", its "objuid" value). No user: false.
	 */
	public static boolean isAccess(Integer whatType, String whatUid, String ouType, String ouUid) {
		if (ouUid == null) {
			BOInstance user = DOGlobals.getInstance().getSessoinContext().getUser();
			if (user == null)
				return false;
			ouType = "user";
			ouUid = user.getValue("objuid");
		}
		return !DAOUtil.INSTANCE().select(BOInstance.class,
				"select objuid from DO_Authorization where what_type = ? and what_uid = ? and ou_type = ? and ou_uid = ?",
				String.valueOf(whatType), whatUid, ouType, ouUid).isEmpty();
	}
}
