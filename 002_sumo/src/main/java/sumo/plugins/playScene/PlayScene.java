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

public class PlayScene extends Plugin implements PluginIF{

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

	public Tweener speed;
	public static final int TIMING_ABSOLUTE = 0;
	public static final int TIMING_FROM0 = 1;
	public Tweener whichscene;
	public Tweener effect;
	public Tweener timing;	//0 absolute,  1 from 0
	public KeyframedResource shader;

	ArrayList<Tweener> shadervalues = new ArrayList<>();
	@Override
	public void init() {
		effect.setTitleValues( new String[]{"none"});
		timing.setTitleValues(new String[]{"absolute","from 0"});
		shader.setResource( new sShader());
		shader.addKeysChangedListener(new KeyFramesChangedListener() {
			
			@Override
			public void keysChanged(KeyFramedIF keyframed) {
			}
		});
		whichscene.addTweenEventListener(new TweenEvent(){

			@Override
			public void finished() {
			}
			@Override
			public void keysChanged() {
				
				// Areas are rebuilt from scratch so that moved or deleted keys leave no stale
				// ranges.
				for(int i=0;i<Project.getProject().getNumScenes();i++){
					Project.getProject().getScene(i).clearTimeAreas();
				}
				// Each key except the last opens a time area for the scene its value names, ending
				// at the next key's time. The last key opens none.
				for(int i=0;i<whichscene.getKeys().length-1;i++){
					KeyFloat sc = whichscene.getKeys()[i];
					Project.getProject().getScene((int)sc.getValue()).addTimeArea( new vec2f( whichscene.getKeys()[i].getTime(), whichscene.getKeys()[i+1].getTime()));
				}
			}
			
		});
	}
	
	public void renderScene( int which ){
		// The project's current scene and out-of-range indices are never rendered here.
		if(which==Project.getProject().getCurrentSceneNum())
			return;
		if(which < 0) return;
		if(which >= Project.getProject().getNumScenes()) return;
		if( timing.getIntValue() == TIMING_FROM0){
			projectTime = Project.getProject().getTime();
			KeyFloat f = whichscene.getKey(projectTime);
			// With no key at the current time, nothing is drawn.
			if(f==null)
				return;
			// In "from 0" mode the timer is shifted back by the start of the active key, so the
			// scene sees time counting from 0.
			Project.getProject().getTimer().setTimeDiff(  -f.getTime() );
		}
		Project.getProject().getScene(which).render();
		// The shift is undone right after rendering so later drawing sees the real project time.
		if( timing.getIntValue() == TIMING_FROM0){
			Project.getProject().getTimer().setTimeDiff(  0);
		}
	}
	
	int currentscene = -1;
	int lastscene = -1;
	float starttime;
	boolean inited = false;
	@Override
	public void render() {
		GL11.glClear( GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT );
		FBOManager.bind( FBO.FBOs[0]);
		GL11.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		GL11.glClear( GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT );
		FBOManager.glViewport();
		renderScene( (int)whichscene.getIntValue() );
		FBOManager.unbind();
		FBOManager.glViewport();
		renderFullscreen();
	}

	float projectTime = 0;

	OpenGLSettings gl;
	@Override
	public void saveXML(Element root) {
	}

	@Override
	public void loadXML(Element root) {		
	}
	
	final static float res16_9 = 9.0f/16.0f;
	final static  float res16_10 = 10.0f/16.0f;
	final static  float res4_3 = 3.0f/4.0f;

	public void renderFullscreen(){
		GL11.glLoadIdentity();
		gl = Project.getProject().getOpenGLSsettings();
		common.switchTo2d();
		GL11.glLoadIdentity();

		GL11.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		GL11.glClear( GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT );

		// The strip height follows the width at 16:9, e.g. 1280x1024 gives a height of 720, y1 152
		// and y2 872.
		int height = (int) ((float)gl.getWidth()*PlayScene.res16_9);
		int y1 = (gl.getHeight()-height)/2;
		int y2 = gl.getHeight()-(gl.getHeight()-height)/2 ;
		GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		FBO.FBOs[0].getTexture();
		textureFile.disable();
		FBO.FBOs[0].getTexture().bind();
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex2f(0, y1-0);
		// Texture coordinates are given in texels of the FBO texture, not 0..1.
		GL11.glTexCoord2f(0, 1.0f*FBO.FBOs[0].getTexture().height);
		GL11.glVertex2f(0, y2);
		GL11.glTexCoord2f(1.0f*FBO.FBOs[0].getTexture().width, 1.0f*FBO.FBOs[0].getTexture().height);
		GL11.glVertex2f(gl.getWidth(), y2);
		GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		GL11.glTexCoord2f(1.0f*FBO.FBOs[0].getTexture().width, 0);
		GL11.glVertex2f(gl.getWidth(), y1-0);
		GL11.glEnd();
		common.switchTo3d();
	}



}
