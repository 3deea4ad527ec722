package sumo.plugins.sphere4k;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;

import sumo.app.headlesscompose.headlestest;

public class Sphere4kTest {

	/**
	 * Through headlestest (in a JVM of its own, as it ends with System.exit): the points lie on a
	 * sphere in the middle of the 960x540 picture.
	 */
	@Test
	public void headlestestDrawsItsPointsOnASphere() throws Exception {
		File dir = Files.createTempDirectory("sphere").toFile();
		File xml = new File(dir, "sphere.xml"), out = new File(dir, "out.png");
		Files.write(xml.toPath(), "<sumo><project name='t' length='10' numresources='0'/><scene num='0'><plugin class='sumo.plugins.sphere4k.Sphere4k'/></scene></sumo>"
				.getBytes(StandardCharsets.UTF_8));
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.library.path=" + System.getProperty("java.library.path"), "-cp",
				System.getProperty("java.class.path"), headlestest.class.getName(), xml.getPath(), out.getPath())
				.redirectErrorStream(true).redirectOutput(new File(dir, "log.txt")).start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));

		BufferedImage img = ImageIO.read(out);
		int bright = 0;
		for (int y = 0; y < 540; y++)
			for (int x = 0; x < 960; x++)
				if ((img.getRGB(x, y) & 0xff) > 0x80) {
					bright++;
					assertTrue(Math.hypot(x - 480, y - 270) < 270);
				}
		assertTrue(bright > 500);
		for (File f : dir.listFiles())
			f.delete();
		dir.delete();
	}
}
