/*
 * Caches lists of BaseObjects per tenant by storing only their uids and resolving them through
 * CacheFactory.getCacheData() on read, so lists see the data cache's current objects. relationMaps
 * and sharedRelations are static and shared by all instances. A tenant's map is created on first
 * use, and misses fall back to sharedRelations, which fromSerialObject replaces. notifyChange
 * drops the cached list keyed by a changed child's parent uid and a type suffix.
 */
package com.welnotec.plat.cache.tenancy;

import com.welnotec.plat.CacheFactory;
import com.welnotec.plat.bo.BaseObject;
import com.welnotec.plat.bo.DOBO;
import com.welnotec.plat.bo.DOBOProperty;
import com.welnotec.plat.bo.DOParameter;
import com.welnotec.plat.bo.DOParameterService;
import com.welnotec.plat.bo.DORule;
import com.welnotec.plat.bo.DOService;
import com.welnotec.plat.bo.DOServiceRedirect;
import com.welnotec.plat.cache.CacheRelationMap;
import com.welnotec.plat.ui.DOFormLinks;
import com.welnotec.plat.ui.DOFormModel;
import com.welnotec.plat.ui.DOFormTarget;
import com.welnotec.plat.ui.DOGridModel;
import com.welnotec.plat.ui.DOMenuModel;
import com.welnotec.plat.ui.DOPaneModel;
import com.welnotec.plat.ui.DOTreeModel;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TCacheRelationImp  implements TCacheRelation {

	/**
	 * Tenancy key to a synchronized map of relation key to a list of uid strings.
	 */
	private static  Map relationMaps = new LinkedHashMap();

	/**
	 * Fallback relations consulted by get when the tenant has no entry for a key; swapped
	 * wholesale by fromSerialObject.
	 */
	static Map sharedRelations =new LinkedHashMap();

	private static Log log =  LogFactory.getLog(CacheRelationMap.class);

	public void cacheList(String tenancyKey, String key, List value) throws java.rmi.RemoteException{

	    // A null list is ignored, so nothing is cached for the key.
	    if(value == null)
	    	return ;
	    
	    Map relations = TCacheRelationImp.getRelationMap(tenancyKey);
	    // An empty list is stored as given, and get returns it unchanged, which tells "cached as
	    // empty" apart from "not cached".
	    if(value.size()==0){
	    	relations.put(key, value);
	    	return;
	    }

	   List uids = new ArrayList(value.size());
	   for(BaseObject tmpObj : (List<BaseObject>)value){		   
		   // Null elements are skipped, and an object already in the data cache under the same uid
		   // is kept rather than overwritten, so the list resolves to the cached instance.
		   if(tmpObj != null){
			   uids.add(tmpObj.getObjUid());
			   if(CacheFactory.getCacheData().get(tmpObj.getObjUid()) == null){
				   CacheFactory.getCacheData().put(tmpObj.getObjUid(), tmpObj);
			   }
		   }
	   }    
	   relations.put(key, uids);
	}

	public List get(String tenancyKey, String key) throws java.rmi.RemoteException{
		Map tmpMap=TCacheRelationImp.getRelationMap(tenancyKey);
	    List uids = (List)tmpMap.get(key);
	
	    // A tenant entry, even an empty one, hides a shared entry with the same key.
	    if(uids == null ){
	    	uids = (List)sharedRelations.get(key);
	    }
	    
	    if(uids == null || uids.size() == 0)
	    	return uids;
	    
	    List value = new ArrayList(uids.size());
	    for(String tmpUid : (List<String>)uids){
	    	BaseObject bo = (BaseObject)CacheFactory.getCacheData().get(tmpUid);
	    	// Uids whose objects are no longer in the data cache are dropped; for example, uids
	    	// [a, b] with only a cached give a one-element list.
	    	if(bo != null)
	    	     value.add(bo);	    		    		
	    }	    

	    return value;
	    
	}

	public Map getData(String tenancyKey) throws java.rmi.RemoteException{
		   // Returns the live tenant map, not a copy, so writes through it change the cache.
		   return TCacheRelationImp.getRelationMap(tenancyKey);
	}

	public void notifyChange(String tenancyKey, Object obj, int status) throws RemoteException{

				
		Map relations=TCacheRelationImp.getRelationMap(tenancyKey);

		// Only status 5 or 8 on a CGLIB-enhanced instance (class name containing
		// $$EnhancerByCGLIB) invalidates anything; other statuses, plain instances and unlisted
		// types leave the relations as they are.
		if (  (status == 5 
				|| status == 8) 
					&& obj.getClass().getCanonicalName().contains("$$EnhancerByCGLIB") ) {
			log.info("Remove relation datas==================================3");

		
		
			// Each branch removes the key made of the parent object's uid plus a suffix: a
			// DOBOProperty whose DOBO has uid "b1" removes "b1_property". A null parent or parent
			// uid removes nothing, and the first matching branch returns.
			if(obj instanceof DOBOProperty){
				DOBOProperty tmpProperty =(DOBOProperty)obj;
				DOBO tmpBo =null;
				if((tmpBo=tmpProperty.getDoBO())!=null)
				{
					if(tmpBo.getObjUid() != null)
					 relations.remove(new StringBuilder().append( tmpBo.getObjUid()).append("_property").toString());	
				}
				return;

				
			}else if(obj instanceof DOParameter){
				DOParameter tmpPara =(DOParameter)obj;
				DOBO tmpBo =null;
				if((tmpBo=tmpPara.getParaBO())!=null)
				{
					if(tmpBo.getObjUid() != null )
					 relations.remove(new StringBuilder().append( tmpBo.getObjUid()).append("_parameter").toString());	
				}
				return;
			}
			else if(obj instanceof DOService){
				DOService tmpService =(DOService)obj;
				DOBO tmpBo =null;
				if((tmpBo=tmpService.getBo())!=null)
				{
					if(tmpBo.getObjUid() != null)
					 relations.remove(new StringBuilder().append( tmpBo.getObjUid()).append("_service").toString());	
				}
                return;
				
				
			}else if(obj instanceof DOServiceRedirect){
				
				DOServiceRedirect tmpRedirect =(DOServiceRedirect)obj;
				DOService tmpService =null ;
				if((tmpService=tmpRedirect.getService())!=null){
					if(tmpService.getObjUid() != null)
					 relations.remove(new StringBuilder().append(tmpService.getObjUid() ).append("_redirect").toString());
				}
				return;
			}else if(obj instanceof DOParameterService){
				
				DOParameterService tmpParaService =(DOParameterService)obj;
				DOService tmpService =null ;
				if((tmpService=tmpParaService.getDos())!=null){
					if(tmpService.getObjUid() != null)
					 relations.remove(new StringBuilder().append(tmpService.getObjUid() ).append("_paraservice").toString());
				}
				return;
				
			}else if(obj instanceof DORule){
				
				DORule tmpRule =(DORule)obj;
				DOService tmpService =null ;
				if((tmpService=tmpRule.getService())!=null){
					if(tmpService.getObjUid() != null)
					 relations.remove(new StringBuilder().append( tmpService.getObjUid() ).append("_rule").toString());
				}
				return;
			}else if(obj instanceof DOPaneModel){

				DOPaneModel tmpPane =(DOPaneModel)obj;
				DOPaneModel tmpParent =null ;
				if((tmpParent=tmpPane.getParent())!=null){
					if(tmpParent.getObjUid() != null)
					 relations.remove(new StringBuilder().append( tmpParent.getObjUid() ).append("_panel" ).toString());
				}
				
				return;
			}else if(obj instanceof DOTreeModel){

				DOTreeModel tmpTree =(DOTreeModel)obj;
				DOTreeModel tmpParent =null ;
				if((tmpParent=tmpTree.getParent())!=null){
					if(tmpParent.getObjUid() != null)
					 relations.remove(new StringBuilder().append( tmpParent.getObjUid() ).append("_tree" ).toString());
				}
				
				return;
			}else if(obj instanceof DOMenuModel){

				DOMenuModel tmpMenu =(DOMenuModel)obj;
				DOMenuModel tmpParent =null ;
				if((tmpParent=tmpMenu.getParentMenu())!=null){
					if(tmpParent.getObjUid() != null)
					 relations.remove(new StringBuilder().append(  tmpParent.getObjUid()).append("_menu" ).toString());
				}
				
				return;
			}else if(obj instanceof DOFormModel){

				DOFormModel tmpForm =(DOFormModel)obj;
				// For a form the parent is its grid model, giving keys like "g1_form".
				DOGridModel tmpGrid =null ;
				if((tmpGrid=tmpForm.getGridModel())!=null){
					if(tmpGrid.getObjUid() != null)
					relations.remove(new StringBuilder().append(tmpGrid.getObjUid()  ).append("_form").toString() );
				}
				return;
			}else if(obj instanceof DOFormTarget){

				DOFormTarget tmpTarget =(DOFormTarget)obj;
				DOFormModel tmpForm =null ;
				if((tmpForm=tmpTarget.getFormModel())!=null){
					if(tmpForm.getObjUid() != null)
					 relations.remove(new StringBuilder().append( tmpForm.getObjUid()  ).append( "_formtarget").toString());
				}
				
				return;
			}else if(obj instanceof DOFormLinks){

				DOFormLinks tmpLinks =(DOFormLinks)obj;
				DOFormModel tmpForm =null ;
				if((tmpForm=tmpLinks.getForm())!=null){
					if(tmpForm.getObjUid() != null)
					 relations.remove(new StringBuilder().append( tmpForm.getObjUid() ).append("_formlink").toString());
				}

				return;
			}
		}
	}

	/**
	 * Static synchronized so the tenant map is created at most once per key; a null key yields
	 * null, so callers need a non-null tenancyKey.
	 */
	private static synchronized Map getRelationMap(String tenancyKey){
		if(tenancyKey==null)
			return null;		
		
		Map tmpMap=(Map)relationMaps.get(tenancyKey);
		if(tmpMap==null){
			tmpMap=Collections.synchronizedMap(new LinkedHashMap());
			relationMaps.put(tenancyKey, tmpMap);
		}		
		return tmpMap;
	}

	public void fromSerialObject( Map map)  throws java.rmi.RemoteException{
		// Replaces the reference only; tenant maps are untouched, and later changes to the passed
		// map are visible to get.
		sharedRelations = map;
	}


}
