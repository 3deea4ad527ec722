package sumo.plugins.shaderBuilderExample;

import static org.lwjgl.opengl.GL11.*;

import org.w3c.dom.Element;

import sumo.keyframing.KeyframedResource;
import sumo.opengl.FullScreenRect;
import sumo.opengl.common;
import sumo.plugin.Plugin;
import sumo.resource.types.sShader;
import sumo.resource.types.textureFile;
import sumo.shader.ShaderPartProgram;
import sumo.shader.ShaderVariable;
import sumo.shader.SumoShader;

import caldaTra.Tweener;

/**
 * Draws the image1 texture over the whole view through the rShader shader, while show is above
 * 0.5. The texture goes to the shader's first texture slot, and every uniform of the shader's parts
 * gets the current value of its keyframes.
 */
public class ShaderBuilderExample extends Plugin {

	public KeyframedResource rShader;
	public KeyframedResource image1;
	public Tweener show;

	@Override
	public void init() {
		// Empty resources of the right types, so only a shader and a texture can be dropped onto
		// the two slots.
		rShader.setResource(new sShader());
		image1.setResource(new textureFile());
	}

	@Override
	public void render() {
		if (show.getValue() <= 0.5f)
			return;

		sShader sh = (sShader) rShader.getResource();
		textureFile image = (textureFile) image1.getResource();
		// A shader gets its SumoShader when loaded and a texture its id; until then there is
		// nothing to draw.
		if (sh.getSumoShader() == null || !image.isValid())
			return;

		SumoShader shader = sh.getSumoShader();

		glDisable(GL_DEPTH_TEST);
		common.switchTo2d();

		// Set when it changes, before bind, so bind points the sampler at the texture once.
		if (shader.getMultiTexture(0) != image.getID())
			shader.setMultiTexture(0, image.getID(), "_ctex00");
		shader.bind();
		for (ShaderPartProgram p : shader.getProgramms()) {
			for (ShaderVariable v : p.getUniforms()) {
				shader.setUniform1f(v.getLoc(shader), v.getKeyframed().getValue());
			}
		}

		FullScreenRect.draw(image);

		shader.unbind();
		common.switchTo3d();
	}

	@Override
	public String getAuthor() {
		return null;
	}

	@Override
	public float getVersion() {
		return 0;
	}

	@Override
	public void saveXML(Element root) {
	}

	@Override
	public void loadXML(Element root) {
	}

}
