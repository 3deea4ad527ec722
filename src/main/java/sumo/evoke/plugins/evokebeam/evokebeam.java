/*
 * Runs the beam slideshow. On its first rendered frame it creates the status markers, the Show and
 * its XMLParser, and loads the feed once. Each later frame may trigger a reload and loads pending
 * resources. It draws the show only when all resources are loaded, then draws the status markers.
 * Two Tweeners drive it from outside: next advances slides and updater requests a reload.
 */
package sumo.evoke.plugins.evokebeam;

import org.lwjgl.Sys;
import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;

import sumo.evoke.plugins.evokebeam.data.Text;
import sumo.keyframing.KeyframedResource;
import sumo.math.vec2i;
import sumo.opengl.common;
import sumo.plugin.Plugin;
import sumo.project.Project;
import sumo.v3d.Scene;

import caldaTra.Tweener;
import caldaTra.events.TweenEvent;

public class evokebeam extends Plugin {
	public Tweener next;
	public Tweener updater;
	public static vec2i res = new vec2i(1280, 720);
	public boolean doUpdate = true;
	public boolean doRegularUpdates = true;
	public XMLParser xmlp;
	public KeyframedResource lineAnim;
	public static Scene lineAnimScene;

	
	@Override
	public String getAuthor() {
		return "beamcoder";
	}

	@Override
	public float getVersion() {
		return 2010;
	}

	
	
	boolean init = true;
	
	String tempTitle = "";
	


	public Show show = null;

	Text status_noupdate = null;
	public Text status_updating = null;
	public Text status_mute = null;
	public boolean mute = false;
	@Override
	public void init() {
		// Both listeners need next and updater to be set before init runs.
		next.addTweenEventListener(new TweenEvent() {
			@Override
			public void keysChanged() {
				if (show != null) show.nextSlide();
				
			}

			@Override
			public void finished() {
				
				
			}
		});

		updater.addTweenEventListener(new TweenEvent() {
			@Override
			public void keysChanged() {
				doUpdate = true;
				
			}

			@Override
			public void finished() {
				
				
			}
		});

	}

	
	//renderloop
	@Override
	public void render() {
		// The status markers sit 90, 60 and 30 units from the right edge and 50 from the bottom of
		// the configured OpenGL size.
		if (init) {
			status_mute = new Text();
			status_mute.setMaxHeight(100);
			status_mute.setMaxWidth(100);
			status_mute.setX(Project.getProject().getOpenGLSsettings().getWidth() - 90);
			status_mute.setY(Project.getProject().getOpenGLSsettings().getHeight() - 50);
			status_mute.setText("M", 255, 255, 255, false);

			status_updating = new Text();
			status_updating.setMaxHeight(100);
			status_updating.setMaxWidth(100);
			status_updating.setX(Project.getProject().getOpenGLSsettings().getWidth() - 60);
			status_updating.setY(Project.getProject().getOpenGLSsettings().getHeight() - 50);
			status_updating.setText("?", 255, 255, 255, false);
			
			status_noupdate = new Text();
			status_noupdate.setMaxHeight(100);
			status_noupdate.setMaxWidth(100);
			status_noupdate.setX(Project.getProject().getOpenGLSsettings().getWidth() - 30);
			status_noupdate.setY(Project.getProject().getOpenGLSsettings().getHeight() - 50);
			status_noupdate.setText("x", 255, 255, 255, false);
			
			show = new Show();
			xmlp = new XMLParser(show);
			init = false;
			// The first feed load runs immediately instead of waiting for the reload conditions
			// below.
			xmlp.update();
		}
		
		// A requested reload waits until the current screen has a background texture, as sponsor
		// screens do, and has been showing for more than 10000 ticks, so the rebuild happens
		// during such a screen.
		if(doUpdate && show.screens.size()>0 && show.screens.get(show.currentScreen).getBackgroundTexture()!=null && show.currentSlideTime > 10000) {
			xmlp.update();
			doUpdate = false;
		}

		
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		common.switchTo2dd(res.getX(),res.getY());
		GL11.glColor4f(1, 1, 1, 1);
		Project.getProject().getResourceManager().checkAllLoaded();
		// The show is drawn only once every resource is loaded; until then each frame continues
		// loading instead.
		if (Project.getProject().getResourceManager().isAllLoaded() && show != null) {
			show.render();
		}
		if (!Project.getProject().getResourceManager().isAllLoaded()) {
			Project.getProject().getResourceManager().loadResources();
		}
		common.switchTo3d();

	// Once UPDATEDELAY has passed since the last poll, a reload is requested again; it still waits
	// for the screen conditions checked above.
	if (doRegularUpdates && xmlp.lastupdate < Sys.getTime() - EvokeSettings.UPDATEDELAY) {
			doUpdate = true;
		}
		common.switchTo2dd();
		if(!doRegularUpdates) status_noupdate.draw(1f);
		if(mute) status_mute.draw(1f);
		common.switchTo3d();

	}

	@Override
	public void loadXML(Element root) {

	}

	@Override
	public void saveXML(Element root) {

	}

}
