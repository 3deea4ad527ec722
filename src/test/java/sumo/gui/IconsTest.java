package sumo.gui;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The icons as a jar or webstart start reads them: as class path resources.
 */
public class IconsTest {

	/** an icon drawn before init loads the icons; none of them is on the test class path */
	@Test
	public void theFirstDrawnIconLoadsTheIconsFromTheClassPath() {
		System.setProperty("sumofromjar", "true");
		try {
			BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			Icons.drawIcon(img.getGraphics(), Icons.SUMO, 0, 0);
			assertTrue(Icons.initialized);
			Icons.drawIcon(img.getGraphics(), Icons.SUMO, 0, 0);
		} finally {
			System.clearProperty("sumofromjar");
		}
	}
}
