/*
 * Draws the same growing, rising textured quad as Bubble, keyed the same way on the project timer,
 * but with no text. Its render calls pos.glTranslate() before scaling, then also places the
 * vertices at pos. It leaves depth testing untouched, so it depends on whatever depth state the
 * caller has set.
 */
package sumo.plugins.socialStream;

import org.lwjgl.opengl.GL11;

import sumo.plugins.socialStream.twitter.Tweet;
import sumo.project.Project;
import sumo.resource.types.textureFile;
import sumo.v3d.math.Vec3f;

import caldaTra.KeyFloat;
import caldaTra.Tweener;
import caldaTra.easing.Cubic;
import caldaTra.easing.EasingIF;
import caldaTra.easing.Linear;

public class CopyOfBubble{
	public Vec3f pos = new Vec3f();
	textureFile t;
	Tweener scale;
	Tweener posy;
	float width = 7.4f;
	float height = 1.69f;
	public KeyFloat k;
	boolean finished_half = false;
	private Tweet tweet;
	public CopyOfBubble(textureFile t, float time, Tweet tweet) {
		this.t = t;
		this.tweet=tweet;
		// x is drawn from [-1.5, 1.5), fixed for the bubble's life.
		pos.x=(float)Math.random()*3-1.5f;
		
		scale = new Tweener(new Cubic());
		scale.setName("scale");
		scale.setKeyframed(true);
		scale.clear(0);
		scale.setTimer(Project.getProject().getTimer());
		scale.set(time+0, 0, EasingIF.IN_OUT);
		// Full size is reached 2 units after the start time; the same value later sets the alpha.
		scale.set(time+2, 1, EasingIF.IN_OUT);
		
		posy = new Tweener(new Linear());
		posy.setName("posy");
		posy.setKeyframed(true);
		posy.clear(0);
		posy.setTimer(Project.getProject().getTimer());
		posy.set(time+0, -3.5f, EasingIF.IN);
		// The key at +5 has height 1.75 and is exposed so listeners can hook it.
		k = posy.set(time+5, 1.75f, EasingIF.NONE);
		posy.set(time+10, 5.25f, EasingIF.NONE);
		
	}  
	public void render(float time) {
		GL11.glPushMatrix();
		
		// y is rewritten every frame from the tweener before the translate and the vertices use
		// it.
		pos.y = posy.getValue(time);
		pos.glTranslate();
		float wobble = (float)Math.sin(time*5)*.01f;
		// The wobble adds at most ±0.01 to the scale factor.
		GL11.glScalef(scale.getValue(time)+wobble, scale.getValue(time)+wobble, scale.getValue(time)+wobble);
		GL11.glDisable(GL11.GL_CULL_FACE);
		textureFile.enable();
		t.bind();
		
		// Alpha follows scale, so a bubble at scale 0 is fully transparent.
		GL11.glColor4f(1,1,1,scale.getValue(time));
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex3f(pos.x-width/2, pos.y, pos.z);

		GL11.glTexCoord2f(0, 1*t.height);
		GL11.glVertex3f(pos.x-width/2, pos.y+height, pos.z);
		
		GL11.glTexCoord2f(1*t.width, 1*t.height);
		GL11.glVertex3f(pos.x+width/2, pos.y+height, pos.z);
		
		GL11.glTexCoord2f(1*t.width, 0);
		GL11.glVertex3f(pos.x+width/2, pos.y, pos.z);
		GL11.glEnd();
		
		// Only the matrix is restored; culling stays disabled after return.
		GL11.glPopMatrix();
	}
}
