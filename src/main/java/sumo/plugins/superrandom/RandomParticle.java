/*
 * Holds one placed copy of a mesh object for the SuperRandom scatter. The constructor picks a
 * random ground position and scale, and setObj may add keyframed motion and spin. render draws the
 * object's meshes inside its own push/pop of the matrix. setObj must be called before render,
 * which reads the object's scale and meshes.
 */
package sumo.plugins.superrandom;

import static org.lwjgl.opengl.GL11.*;

import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3fkeyframed;
import sumo.v3d.mesh.Mesh;
import sumo.v3d.mesh.MeshObject;

public class RandomParticle {
	  private MeshObject obj;
	  Vec3f pos = new Vec3f();
	  float scale = 1.0f;
	  Vec3fkeyframed animpos;
	  int size = 5000;
	  boolean rotate = false;
	  float rotatef = 1.0f;
	  RandomParticle() {
		  // With size 5000, x and z fall in [-2500, 2500); size/2 is integer division, exact for
		  // this even size.
		  pos.x = (float) Math.random()*size-size/2;
		  pos.z = (float) Math.random()*size-size/2;
		  scale=(float) Math.random()*5;
	  }
	 public MeshObject getObj() {
		return obj;
	}
	public void setObj(MeshObject obj) {
		this.obj = obj;
		// Only objects whose name contains "rotate" spin in render.
		if (obj.getName().contains("rotate")) rotate=true;
		// About half the particles get a track. x is fixed by a single key. z moves from start at
		// time 0 to start plus up to ±2500 at time 10. y gets no key here.
		if (Math.random()>0.5) {
			animpos = new Vec3fkeyframed();
			float start=(float) (Math.random()*size-size/2);
		 animpos.x.addKey(0, (float) Math.random()*size-size/2);
		 animpos.z.addKey(0, start);
		 animpos.z.addKey(10, start+ (float) (Math.random()*size-size/2));
		}
		rotatef = (float) Math.random()+0.5f;
	}
	public void render(float time,float space) {
		glPushMatrix();
		// Static particles use pos as is, while animated ones multiply their track by space, so
		// the space parameter only spreads the moving copies.
		if (animpos==null)
			pos.glTranslate();
		else
			glTranslatef(animpos.x.getValue(time)*space, animpos.y.getValue(time)*space,animpos.z.getValue(time)*space);
		
		glScalef(scale,scale,scale);
		// The spin angle grows by 100 degrees per time unit.
		if (rotate) glRotatef(time*100, 0,rotatef,0);
		glScalef(obj.scale.x, obj.scale.y,obj.scale.z);
		glRotatef(90, 1,0,0);
		for (Mesh m:obj.meshes) {
			m.render(time);
		}
		glPopMatrix();
		
	}
}
