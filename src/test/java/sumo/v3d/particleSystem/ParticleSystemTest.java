package sumo.v3d.particleSystem;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.lwjgl.Sys;
import org.lwjgl.opengl.Pbuffer;
import org.lwjgl.opengl.PixelFormat;

import sumo.project.Project;

public class ParticleSystemTest {

	/**
	 * Drawn as points, particles past their lifespan die and are born again one per frame.
	 */
	@Test
	public void pointParticlesDieAndRespawn() throws Exception {
		Project p = new Project();
		p.init();
		Project.setProject(p);
		Pbuffer context = new Pbuffer(32, 32, new PixelFormat(8, 8, 8), null);
		context.makeCurrent();
		ParticleSystem ps = new ParticleSystem();
		// every particle lives less than 80 s
		ps.timer.starttime -= 100 * Sys.getTimerResolution();

		ps.render(0);

		assertEquals(ps.particles.length - 1, ps.getNumDeadParticles());
		context.destroy();
	}
}
