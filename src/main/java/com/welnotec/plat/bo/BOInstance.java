package com.welnotec.plat.bo;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A row of named values, in the order they were put.
 */
public class BOInstance extends BaseObject {
	private static final long serialVersionUID = -6184211322536370924L;

	private Map values = new LinkedHashMap();

	public void putValue(String name, Object value) {
		values.put(name, value);
	}

	public String getValue(String name) {
		Object value = values.get(name);
		return value == null ? null : value.toString();
	}

	public Set getMetaPropNames() {
		return values.keySet();
	}

	/**
	 * Holds the object's properties under column names (colName -> col_name), a referenced BO by
	 * its uid.
	 */
	public void fromObject(BaseObject bo) {
		try {
			for (PropertyDescriptor p : Introspector.getBeanInfo(bo.getClass(), Object.class)
					.getPropertyDescriptors()) {
				if (p.getReadMethod() == null || p.getWriteMethod() == null)
					continue;
				Object value = p.getReadMethod().invoke(bo);
				putValue(p.getName().replaceAll("([A-Z])", "_$1").toLowerCase(),
						value instanceof BaseObject ? ((BaseObject) value).getObjUid() : value);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
