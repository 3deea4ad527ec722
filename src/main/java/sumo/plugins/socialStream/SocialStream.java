/*
 * Plugin that shows tweets as rising bubbles. init registers the bubble texture and downloads the
 * tweets once. The first render looks up the texture and starts one bubble. Each bubble's +5 key
 * then starts the next, so a new bubble appears every 5 units of the plugin's own timer. Every
 * frame clears to grey, enables alpha blending and draws every bubble in the list, which only
 * grows.
 */
package sumo.plugins.socialStream;

import java.util.ArrayList;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;

import sumo.plugin.Plugin;
import sumo.plugins.socialStream.twitter.Tweet;
import sumo.plugins.socialStream.twitter.TwitterAPI;
import sumo.project.Project;
import sumo.resource.types.textureFile;
import caldaTra.timer.freeTimer;

import caldaTra.KeyFloat;
import caldaTra.events.KeyEvent;

public class SocialStream extends Plugin {
	TwitterAPI twitter; 
	@Override
	public String getAuthor() {
		return null;
	}

	@Override
	public float getVersion() {
		return 0;
	}

	@Override
	public void init() {
		// Registers the file so render can later fetch it by name.
		Project.getProject().getResourceManager().add("/evokebeam/","socialb.png");
		twitter = new TwitterAPI(SocialStreamSettings.getEvokeSettings());
		twitter.update();
	}
	textureFile t;
	
	ArrayList<Bubble> bubbles = new ArrayList<Bubble>();
	freeTimer time = new freeTimer();
	@Override
	public void render() {
		// The texture is looked up on the first frame rather than in init, and that first frame
		// also starts the bubble chain.
		if(t==null){
			t = (textureFile) Project.getProject().getResourceManager().getResourceByFileName("socialb.png");
			addBubble();
		}
			
		GL11.glClearColor(.7f,.7f,.7f, 1);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		GL11.glColor4f(1,1,1,1);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);	
		GL11.glLoadIdentity();
		float zoom = (float)Math.sin(time.getTime())*3;
		zoom=0;
		GL11.glTranslatef(0, 0, -12+zoom);
		for(int i = 0; i < bubbles.size();i++)
			bubbles.get(i).render(time.getTime());
	}
	private void addBubble() {
		// Without tweets there is nothing to show.
		Tweet tweet = twitter.getRandomTweet();
		if(tweet==null)
			return;
		final Bubble b = new Bubble(t,time.getTime(),tweet);
		bubbles.add(b);
		
		// When the new bubble reaches its +5 key, the listener adds exactly one successor. If no
		// tweet is available at that point, the chain stops.
		b.k.addKeyEventListener(new KeyEvent() {
			@Override
			public void KeyEvent(KeyFloat keyFloat) {
				addBubble();
			}
		});
	}
	@Override
	public void loadXML(Element root) {
	}
	
	@Override
	public void saveXML(Element root) {
	}

}
