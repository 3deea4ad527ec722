package sumo.shader;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;

/**
 * One texture unit of a SumoShader: the texture id, its GL target type and the name of the sampler
 * uniform that reads it.
 */
public class ShaderTexture {
	/**
	 * -1 means the unit is unused.
	 */
	public int texture = -1;
	public int type = ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB;
	String target = "";

	public void settarget(String target) {
		this.target = target;
	}

	public void enable() {
		GL11.glEnable(type);
	}

	public void bind() {
		GL11.glBindTexture(type, texture);
	}

	public int getTargetLoc(SumoShader sh) {
		return sh.getUniformLocation(target);
	}
}
