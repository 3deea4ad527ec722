/*
 * Draws one tweet as a textured quad with its text that grows in and rises through the view. The
 * constructor keys two tweeners on the project timer, starting at the given time. Scale goes from
 * 0 to 1 over the first 2 units. Height climbs from -3.5 to 1.75 at +5 and to 5.25 at +10. render
 * samples both at the time passed in, scales the modelview and draws the quad and text with depth
 * testing off. The +5 key is kept in k so an owner can react when it is reached.
 */
package sumo.plugins.socialStream;

import org.lwjgl.opengl.GL11;

import sumo.evoke.plugins.evokebeam.data.Text;
import sumo.plugins.socialStream.twitter.Tweet;
import sumo.project.Project;
import sumo.resource.types.textureFile;
import sumo.v3d.math.Vec3f;

import caldaTra.KeyFloat;
import caldaTra.Tweener;
import caldaTra.easing.Cubic;
import caldaTra.easing.EasingIF;
import caldaTra.easing.Linear;

public class Bubble{
	public Vec3f pos = new Vec3f();
	textureFile t;
	Tweener scale;
	Tweener posy;
	float width = 7.4f;
	float height = 1.69f;
	public KeyFloat k;
	boolean finished_half = false;
	private Tweet tweet;
	Text txt;
	public Bubble(textureFile t, float time, Tweet tweet) {
		this.t = t;
		this.tweet=tweet;
		// random() is in [0, 1), so x falls in [-1.5, 1.5): 0.5 gives 0.
		pos.x=(float)Math.random()*3-1.5f;
		
		scale = new Tweener(new Cubic());
		scale.setName("scale");
		scale.setKeyframed(true);
		scale.clear(0);
		scale.setTimer(Project.getProject().getTimer());
		scale.set(time+0, 0, EasingIF.IN_OUT);
		// Scale also drives the alpha in render, so the bubble fades in as it grows.
		scale.set(time+2, 1, EasingIF.IN_OUT);
		
		posy = new Tweener(new Linear());
		posy.setName("posy");
		posy.setKeyframed(true);
		posy.clear(0);
		posy.setTimer(Project.getProject().getTimer());
		posy.set(time+0, -3.5f, EasingIF.IN);
		// reaching this key spawns the next bubble
		k = posy.set(time+5, 1.75f, EasingIF.NONE);
		// Linear easing gives 5.25 units of rise in the first 5 units of time and 3.5 in the next
		// 5, so the bubble slows after k.
		posy.set(time+10, 5.25f, EasingIF.NONE);
		
		
		txt = new Text();
		txt.size=30;
		txt.setMaxHeight(100);
		txt.setMaxWidth(300);
		txt.setX(40);
		txt.setY(40);
		
		txt.setText(tweet.getText(), 0, 0, 0, false);
	}
	public void render(float time) {
		GL11.glPushMatrix();
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		
		// Only y follows the timeline; x stays at the random value from the constructor.
		pos.y = posy.getValue(time);
		// Adds a pulse of at most ±0.01 to the scale.
		float wobble = (float)Math.sin(time*5)*.01f;
		// The scale acts about the origin, so the offset in pos shrinks too: at scale 0.5, y =
		// 1.75 is drawn at 0.875.
		GL11.glScalef(scale.getValue(time)+wobble, scale.getValue(time)+wobble, scale.getValue(time)+wobble);
		GL11.glDisable(GL11.GL_CULL_FACE);
		textureFile.enable();
		t.bind();
		
		GL11.glColor4f(1,1,1,scale.getValue(time));
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0, 0);
		// The quad's bottom edge sits at pos.y and it is centred on pos.x, width 7.4 by height
		// 1.69.
		GL11.glVertex3f(pos.x-width/2, pos.y, pos.z);

		GL11.glTexCoord2f(0, 1*t.height);
		GL11.glVertex3f(pos.x-width/2, pos.y+height, pos.z);
		
		GL11.glTexCoord2f(1*t.width, 1*t.height);
		GL11.glVertex3f(pos.x+width/2, pos.y+height, pos.z);
		
		GL11.glTexCoord2f(1*t.width, 0);
		GL11.glVertex3f(pos.x+width/2, pos.y, pos.z);
		GL11.glEnd();
		// The text is anchored at the quad's bottom-left corner.
		txt.draw3d(1, pos.x-width/2, pos.y, pos.z);
		// Depth testing is turned back on by hand because popping the matrix does not restore
		// enable flags; culling stays disabled after return.
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glPopMatrix();
	}
}
