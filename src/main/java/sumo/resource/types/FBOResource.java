package sumo.resource.types;

import sumo.resource.resourceIF;

/**
 * A Texture that an FBO renders into. The constructor already makes the GL texture that the FBO
 * attaches, of the kind asked for, and there is no file behind it, so load keeps that texture. It
 * never counts as loaded, which the resource manager allows for.
 */
public class FBOResource extends Texture implements resourceIF {

	public FBOResource(String filename, int w, int h, boolean rgba, boolean depth) {
		super(filename, w, h, rgba, depth);
	}

	public void load() {
	}

}
