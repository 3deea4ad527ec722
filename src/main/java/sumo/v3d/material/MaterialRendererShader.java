/*
 * Applies a MaterialSettings to OpenGL state and a SumoShader around drawing. bind builds the
 * shader from the settings on first use, sets blending and depth writes for translucency, colour
 * and material parameters, then binds the shader. unbind undoes the blending, depth-mask and
 * lighting changes. setSettings must come before bind or reload, since both read the settings.
 */
package sumo.v3d.material;

import static org.lwjgl.opengl.GL11.*;

import org.lwjgl.opengl.GL11;

import sumo.shader.SumoShader;

/**
 * bind and unbind material for rendering using shader
 *
 */
public class MaterialRendererShader implements MaterialRendererIF {
	public SumoShader shader;
	MaterialSettings settings;
	boolean shaderBuilt = false;

	public MaterialRendererShader() {

	}

	/**
	 * recreate the shader for the current materialsettings
	 */
	@Override
	public void reload() {
		// Unlike buildShader, this does not set the map_diffuse texture again and leaves
		// shaderBuilt unchanged.
		shader = MaterialShaderLib.createShader(settings);
	}

	/**
	 * create a shader for the current materialsettings
	 */
	@Override
	public void buildShader() {
		shader = MaterialShaderLib.createShader(settings);
		shaderBuilt = true;
		if (settings.mapDiffuse != null && settings.mapDiffuse.texture != null) {
			shader.setMultiTexture(0, settings.mapDiffuse.texture.getID(), "map_diffuse");
		}
	}

	/* (non-Javadoc)
	 * @see sumo.v3d.material.MaterialRendererIF#setSettings(sumo.v3d.material.MaterialSettings)
	 */
	@Override
	public void setSettings(MaterialSettings m) {
		settings = m;
	}

	/* (non-Javadoc)
	 * @see sumo.v3d.material.MaterialRendererIF#bind()
	 */
	@Override
	public void bind() {

		// Only the first bind builds the shader; after that the same shader is reused until reload
		// replaces it.
		if (!shaderBuilt)
			buildShader();
		if (shader == null) {
			System.out.println("materialrenderershader null");
			return;
		}

		// Only an opacity of exactly 1 counts as opaque. Any other value enables alpha blending
		// and turns off depth writes, so translucent surfaces do not hide what lies behind them;
		// unbind turns both back.
		if (settings.opacity != 1.0f) {
			glEnable(GL_BLEND);
			glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
			glColor4f(settings.getColorDiffuseFB().get(0), settings.getColorDiffuseFB().get(1), settings.getColorDiffuseFB().get(2), settings.opacity);
			glDepthMask(false);
		} else {
			glColor3f(settings.getColorDiffuseFB().get(0), settings.getColorDiffuseFB().get(1), settings.getColorDiffuseFB().get(2));
		}

		// A self-illumination of exactly 100 matches the lighting_flat shader part and draws
		// unlit.
		if (settings.selfillumination == 100)
			glDisable(GL11.GL_LIGHTING);

		glEnable(GL_COLOR_MATERIAL);
		glMaterial(GL_FRONT_AND_BACK, GL11.GL_DIFFUSE, settings.getColorDiffuseFB());
		glMaterial(GL_FRONT_AND_BACK, GL_SPECULAR, settings.getColorSpecularFB());
		glMaterial(GL_FRONT_AND_BACK, GL_AMBIENT, settings.getColorAmbientFB());
		// Maps shininess onto the GL range, e.g. 0.5 gives (0.51)*120 = 61.2; the +.01 makes a
		// value of 0 give 1.2 rather than 0.
		glMaterialf(GL_FRONT_AND_BACK, GL_SHININESS, (settings.shininess.getValue() + .01f) * 120);

		glEnable(GL_TEXTURE_2D);

		if (shader != null)
			shader.bind();
	}

	/* (non-Javadoc)
	 * @see sumo.v3d.material.MaterialRendererIF#unbind()
	 */
	@Override
	public void unbind() {
		// Mirrors bind's early return on a null shader, which happens before any GL state is
		// changed, so there is nothing to undo.
		if(shader==null)return;
		shader.unbind();

		if (settings.opacity != 1.0f) {
			glDisable(GL_BLEND);
			glDepthMask(true);
		}

		if (settings.selfillumination == 100)
			glEnable(GL11.GL_LIGHTING);

	}

}
