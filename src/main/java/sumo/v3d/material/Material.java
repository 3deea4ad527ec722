package sumo.v3d.material;

import sumo.resource.types.sShader;

/**
 * A material of a scene: faces with this id are drawn with its settings and shader.
 */
public class Material {
	/**
	 * While false, bind and unbind do nothing, e.g. for the depth pass of the shadows.
	 */
	public static boolean enableMaterials = true;

	public int id = 0;
	public String title = "";
	public MaterialSettings settings = new MaterialSettings();
	public MaterialRendererShader rendererShader = new MaterialRendererShader();
	/**
	 * When set, its shader is used in place of the material's own one; the material's colours and
	 * blending still apply.
	 */
	public sShader sShader = null;

	public Material() {
		rendererShader.setSettings(settings);
	}

	public void bind() {
		if (!enableMaterials)
			return;
		rendererShader.bind();
		if (sShader != null && sShader.getSumoShader() != null)
			sShader.getSumoShader().bind();
	}

	public void unbind() {
		if (!enableMaterials)
			return;
		if (sShader != null && sShader.getSumoShader() != null)
			sShader.getSumoShader().unbind();
		rendererShader.unbind();
	}
}
