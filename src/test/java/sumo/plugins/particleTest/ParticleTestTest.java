package sumo.plugins.particleTest;

import static org.junit.Assert.assertTrue;
import static sumo.plugins.LayerRender.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class ParticleTestTest {

	/**
	 * The layer sets up the particle system of the scene that the v3d player layer beside it
	 * plays: its points (grey, unlike the box, floor and background) leave the box, and emit
	 * changes them.
	 */
	@Test
	public void emitSetsTheParticlesOfThePlayedScene() throws Exception {
		load(scene(0, layer("particleTest.ParticleTest", resource("scene", "box.v3d"), tween("emit", 0.9f)),
				layer("v3dplayer.Main", resource("scene", "box.v3d"), tween("camShake", 0))), "box.v3d");
		BufferedImage many = render();
		int grey = 0;
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				if ((many.getRGB(x, y) & 0xff) == (many.getRGB(x, y) >> 16 & 0xff))
					grey++;
		assertTrue(grey > 200);
		((ParticleTest) layer(0)).emit.set(0, 0.1f);
		assertTrue(diff(many, render()) > 1000);
	}

	/**
	 * A system index past the scene's systems keeps no system, and the layers after it still get
	 * their scenes: the v3d player shows its box.
	 */
	@Test
	public void anIndexPastTheScenesSystemsLeavesTheOtherLayersLoading() throws Exception {
		load(scene(0, layer("particleTest.ParticleTest", resource("scene", "box.v3d"), tween("psystem", 1)),
				layer("v3dplayer.Main", resource("scene", "box.v3d"), tween("camShake", 0))), "box.v3d");
		assertTrue(count(render(), YELLOW) < W * H / 2);
	}
}
