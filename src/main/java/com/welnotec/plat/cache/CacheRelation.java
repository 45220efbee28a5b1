package com.welnotec.plat.cache;

import java.util.List;
import java.util.Map;

/**
 * 说明： <br>
 * 关于表的关系的缓存.<br>
 * 包括: <br>
 * DOBO与DOService的关系 <br>
 * DOBO与DOBOProperty的关系 <br>
 * ...<br>
 *  <br>
 * 
 */
public interface CacheRelation {
	
	public void cacheList(String relationKey,List relation);
	
	public List get(String relationKey);
	
	/**
	 * changeTypr carries a change code. CacheDataMem uses 5, 7 and 8 for delete, modify and add.
	 */
	public void notifyChange(Object bo,int changeTypr);

	public void fromSerialObject(Map m);
	
	public Map getData();
}
