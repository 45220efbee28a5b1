/*
 * Stores one object with Java serialization in serialData.obj under DODataSource.getHsqlDBPath()
 * and reads it back from the same path.
 */
package com.welnotec.plat.cache;

import com.welnotec.plat.bo.DODataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerialManager {

	private SerialManager() {

	}

	public static void writeObject(Object data) {

		try {
			File file = new File(DODataSource.getHsqlDBPath()
					+ "/serialData.obj");

			// A new FileOutputStream truncates the file, so each write replaces the stored object;
			// errors are only printed.
			try (ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream(file))) {
				oos.writeObject(data);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Object readObject() {
		ObjectInputStream ois = null;
		try {
			File file = new File(DODataSource.getHsqlDBPath()
					+ "/serialData.obj");
			ois = new ObjectInputStream(
					new FileInputStream(file));
			Object data = ois.readObject();
			ois.close();
			return data;

		} catch (Exception e) {
			System.err.println("系统没有正确初始化，请重新启动......");
			e.printStackTrace();
			// Any failure, such as a missing file or an unknown class, stops the JVM with status
			// -1 rather than returning.
			System.exit(-1);

		} 
		return null;
	}
	
	public static void main(String []args){
		
		SerialManager.writeObject("你好，阿凡达");
		
		String text=(String)SerialManager.readObject();
		System.out.println(text);
	}
}
