package com.welnotec.plat.dao;

import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

import net.sf.cglib.proxy.Callback;
import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

/**
 * Makes CGLIB subclasses of the BO classes; once a class is enhanced, DAOUtil creates its objects
 * from the subclass.
 */
public class EnhanceObject {

	private static Map enhanced = new Hashtable();

	/**
	 * Makes the subclass once per class. Its calls pass through to the class's own methods, and its
	 * callback is serializable and its serialVersionUID is the class's, so enhanced objects
	 * serialize and read back in another process once the class is enhanced there too.
	 */
	public static synchronized Class enhanceClass(Class clazz) {
		Class subclass = (Class) enhanced.get(clazz);
		if (subclass == null) {
			Enhancer enhancer = new Enhancer();
			enhancer.setSuperclass(clazz);
			enhancer.setCallbackType(PassThrough.class);
			enhancer.setSerialVersionUID(ObjectStreamClass.lookup(clazz).getSerialVersionUID());
			subclass = enhancer.createClass();
			Enhancer.registerStaticCallbacks(subclass, new Callback[] { new PassThrough() });
			enhanced.put(clazz, subclass);
		}
		return subclass;
	}

	/**
	 * The class whose objects stand for clazz: its enhanced subclass, or clazz itself.
	 */
	public static Class instanceClass(Class clazz) {
		Class subclass = (Class) enhanced.get(clazz);
		return subclass == null ? clazz : subclass;
	}

	private static class PassThrough implements MethodInterceptor, Serializable {

		private static final long serialVersionUID = 1L;

		public Object intercept(Object obj, Method method, Object[] args, MethodProxy proxy) throws Throwable {
			return proxy.invokeSuper(obj, args);
		}
	}
}
