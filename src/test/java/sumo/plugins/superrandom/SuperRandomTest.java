package sumo.plugins.superrandom;

import static org.junit.Assert.assertTrue;
import static sumo.plugins.LayerRender.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class SuperRandomTest {

	/**
	 * Random copies of the scene's box and floor fill the view, and grow with size.
	 */
	@Test
	public void drawsRandomCopiesOfTheMeshes() throws Exception {
		load(scene(0, layer("superrandom.SuperRandom", resource("scene", "box.v3d"), tween("num", 100))), "box.v3d");
		BufferedImage img = render();
		assertTrue(W * H - count(img, YELLOW) > 1000);
		((SuperRandom) layer(0)).size.set(0, 1);
		assertTrue(diff(img, render()) > 1000);
	}
}
