package com.welnotec.plat.cache;

import com.welnotec.plat.bo.BOInstance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheDataMap {

	/**
	 * The first column value of each row, such as the owner uids of a group-by service.
	 */
	public static List firstColumnValues(List rows) {
		List values = new ArrayList(rows.size());
		for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
			BOInstance row = (BOInstance) iterator.next();
			values.add(row.getValue((String) row.getMetaPropNames().iterator().next()));
		}
		return values;
	}
}
