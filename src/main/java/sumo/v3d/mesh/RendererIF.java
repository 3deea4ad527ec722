package sumo.v3d.mesh;

/**
 * Draws a mesh, one pass per material.
 */
public interface RendererIF {

    public void render(float time, Mesh m);

    /**
     * With bindMaterials false the caller binds the materials itself.
     */
    public void render(float time, Mesh m, boolean bindMaterials);
}
