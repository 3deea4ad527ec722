package sumo.gui.lineTypeElements;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.Test;

import sumo.gui.Settings;

public class LineTypeElementsTest {

	/** made without a variable, a float panel paints its own value and a bool panel its background */
	@Test
	public void panelsWithoutAVariablePaint() {
		BufferedImage img = new BufferedImage(103, 17, BufferedImage.TYPE_INT_RGB);
		new guiFloat().paint(img.getGraphics());
		// the value 1 fills the bar
		assertEquals(Settings.mainColor2.getRGB(), img.getRGB(60, 8));
		new guiBool().paint(img.getGraphics());
		assertEquals(Settings.SUMO2_BG.getRGB(), img.getRGB(60, 8));
	}
}
