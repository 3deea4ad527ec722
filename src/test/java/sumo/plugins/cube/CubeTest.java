package sumo.plugins.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sumo.plugins.LayerRender.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

import sumo.project.Project;

public class CubeTest {

	/**
	 * At 0 s its cyan front face fills the middle; later the cube has turned and shows other faces.
	 */
	@Test
	public void drawsACubeThatTurnsWithTheTime() throws Exception {
		load(scene(0, layer("cube.Cube")));
		assertEquals(0x00fefe, render().getRGB(W / 2, H / 2) & 0xffffff);
		Project.getProject().getTimer().setTime(1.5f);
		BufferedImage turned = render();
		assertTrue(count(turned, 0xfe0000) + count(turned, 0x00fe00) + count(turned, 0x0000fe) + count(turned, 0xfe00fe) > 500);
	}
}
