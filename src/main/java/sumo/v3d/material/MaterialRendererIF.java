package sumo.v3d.material;

/**
 * Sets up GL state (and shader) for drawing with one material.
 */
public interface MaterialRendererIF {

	public void reload();

	public void buildShader();

	public void setSettings(MaterialSettings m);

	public void bind();

	public void unbind();

}
