package sumo.plugins.v3dplayer;

import static org.junit.Assert.assertTrue;
import static sumo.plugins.LayerRender.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class MainTest {

	/**
	 * The box on its floor is seen through the scene's camera; switching shadows on, as the
	 * editor's line does, darkens what the light can't reach.
	 */
	@Test
	public void playsTheSceneAndCastsShadowsWhenSwitchedOn() throws Exception {
		load(scene(0, layer("v3dplayer.Main", resource("scene", "box.v3d"), tween("camShake", 0))), "box.v3d");
		BufferedImage lit = render();
		assertTrue(count(lit, YELLOW) < W * H / 2);
		((Main) layer(0)).shadows.setValue(true);
		assertTrue(diff(lit, render()) > 2000);
	}
}
