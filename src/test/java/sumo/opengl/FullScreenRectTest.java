package sumo.opengl;

import static org.junit.Assert.assertEquals;
import static sumo.plugins.LayerRender.*;

import java.awt.image.BufferedImage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.GL11;

import sumo.project.Project;
import sumo.resource.types.textureFile;

public class FullScreenRectTest {

	static textureFile img;

	@BeforeClass
	public static void setUp() throws Exception {
		img = (textureFile) load(scene(0), "img.png").getResourceManager().getResourceByFileName("img.png");
	}

	/**
	 * the frame with the image (red over blue) drawn over a yellow clear by the given draw
	 */
	static BufferedImage shown(Runnable draw) {
		common.glInit(W, H);
		FBOManager.glViewport();
		GL11.glClearColor(1, 1, 0, 1);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		common.switchTo2d();
		draw.run();
		textureFile.disable();
		common.switchTo3d();
		return common.screenShot(W, H);
	}

	/**
	 * Unflipped the image fills the frame red over blue; flipped, through either draw that takes
	 * the flag, it fills it blue over red.
	 */
	@Test
	public void aFlippedImageFillsTheFrameUpsideDown() throws Exception {
		BufferedImage plain = shown(() -> FullScreenRect.draw(img, false));
		assertEquals(0xfe0000, plain.getRGB(W / 2, H / 4) & 0xffffff);
		assertEquals(W * H / 2, count(plain, 0x0000fe), W * 2);
		for (BufferedImage flipped : new BufferedImage[] { shown(() -> FullScreenRect.draw(img, true)), shown(() -> FullScreenRect.draw(img, true, 1f)) }) {
			assertEquals(0x0000fe, flipped.getRGB(W / 2, H / 4) & 0xffffff);
			assertEquals(0xfe0000, flipped.getRGB(W / 2, H * 3 / 4) & 0xffffff);
			assertEquals(W * H / 2, count(flipped, 0x0000fe), W * 2);
		}
	}
}
