package sumo.v3d.material;

import static org.lwjgl.opengl.ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_2D;

import sumo.shader.SumoShader;

/**
 * easy way to create a SumoShader for certain MaterialSettings.
 *
 */
public class MaterialShaderLib {

	/**
	 * 
	 * @param settings
	 * @return	a SumoShader which is configured based on the settings. 
	 */
	public static SumoShader createShader(MaterialSettings settings) {
		// A new shader is returned on every call. Parts are added in the order lighting, then
		// diffuse texture, then shadow map.
		SumoShader shader = new SumoShader();

		shader.setPath("shader/materials/");

		if (settings.selfillumination == 100)
			shader.addPart("lighting_flat");
		else
			shader.addPart("lighting_default");

		if (settings.mapDiffuse != null&&settings.mapDiffuse.texture!=null) {
			shader.addPart("texture");
			shader.setMultiTexture(0, settings.mapDiffuse.texture.getID(), "map_diffuse",GL_TEXTURE_RECTANGLE_ARB);
			// Writes white into the diffuse colour.
			settings.setDiffuse(new float[]{1,1,1,1});
		}

		// Shadows need a fully opaque material, a title without "noshadow" and forceNoShadow
		// cleared. forceNoShadow defaults to true. The map uses unit 1 because unit 0 holds the
		// diffuse map.
		if (settings.shadowMap != null && settings.opacity == 1&&!settings.title.contains("noshadow")&&!settings.forceNoShadow) {
			shader.addPart("shadowmap");
			shader.setMultiTexture(1, settings.shadowMap.getID(), "map_shadow",GL_TEXTURE_2D);
		}

		return shader;
	}

}
