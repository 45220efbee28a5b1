/*
 * Runs SerialManager.main with hsqldb.path set to a not-yet-existing "db" folder in a fresh temp
 * directory. The test expects main to print back a fixed string and to leave serialData.obj there
 * as a file.
 */
package com.welnotec.plat.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnotec.plat.TestData;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SerialManagerTest {

	@Test
	public void mainWritesAndReadsBackInTheDatabaseFolder() throws Exception {
		File folder = new File(Files.createTempDirectory("plat").toFile(), "db");
		System.setProperty("hsqldb.path", folder.getPath());
		assertEquals("你好，阿凡达", TestData.printed(() -> SerialManager.main(null)).trim());
		assertTrue(new File(folder, "serialData.obj").isFile());
	}
}
