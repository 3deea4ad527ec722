package sumo.plugins.shaderBuilderExample;

import static org.junit.Assert.assertEquals;
import static sumo.plugins.LayerRender.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

import sumo.resource.types.sShader;

public class ShaderBuilderExampleTest {

	/**
	 * The image (red over blue) fills the frame through a shader of parts that inverts it, built as
	 * the editor builds one for a texture: cyan over yellow. With show off nothing is drawn.
	 */
	@Test
	public void drawsTheImageThroughItsShaderWhileShowIsOn() throws Exception {
		load(scene(0, layer("shaderBuilderExample.ShaderBuilderExample", resource("image1", "img.png"))), "img.png");
		ShaderBuilderExample layer = (ShaderBuilderExample) layer(0);
		sShader sh = new sShader();
		sh.load();
		sh.getSumoShader().addPart("texture");
		sh.getSumoShader().addPart("invert");
		layer.rShader.setResource(sh);
		BufferedImage shown = render();
		assertEquals(W * H / 2, count(shown, 0x00fefe), W * 2);
		assertEquals(0x00fefe, shown.getRGB(W / 2, H / 4) & 0xffffff);
		layer.show.set(0f);
		assertEquals(W * H, count(render(), YELLOW));
	}
}
