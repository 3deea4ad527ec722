package sumo.plugins.superrandomevoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sumo.plugins.LayerRender.*;

import java.awt.image.BufferedImage;

import org.junit.Test;
import org.lwjgl.opengl.GL11;

import sumo.project.Project;

public class SuperRandomEvokeTest {

	static final String BACKGROUND = "<keyframed name='background' keyframing='false' enabled='true'><key time='0' value='true'/></keyframed>";

	/**
	 * Random copies of the scene's meshes over the blue background, in colorize's colour (2: the
	 * background's blue, not the file's orange), growing with size.
	 */
	@Test
	public void drawsRandomCopiesGrowingWithSize() throws Exception {
		load(scene(0, layer("superrandomevoke.SuperRandomEvoke", resource("scene", "box.v3d"), keys("num", 100), keys("myactive", 1), keys("colorize", 2), keys("size", 0.1f),
				keys("fov", 0.5f), keys("space", 0.5f), BACKGROUND)), "box.v3d");
		BufferedImage small = render();
		assertTrue(W * H - count(small, 0x242c56) > 1000);
		int redder = 0;
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				if ((small.getRGB(x, y) >> 16 & 0xff) > (small.getRGB(x, y) & 0xff))
					redder++;
		assertEquals(0, redder);
		((SuperRandomEvoke) layer(0)).size.change(0, 0.2f);
		assertTrue(diff(small, render()) > 1000);
	}

	/**
	 * Each frame draws the copies in the colour that colorize has then: orange (1) at time 0, white
	 * (0) from time 1 on.
	 */
	@Test
	public void eachFrameTakesColorizesColour() throws Exception {
		load(scene(0, layer("superrandomevoke.SuperRandomEvoke", resource("scene", "box.v3d"), keys("num", 100), keys("myactive", 1), keys("size", 0.1f),
				keys("fov", 0.5f), keys("space", 0.5f), BACKGROUND, "<keyframed name='colorize' keyframing='true'><key time='0' value='1' easing='Linear' direction='2'/>"
						+ "<key time='1' value='0' easing='Linear' direction='2'/></keyframed>")), "box.v3d");
		for (int time = 0; time < 2; time++) {
			Project.getProject().getTimer().setTime(time);
			BufferedImage img = render();
			int orange = 0;
			for (int y = 0; y < H; y++)
				for (int x = 0; x < W; x++)
					if ((img.getRGB(x, y) >> 16 & 0xff) > (img.getRGB(x, y) & 0xff) + 40)
						orange++;
			assertEquals("time " + time + ": " + orange, time == 0, orange > 500);
		}
	}

	/**
	 * Without a scene the layer draws nothing and leaves depth testing on for the layers after it.
	 */
	@Test
	public void withoutASceneDepthTestingStaysOn() throws Exception {
		load(scene(0, layer("superrandomevoke.SuperRandomEvoke", keys("fov", 0.5f))));
		render();
		assertTrue(GL11.glIsEnabled(GL11.GL_DEPTH_TEST));
	}
}
