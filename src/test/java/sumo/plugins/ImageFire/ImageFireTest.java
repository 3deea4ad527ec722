package sumo.plugins.ImageFire;

import static org.junit.Assert.assertTrue;
import static sumo.plugins.LayerRender.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageFireTest {

	/**
	 * The pieces show the image (red over blue) and fly apart as explode grows.
	 */
	@Test
	public void piecesOfTheImageFlyApartWithExplode() throws Exception {
		load(scene(0, layer("ImageFire.ImageFire", resource("whichtexture", "img.png"), keys("zoom", 0.3f))), "img.png");
		BufferedImage whole = render();
		assertTrue(count(whole, 0xfe0000) > 1000 && count(whole, 0x0000fe) > 1000);
		((ImageFire) layer(0)).explode.change(0, 0.6f);
		assertTrue(diff(whole, render()) > 5000);
	}
}
