package sumo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sumo.app.headlesscompose.headlestestTest.java;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class demoplayerTest {

	public static String read(File log) throws Exception {
		return new String(Files.readAllBytes(log.toPath()), "UTF-8");
	}

	public static int[] pixels(Robot r, Rectangle area) {
		BufferedImage img = r.createScreenCapture(area);
		return img.getRGB(0, 0, area.width, area.height, null, 0, area.width);
	}

	/** Esc, held over the player's window, ends the player's process without an error */
	public static void escape(Robot r, Process p) throws Exception {
		r.mouseMove(640, 360);
		r.keyPress(KeyEvent.VK_ESCAPE);
		try {
			assertTrue(p.waitFor(20, TimeUnit.SECONDS));
		} finally {
			r.keyRelease(KeyEvent.VK_ESCAPE);
		}
		assertEquals(0, p.exitValue());
	}

	/**
	 * The player as main starts it, in a JVM of its own: 1280x720 windowed, typed into its display
	 * mode dialog; then the loading bar and data/demofinal23, whose picture changes while it plays,
	 * until Esc is held.
	 */
	@Test
	public void theDemoPlaysInTheModeChosenInItsDialogUntilEsc() throws Exception {
		File log = File.createTempFile("demoplayer", ".txt");
		log.deleteOnExit();
		Process p = java(log, demoplayer.class.getName());
		Robot r = new Robot();
		r.setAutoDelay(40);
		try {
			// the dialog shows in the middle of the screen
			int x = Toolkit.getDefaultToolkit().getScreenSize().width / 2, y = Toolkit.getDefaultToolkit().getScreenSize().height / 2;
			r.mouseMove(x, y);
			for (int i = 0; i < 400 && r.getPixelColor(x, y).equals(Color.BLACK); i++)
				Thread.sleep(50);
			// a click into the list of modes gives it the keys
			r.delay(500);
			r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			for (int k : new int[] { KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_8, KeyEvent.VK_0, KeyEvent.VK_X, KeyEvent.VK_7, KeyEvent.VK_TAB, KeyEvent.VK_SPACE,
					KeyEvent.VK_ENTER }) {
				r.keyPress(k);
				r.keyRelease(k);
			}
			for (int i = 0; i < 600 && !read(log).contains(" fps"); i++)
				Thread.sleep(50);
			assertTrue(read(log), read(log).contains("width:1280\nheight:720\n"));
			Rectangle window = new Rectangle(0, 0, 1280, 720);
			int[] before = pixels(r, window);
			Thread.sleep(1000);
			assertFalse(Arrays.equals(before, pixels(r, window)));

			escape(r, p);
		} finally {
			p.destroy();
		}
		assertTrue(read(log).contains("escape..."));
	}
}
