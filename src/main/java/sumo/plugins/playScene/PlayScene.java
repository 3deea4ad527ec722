package sumo.plugins.playScene;

import java.util.ArrayList;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedResource;
import sumo.math.vec2f;
import sumo.opengl.FBO;
import sumo.opengl.FBOManager;
import sumo.opengl.OpenGLSettings;
import sumo.opengl.common;
import sumo.plugin.Plugin;
import sumo.plugin.PluginIF;
import sumo.project.Project;
import sumo.resource.types.sShader;
import sumo.resource.types.textureFile;

import caldaTra.KeyFloat;
import caldaTra.Tweener;
import caldaTra.events.TweenEvent;

public class PlayScene extends Plugin implements PluginIF {

	public Tweener speed;
	public static final int TIMING_ABSOLUTE = 0;
	public static final int TIMING_FROM0 = 1;

	public Tweener whichscene, effect, timing;	// timing: 0 absolute, 1 from 0

	public KeyframedResource shader;

	@Override
	public String getName() {
		return "playscene";
	}

	@Override
	public String getAuthor() {
		return "jdoe";
	}

	@Override
	public float getVersion() {
		return 1.0f;
	}

	ArrayList<Tweener> shadervalues = new ArrayList<Tweener>();

	@Override
	public void init() {
		effect.setTitleValues(new String[] { "none" });

		timing.setTitleValues(new String[] { "absolute", "from 0" });

		shader.setResource(new sShader());
		
		 shader.addKeysChangedListener(
			        new KeyFramesChangedListener() {
					
						@Override
						public void keysChanged(KeyFramedIF keyframed) {
						}
					});

		whichscene.addTweenEventListener(new TweenEvent() {
			@Override
			public void finished() {

			}

			@Override
			public void keysChanged() {

				
				//add time areas to scenes. Areas are rebuilt from scratch so that moved or deleted
				// keys leave no stale ranges.
				
				for (int a=0;a<Project.getProject().getNumScenes();a++) {
					Project.getProject().getScene(a).clearTimeAreas();
				}
				
				// Each key's time area runs to the next key's time, so the last key gets none. The
				// key value, cast to int, picks the scene.
				for (int a = 0; a < whichscene.getKeys().length - 1; a++) {
					KeyFloat sc = whichscene.getKeys()[a];

					Project.getProject().getScene((int) sc.getValue())
							.addTimeArea(
									new vec2f(whichscene.getKeys()[a].getTime(),
											whichscene.getKeys()[a + 1].getTime()));

				}

			}
		});

	}

	float projectTime = 0;

	public void renderScene(int which) {
		// The current scene and out-of-range indices are skipped.
		if (which != Project.getProject().getCurrentSceneNum()
				&& (which >= 0)
				&& (which < Project.getProject().getNumScenes())
		) {
			// when timing starts from 0, shift the timer back by the time of the
			// active key so the scene plays from its own beginning

			if (timing.getIntValue() == TIMING_FROM0) {
				projectTime = Project.getProject().getTime();
				
				KeyFloat f = whichscene.getKey(projectTime);
				// With no key at this time, nothing is rendered and the timer offset is left
				// alone.
				if (f==null) 
					return;
				
				// A key at time 12 sets an offset of -12.
				Project.getProject().getTimer().setTimeDiff(-f.getTime());
			}
			// render the scene
			Project.getProject().getScene(which).render();
			// change time to what it was before rendering: the shift is undone right after
			// rendering so later drawing sees the real project time.
			if (timing.getIntValue() == TIMING_FROM0) {
				// The offset is reset to 0, not to any earlier value.
				Project.getProject().getTimer().setTimeDiff(0);
			}
		}
	}

	int currentscene = -1, lastscene = -1;
	float starttime;
	boolean inited = false;
	
	@Override
	public void render() {
		
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		// The scene is drawn into FBO 0, cleared to opaque black, then shown by renderFullscreen.
		// The viewport is set again after each bind change.
		FBOManager.bind(FBO.FBOs[0]);
		GL11.glClearColor(0, 0, 0, 1);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		FBOManager.glViewport();
		renderScene(whichscene.getIntValue());
		FBOManager.unbind();
		FBOManager.glViewport();
		renderFullscreen();

	}

	@Override
	public void saveXML(Element root) {
	}

	@Override
	public void loadXML(Element root) {
	}
	
	OpenGLSettings gl;

	/**
	 * Ratios are height over width, e.g. 9/16 = 0.5625. Only the 16:9 one is used.
	 */
	final static float res16_9 = 0.5625f;
	final static float res16_10 = 0.625f;
	final static float res4_3 = 0.75f;
	
	public void renderFullscreen() {
		GL11.glLoadIdentity();

		gl = Project.getProject().getOpenGLSsettings();
		common.switchTo2d();
		GL11.glLoadIdentity();
		GL11.glClearColor(0, 0, 0, 1);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		// This gives a 16:9 strip. A 1280x1024 window gives height 720, y1 152 and y2 872, and the
		// black clear shows as bars.
		int height = (int) (gl.getWidth() * res16_9);
		int y1 = (gl.getHeight() - height) / 2;
		int y2 = gl.getHeight() - (gl.getHeight() - height) / 2;
		GL11.glColor4f(1, 1, 1, 1);
		FBO.FBOs[0].getTexture();
		textureFile.disable();

		FBO.FBOs[0].getTexture().bind();
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0, (float) 0);
		GL11.glVertex2f(0, y1);
		// Texture coordinates are in texels of the FBO texture (its width and height), not 0 to 1.
		GL11.glTexCoord2f(0, (float) 1 * FBO.FBOs[0].getTexture().height);
		GL11.glVertex2f(0, y2);
		GL11.glTexCoord2f((float) 1 * FBO.FBOs[0].getTexture().width,
				(float) 1 * FBO.FBOs[0].getTexture().height);

		GL11.glVertex2f(gl.getWidth(), y2);

		GL11.glColor4f(1, 1, 1, 1);
		GL11.glTexCoord2f((float) 1 * FBO.FBOs[0].getTexture().width, 0);
		GL11.glVertex2f(gl.getWidth(), y1);
		GL11.glEnd();

		common.switchTo3d();

	}

}
