/*
 * Holds one particle: a keyframed position, a size, an end time and an alpha tweener on the
 * project timer. ParticleSystem fills these in. It then calls render to draw a point or
 * drawBillBoard to draw a camera-facing textured quad. Both calls mark the particle dead once the
 * given time passes endTime.
 */
package sumo.plugins.particleTest;

import static org.lwjgl.opengl.GL11.*;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;

import sumo.project.Project;
import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3fkeyframed;

import caldaTra.Tweener;
import caldaTra.easing.Cubic;

public class Particle {
	public Particle()
	{
		pos.x.setKeyframingEnabled(true);
		pos.y.setKeyframingEnabled(true);
		pos.z.setKeyframingEnabled(true);
		alpha=new Tweener(new Cubic());
		alpha.setName("alpha");
		alpha.setKeyframed(true);
		// Starts alpha at a single value of 1; ParticleSystem.initParticle clears it again and
		// adds its fade keys.
		alpha.clear(1);
		alpha.setTimer(Project.getProject().getTimer());
	}
	Vec3fkeyframed pos=new Vec3fkeyframed();
	public float endTime=0;
	public float size=1;
	boolean dead=false;
	public void render(float time) {
		glColor4f(1,1,1,1);
		// Point size scales with size, so size 0.5 gives 5.5 pixels.
		glPointSize(11*size);
		glBegin(GL_POINTS);
		 pos.glVertex(time);
		
		glEnd();
		checkDead(time);
	
	}
	Tweener alpha;
	/**
	 * The test is strictly less-than, so a particle is still alive at exactly endTime.
	 */
	private void checkDead(float time) {
		if(endTime<time)
			dead=true;
		
	}
	/**
	 * These static scratch buffers are shared, so every billboard draw overwrites the same
	 * storage.
	 */
	static FloatBuffer modelView    = BufferUtils.createFloatBuffer(16);
    static FloatBuffer projView     = BufferUtils.createFloatBuffer(16);
    static IntBuffer viewport    = BufferUtils.createIntBuffer(16);
	static Vec3f Up;
	static Vec3f Right;
	static Vec3f BPos=new Vec3f(0,0,0);
	void drawBillBoard(float time,float textureWidth){
		glPushMatrix();
		pos.glTranslate(time);
		glColor4f(1,1,1,alpha.getValue(time));
		
		float resize=1;
		
		glGetFloat(GL_MODELVIEW_MATRIX, modelView);
		   glGetFloat(GL_PROJECTION_MATRIX, projView);
		   glGetInteger(GL_VIEWPORT, viewport);
		// camera-aligned axes taken from the modelview matrix
		   Right=new Vec3f(modelView.get(0),modelView.get(4), modelView.get(8));
		   Up=new Vec3f(modelView.get(1),modelView.get(5), modelView.get(9));
		glPushMatrix();
		
		// Draw quads...
			Right.x*=resize;
			Right.y*=resize;
			Right.z*=resize;
			Up.x*=resize;
			Up.y*=resize;
			Up.z*=resize;
			glBegin(GL_QUADS);
			// Each corner is BPos plus or minus Right and Up, which makes the quad face the viewer
			// at the translated position. textureWidth sets the far texture coordinate on both
			// axes.
			glTexCoord2f(0.0f, 0.0f);glVertex3f(BPos.x + Right.x + Up.x,
					BPos.y + Right.y + Up.y,   BPos.z + Right.z + Up.z);
			glTexCoord2f(textureWidth, 0.0f);glVertex3f(BPos.x - Right.x + Up.x, 
					BPos.y - Right.y + Up.y, BPos.z - Right.z + Up.z);
			glTexCoord2f(textureWidth, textureWidth);glVertex3f(BPos.x - Right.x - Up.x,
					BPos.y - Right.y - Up.y, BPos.z - Right.z - Up.z);
			glTexCoord2f(0.0f, textureWidth);glVertex3f(BPos.x + Right.x - Up.x, BPos.y + Right.y - Up.y, BPos.z + Right.z - Up.z);
			glEnd();
			
			glPopMatrix();
			glPopMatrix();
			checkDead(time);
	}
}
