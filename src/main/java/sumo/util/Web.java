package sumo.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a URL as text.
 */
public class Web {

	/**
	 * Reads the whole answer as UTF-8; blocks until the download is finished.
	 */
	public static String getWebAsString(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		String s = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return s;
	}

}
