package sumo.evoke.app;

import static org.junit.Assert.assertTrue;
import static sumo.app.demoplayerTest.escape;
import static sumo.app.demoplayerTest.pixels;
import static sumo.app.demoplayerTest.read;
import static sumo.app.headlesscompose.headlestestTest.java;
import static sumo.plugins.LayerRender.standIn;

import java.awt.Rectangle;
import java.awt.Robot;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.IntStream;

import org.junit.Test;


public class EvokePlayerTest {

	/**
	 * The player as main starts it, in a JVM of its own, with the shipped folder data/evokebeam and
	 * a feed of one slide from the stand-in server: full screen at 1280x720, it shows the slide's
	 * white title until Esc is held.
	 */
	@Test
	public void showsTheFeedsSlideFullScreenUntilEsc() throws Exception {
		File dir = Files.createTempDirectory("evoke").toFile(), feed = new File(dir, "feed.xml"), log = new File(dir, "log.txt");
		Files.write(feed.toPath(), "<beam lchange='t-1' type='news'><item animtype='0'><text>Hello from the test</text><text>Second line</text></item></beam>"
				.getBytes(StandardCharsets.UTF_8));
		System.setProperty("standin.feed", feed.getPath());
		String url = standIn();
		Process p = java(log, "-Devoke.folder=data/evokebeam/", "-Devoke.urlXml=" + url + "/view.php", "-Devoke.urlTemplates=" + url + "/templates/",
				EvokePlayer.class.getName());
		Robot r = new Robot();
		try {
			for (int i = 0; i < 600 && !read(log).contains("text texture created: Hello from the test"); i++)
				Thread.sleep(50);
			int white = 0;
			for (int i = 0; i < 100 && white < 200; i++) {
				Thread.sleep(100);
				white = (int) IntStream.of(pixels(r, new Rectangle(0, 0, 1280, 720))).filter(c -> (c & 0xffffff) == 0xffffff).count();
			}
			assertTrue(read(log), white >= 200);

			escape(r, p);
		} finally {
			p.destroy();
		}
	}
}
