package sumo.plugins.v3dplayer;

import static org.junit.Assert.assertTrue;
import static sumo.plugins.LayerRender.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class MainTest {

	/**
	 * The box on its floor is seen through the scene's camera; switching shadows on, as the
	 * editor's line does, darkens what the light can't reach and leaves the layers after it as
	 * they were: the ImageFire over it still shows its image.
	 */
	@Test
	public void playsTheSceneAndCastsShadowsWhenSwitchedOn() throws Exception {
		load(scene(0, layer("v3dplayer.Main", resource("scene", "box.v3d"), tween("camShake", 0)),
				layer("ImageFire.ImageFire", resource("whichtexture", "img.png"), keys("zoom", 2))), "box.v3d", "img.png");
		BufferedImage lit = render();
		assertTrue(count(lit, YELLOW) < W * H / 2);
		((Main) layer(0)).shadows.setValue(true);
		BufferedImage shadowed = render();
		assertTrue(diff(lit, shadowed) > 2000);
		assertTrue(count(shadowed, 0xfe0000) > 1000 && count(shadowed, 0x0000fe) > 1000);
	}
}
