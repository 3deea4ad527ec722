package sumo.plugins.sceneStripes;

import static org.junit.Assert.assertTrue;
import static sumo.plugins.LayerRender.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

import sumo.project.Project;

public class SceneStripesTest {

	/**
	 * The strips follow the heights of the scene the layer points at.
	 */
	@Test
	public void drawsTheHeightsOfItsScene() throws Exception {
		load(scene(0, layer("sceneStripes.SceneStripes", resource("scene", "box.v3d"))), "box.v3d", "tall.v3d");
		BufferedImage box = render();
		assertTrue(W * H - count(box, YELLOW) > 500);
		((SceneStripes) layer(0)).scene.setResource(Project.getProject().getResourceManager().getResourceByFileName("tall.v3d"));
		assertTrue(diff(box, render()) > 200);
	}

	/**
	 * The strips span the scene's floor (-80 to 80 on x and y), which the scene's camera sees
	 * across the whole picture, so they reach its left half too.
	 */
	@Test
	public void theStripsSpanTheScenesFloor() throws Exception {
		load(scene(0, layer("sceneStripes.SceneStripes", resource("scene", "box.v3d"))), "box.v3d");
		BufferedImage img = render();
		int left = 0;
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W / 2; x++)
				if ((img.getRGB(x, y) & 0xffffff) != YELLOW)
					left++;
		assertTrue("" + left, left > 500);
	}
}
