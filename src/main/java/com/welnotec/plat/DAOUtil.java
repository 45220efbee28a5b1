package com.welnotec.plat;

import com.welnotec.plat.bo.BOInstance;
import com.welnotec.plat.bo.BaseObject;
import com.welnotec.plat.bo.DODataSource;
import com.welnotec.plat.dao.EnhanceObject;
import com.welnotec.plat.dao.ObjectTableMapper;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the platform database, an HSQLDB file database in the folder DODataSource.getHsqlDBPath(),
 * whose tables are created from schema.sql on first use.
 */
public class DAOUtil {

	private static DAOUtil instance = new DAOUtil();

	private Connection connection;

	public static DAOUtil INSTANCE() {
		return instance;
	}

	public static String getTableName(Class clazz) {
		return (String) ObjectTableMapper.getMapper().get(clazz.getName());
	}

	public Object getByName(Class clazz, String name) {
		return first(select(clazz, "select * from " + getTableName(clazz) + " where name = ?", name));
	}

	/**
	 * Returns null when no row has that uid.
	 */
	public Object getByObjUid(Class clazz, String objUid) {
		return first(select(clazz, "select * from " + getTableName(clazz) + " where objuid = ?", objUid));
	}

	private static Object first(List list) {
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Each row becomes an object of clazz (of its enhanced class once EnhanceObject has enhanced it)
	 * whose properties are set from the columns of the same name, case and underscores ignored; a
	 * BO property is read from a column holding the referenced row's uid. For BOInstance.class a
	 * row holds every column under its lower-case name.
	 */
	public synchronized List select(Class clazz, String sql, String... params) {
		List list = new ArrayList();
		try (PreparedStatement ps = connection().prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				ps.setString(i + 1, params[i]);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				list.add(clazz == BOInstance.class ? toInstance(rs) : toObject(clazz, rs));
		} catch (Exception e) {
			throw new IllegalStateException(sql, e);
		}
		return list;
	}

	private static BOInstance toInstance(ResultSet rs) throws Exception {
		ResultSetMetaData meta = rs.getMetaData();
		BOInstance row = new BOInstance();
		for (int i = 1; i <= meta.getColumnCount(); i++)
			row.putValue(meta.getColumnLabel(i).toLowerCase(), rs.getObject(i));
		row.setObjUid(row.getValue("objuid"));
		return row;
	}

	private Object toObject(Class clazz, ResultSet rs) throws Exception {
		Map properties = new HashMap();
		for (PropertyDescriptor p : Introspector.getBeanInfo(clazz).getPropertyDescriptors())
			properties.put(p.getName().toLowerCase(), p);
		Object obj = EnhanceObject.instanceClass(clazz).getDeclaredConstructor().newInstance();
		ResultSetMetaData meta = rs.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			PropertyDescriptor p = (PropertyDescriptor) properties
					.get(meta.getColumnLabel(i).replace("_", "").toLowerCase());
			Object value = rs.getObject(i);
			if (p == null || p.getWriteMethod() == null || value == null)
				continue;
			if (BaseObject.class.isAssignableFrom(p.getPropertyType()))
				value = getByObjUid(p.getPropertyType(), value.toString());
			if (p.getPropertyType().isInstance(value))
				p.getWriteMethod().invoke(obj, value);
		}
		return obj;
	}

	private Connection connection() throws Exception {
		if (connection == null) {
			connection = DriverManager.getConnection("jdbc:hsqldb:file:" + DODataSource.getHsqlDBPath()
					+ "/plat;hsqldb.write_delay=false", "SA", "");
			if (!connection.getMetaData().getTables(null, null, "DO_BO", null).next())
				createSchema();
		}
		return connection;
	}

	private void createSchema() throws Exception {
		try (InputStream in = DAOUtil.class.getResourceAsStream("/schema.sql");
				Statement st = connection.createStatement()) {
			for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\n"))
				if (!sql.isBlank())
					st.execute(sql);
		}
	}
}
