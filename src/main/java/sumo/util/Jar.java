package sumo.util;

import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import sumo.logger.Logger;

/**
 * Utilities for loading resources from a jar file
 */
public class Jar {

	/**
	 * Get an entry of a jar file as a stream
	 *
	 * @param filename The name of the entry to retrieve
	 * @param jarFile The jar file to read from
	 * @return The stream that has been opened
	 */
	public static InputStream getJarInputStream(String filename, JarFile jarFile) {
		// Any exception is logged and ends the process.
		try{
			JarEntry entry=jarFile.getJarEntry(filename);
			// A missing entry is only printed; the null entry still goes on to getInputStream.
			if (entry==null){
				System.out.println("jar entry null... _"+filename+"_");
			}
			return jarFile.getInputStream(entry);
		} catch (Exception e){
			Logger.log(Jar.class,e);
			System.exit(1);
		}
		return null;
	}

}
