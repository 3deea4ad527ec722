/*
 * Whenever keys change, copies ParticleTest's image resource, cast to textureFile, into that
 * plugin's ps particle system as its current texture. The keyframed argument is ignored.
 */
package sumo.plugins.particleTest;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.resource.types.textureFile;

class CurrentTextureListener implements KeyFramesChangedListener {
	final ParticleTest particleTest;

	CurrentTextureListener(ParticleTest particleTest) {
		this.particleTest = particleTest;
	}

	public void keysChanged(KeyFramedIF keyframed) {
		particleTest.ps.currenTexture = (textureFile) particleTest.image.getResource();
	}
}
