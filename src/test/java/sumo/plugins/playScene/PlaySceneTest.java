package sumo.plugins.playScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sumo.plugins.LayerRender.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class PlaySceneTest {

	/**
	 * The scene that whichscene names is drawn through the frame buffer: the points of scene 1,
	 * then the grey of scene 2.
	 */
	@Test
	public void showsTheSceneThatWhichsceneNames() throws Exception {
		load(scene(0, layer("playScene.PlayScene", tween("whichscene", 1))) + scene(1, layer("sphere4k.Sphere4k")) + scene(2, layer("clearscreen.ClearScreen")));
		BufferedImage img = render();
		assertTrue(count(img, 0xfefefe) > 200 && count(img, 0) > W * H / 2);
		((PlayScene) layer(0)).whichscene.set(0, 2);
		assertEquals(W * H, count(render(), 0x808080));
	}
}
