package sumo.v3d.material;

import sumo.resource.types.textureFile;

/**
 * A texture used by a material; type is the v3d chunk id of the map, e.g. the diffuse map.
 */
public class TextureMap {
	public int type;
	public textureFile texture = null;

	public TextureMap(int type) {
		this.type = type;
	}
}
