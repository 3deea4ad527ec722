/*
 * Holds one placed copy of a mesh object for SuperRandomEvoke. It gets a random position and
 * scale, optional keyframed z motion over 32 time units, and a continuous spin about y. render
 * draws each mesh through its VBO renderer and binds a mesh's first material only when it differs
 * from the one bound last. Because lastmaterial is static and shared, the caller must unbind and
 * clear it after each frame.
 */
package sumo.plugins.superrandomevoke;

import static org.lwjgl.opengl.GL11.*;

import sumo.v3d.material.Material;
import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3fkeyframed;
import sumo.v3d.mesh.Mesh;
import sumo.v3d.mesh.MeshObject;

public class RandomParticle {
	private MeshObject obj;

	Vec3f pos = new Vec3f();
	float scale = 1.0f;
	Vec3f rot = new Vec3f();
	Vec3fkeyframed animpos;
	/**
	 * x and z start in [-650, 650).
	 */
	int size = 1300;
	float rotatef = 1.0f;
	// material bound last, shared by all particles to skip redundant binds
	static Material lastmaterial=null;

	RandomParticle() {
		pos.x = (float) Math.random() * size - size / 2;
		pos.z = (float) Math.random() * size - size / 2;
		scale = (float) Math.random() * 5;
	}

	public MeshObject getObj() {
		return obj;
	}

	public void setObj(MeshObject obj) {
		this.obj = obj;
		if (Math.random() > 0.5) {
			animpos = new Vec3fkeyframed();
			float start = (float) (Math.random() * size - size / 2);
			animpos.x.addKey(0, (float) Math.random() * size - size / 2);
			animpos.z.addKey(0, start);
			// z moves from start at time 0 to start plus up to ±650 at time 32; x has one fixed
			// key.
			animpos.z.addKey(32, start
					+ (float) (Math.random() * size - size / 2));
		}
		// rotatef lies in [0, 1) and sets the spin speed.
		rotatef = (float) Math.random();
	}

	public void render(float time, float space) {
		glPushMatrix();
		if (animpos == null)
			pos.glTranslate();
		else
			glTranslatef(animpos.x.getValue(time) * space, animpos.y
					.getValue(time)
					* space, animpos.z.getValue(time) * space);

		glScalef(scale, scale, scale);
		// The constant offset gives each copy a different start angle; e.g. rotatef 0.5 at time 0
		// gives 103040*5*0.5 = 257600 degrees.
		glRotatef((time + 103040) * 5 * rotatef, 0, rotatef, 0);
		glScalef(obj.scale.x, obj.scale.y, obj.scale.z);
		glRotatef(90, 1, 0, 0);
		boolean bind = false;
		for (Mesh m : obj.meshes) {
			// The comparison is by reference. Because parts is sorted by material, consecutive
			// particles usually reuse the bound material.
			if (lastmaterial!=m.materials.get(0)) {
				if (lastmaterial!= null) lastmaterial.unbind();
				m.materials.get(0).bind();
				lastmaterial=m.materials.get(0);
			}
			m.rendererVBO.render(time, m, false);
		}
		glPopMatrix();

	}
}
