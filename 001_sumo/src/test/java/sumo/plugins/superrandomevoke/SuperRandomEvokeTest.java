package sumo.plugins.superrandomevoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sumo.plugins.LayerRender.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class SuperRandomEvokeTest {

	/**
	 * Random copies of the scene's meshes over the blue background, in colorize's colour (2: the
	 * background's blue, not the file's orange), growing with size.
	 */
	@Test
	public void drawsRandomCopiesGrowingWithSize() throws Exception {
		load(scene(0, layer("superrandomevoke.SuperRandomEvoke", resource("scene", "box.v3d"), keys("num", 100), keys("myactive", 1), keys("colorize", 2), keys("size", 0.5f),
				keys("fov", 0.5f), keys("space", 0.5f), "<keyframed name='background' keyframing='false' enabled='true'><key time='0' value='true'/></keyframed>")), "box.v3d");
		BufferedImage small = render();
		assertTrue(W * H - count(small, 0x242c56) > 1000);
		int redder = 0;
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				if ((small.getRGB(x, y) >> 16 & 0xff) > (small.getRGB(x, y) & 0xff))
					redder++;
		assertEquals(0, redder);
		((SuperRandomEvoke) layer(0)).size.change(0, 1);
		assertTrue(diff(small, render()) > 1000);
	}
}
