package sumo.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarFile;

import sumo.logger.Logger;

/**
 * File helpers: splitting paths, jar entries, copying and uploading screenshots.
 */
public class Files {

	/**
	 * Where uploadScreenshot posts to; the system property sumo.uploadUrl replaces it.
	 */
	public static final String UPLOAD_URL = System.getProperty("sumo.uploadUrl", "http://screenshots.example/work/autosumo/");

	/**
	 * Splits at the last '/' or '\': "C:\maps\wood.jpg" gives {"C:\maps\", "wood.jpg"}. The
	 * directory keeps its separator, since paths are joined by plain concatenation. A name without
	 * one gives {"", name}.
	 */
	public static String[] getPathFilename(String s) {
		int i = Math.max(s.lastIndexOf('/'), s.lastIndexOf('\\'));
		return new String[] { s.substring(0, i + 1), s.substring(i + 1) };
	}

	/**
	 * Get an entry of a jar file as a stream. A missing entry throws.
	 */
	public static InputStream getJarInputStream(JarFile jarFile, String filename) throws IOException {
		return jarFile.getInputStream(jarFile.getJarEntry(filename));
	}

	/**
	 * Copies from to to, replacing it. A failure is logged.
	 */
	public static void copyfile(String from, String to) {
		try {
			java.nio.file.Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			Logger.log(Files.class, e);
		}
	}

	/**
	 * Posts the bytes of the image file to UPLOAD_URL. A failure is logged.
	 */
	public static void uploadScreenshot(String filename) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = c.getOutputStream();
			out.write(java.nio.file.Files.readAllBytes(Paths.get(filename)));
			out.close();
			Logger.log(Files.class, "uploaded " + filename + ": " + c.getResponseCode());
		} catch (Exception e) {
			Logger.log(Files.class, e);
		}
	}

}
