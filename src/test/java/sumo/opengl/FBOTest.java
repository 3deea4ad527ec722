package sumo.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sumo.plugins.LayerRender.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;

import sumo.resource.types.Texture;

public class FBOTest {

	@BeforeClass
	public static void setUp() throws Exception {
		load(scene(0));
	}

	/**
	 * A frame buffer cleared red shows red when its texture is drawn over the frame, also when it
	 * is square or RGB without alpha.
	 */
	@Test
	public void aFrameBufferOfAnyShapeShowsWhatWasDrawnIntoIt() throws Exception {
		for (Texture t : new Texture[] { new Texture("square", 64, 64, true, false), new Texture("rgb", 64, 32, false, false) }) {
			FBO fbo = new FBO(t, null, FBO.TYPE_RENDER_COLOR_BUFFER);
			GL11.glClearColor(1, 0, 0, 1);
			FBOManager.bind(fbo);
			FBOManager.unbind();
			assertEquals(t.getFilename(), 0xfe0000, FullScreenRectTest.shown(() -> FullScreenRect.draw(t)).getRGB(W / 2, H / 2) & 0xffffff);
		}
	}

	/**
	 * A frame buffer wider than GL allows is incomplete, and that is reported.
	 */
	@Test
	public void anIncompleteFrameBufferIsReported() throws Exception {
		int w = GL11.glGetInteger(ARBTextureRectangle.GL_MAX_RECTANGLE_TEXTURE_SIZE_ARB) + 1;
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			new FBO(new Texture("wide", w, 16, true, false), null, FBO.TYPE_RENDER_COLOR_BUFFER);
		} finally {
			System.setErr(err);
			while (GL11.glGetError() != 0) {
			}
		}
		assertTrue(out.toString(), out.toString().contains("has caused a GL_FRAMEBUFFER_INCOMPLETE"));
	}
}
