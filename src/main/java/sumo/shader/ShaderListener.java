package sumo.shader;

/**
 * Told by SumoShader after each recompile.
 */
public interface ShaderListener {
	public void recompiled();
}
