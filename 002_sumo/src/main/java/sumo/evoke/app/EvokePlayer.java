package sumo.evoke.app;

import java.util.ArrayList;

import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;

import sumo.evoke.plugins.evokebeam.data.Screen;
import sumo.evoke.plugins.evokebeam.data.Text;
import sumo.evoke.plugins.evokebeam.data.sound;
import sumo.evoke.plugins.evokebeam.evokebeam;
import sumo.gui.AbstractLine;
import sumo.gui.dialogs.exceptionDialog;
import sumo.opengl.FBO;
import sumo.opengl.GLWindow;
import sumo.opengl.OpenGLSettings;
import sumo.opengl.common;
import sumo.project.Project;
import sumo.project.ProjectFile;
import sumo.resource.types.AudioFile;

/**
 * Entry point of a full-screen slide player. Keys switch between project scenes, and the evokebeam
 * plugin found in the current scene supplies the slides.
 */
public class EvokePlayer {
	static long lastkeypress = 0;
	static sound jingle;
	
	/**
	 * One timestamp is shared by every key, so any accepted press locks out all keys for 150 Sys
	 * timer ticks. That is 150 ms only when Sys.getTimerResolution() is 1000.
	 */
	static boolean keyrepeat(){
		if(lastkeypress+150 < Sys.getTime()){
			return true;
		}
		return false;
	}
	
	
	public static void main(String[] args) {
		Project project = new Project();
		Project.guimode = false;
		project.init();
		Project.setProject(project);
		OpenGLSettings settings = new OpenGLSettings(1280, 720, false);
		settings.setVsynch(true);
		settings.setFrequency(60);
		settings.setFullScreen(true);
		settings.setDepth(24);
		project.setOpenGLSsettings(settings);
		GLWindow win = new GLWindow(settings.findMode(), settings);
		win.open();
		FBO.initFrameBufferTextures(settings);
		
		Project.getProject().getResourceManager().addAlternativePath("../evoke/");
		ProjectFile.load(project, "C:/evokebeam/evoke.xml");
		Project.getProject().getResourceManager().add("c:/evokebeam/", "compotitle_4k.png");
		Project.getProject().getResourceManager().add("c:/evokebeam/", "compotitle_64k.png");
		Project.getProject().getResourceManager().add("c:/evokebeam/", "compotitle_alternative.png");
		Project.getProject().getResourceManager().add("c:/evokebeam/", "compotitle_anim.png");
		Project.getProject().getResourceManager().add("c:/evokebeam/", "compotitle_ansi.png");
		Project.getProject().getResourceManager().add("c:/evokebeam/", "compotitle_demo.png");
		Project.getProject().getResourceManager().add("c:/evokebeam/", "compotitle_freestyle.png");
		Project.getProject().getResourceManager().add("c:/evokebeam/", "compotitle_mp3.png");
		Project.getProject().getResourceManager().add("c:/evokebeam/", "compotitle_pixel.png");
		Project.getProject().getResourceManager().add("c:/evokebeam/", "compotitle_tiny.png");
		while(Project.getProject().getResourceManager().loadingBar());
		// Framebuffers are created only if every resource is loaded.
		if(Project.getProject().getResourceManager().isAllLoaded())
			FBO.initFrameBuffers();
		Project.getProject().preInitializeAll(win);
		evokebeam beam = null;
		ArrayList<AbstractLine> allLines = Project.getProject().getCurrentScene().getAllLines();
		// If several lines carry an evokebeam, the last one wins. If none does, beam stays null,
		// the first beam access throws inside the try, and the program ends through the exception
		// dialog.
		for(AbstractLine line : allLines){
			if(line.plugin instanceof evokebeam){
				beam = (evokebeam)line.plugin;
			}
		}
		int currentScene = 0;
		Text urgentText = new Text();
		try{
			// Scene 1 is drawn once before the loop, so something is on screen before the first
			// key.
			win.renderScene(Project.getProject().getScene(1), false);
			Display.update();
			
			boolean isPlaying = false;
			boolean cont = true;
			while(cont){
				
				try{
					// Short sleep keeps the poll loop from spinning a core. An interrupt is
					// ignored.
					Thread.sleep(5);
				}
				catch(Exception e){}
				if(Keyboard.isKeyDown(Keyboard.KEY_1) && keyrepeat()){
					currentScene = 20;
					Project.getProject().setTime(0);
					Project.getProject().getTimer().play();
					lastkeypress = Sys.getTime();
					AudioFile audio = (AudioFile)Project.getProject().getResourceManager().getResourceByFileName("jingle_ 33.mp3");
					audio.playSoundEffect(1);
				}
				// Scene 20 is the jingle intro. After project time 17 it hands over to scene 21,
				// which restarts at 0 after time 127.
				if(currentScene == 20 && Project.getProject().getTime() > 17){
					currentScene = 21;
				}
				if(currentScene == 21 && Project.getProject().getTime() > 127){
					Project.getProject().setTime(0);
				}
				
				// Every other scene runs with the timer paused at 0. This check sits before the
				// key 2 handler, which starts the timer again for scene 21 on the same pass.
				if(currentScene != 21 && currentScene != 20){
					Project.getProject().getTimer().pause();
					Project.getProject().setTime(0);
				}
				
				if(Keyboard.isKeyDown(Keyboard.KEY_2) && keyrepeat()){
					currentScene = 21;
					Project.getProject().getTimer().play();
					Project.getProject().setTime(0);
					lastkeypress = Sys.getTime();
				}
				if(beam.show != null && beam.show.getScreens().size() > 0){
					// This guard makes a type 4 or 5 first screen build its text and reset time
					// only once, not on every frame while it stays first.
					if(currentScene != 10 && currentScene != 11){
						if(((Screen)beam.show.getScreens().get(0)).type == 5){
							// This also starts the key lockout, so a held key cannot leave scene
							// 10 or 11 in the same instant.
							lastkeypress = Sys.getTime();
							urgentText = new Text();
							urgentText.setMaxWidth(1000);
							urgentText.setMaxHeight(140);
							urgentText.setX(100);
							urgentText.setY(475);
							urgentText.size = 80;
							urgentText.setText(""+((Screen)beam.show.getScreens().get(0)).getText(1).tb.txt, 30, 30, 30, true);
							currentScene = 11;
							Project.getProject().setTime(0);
						}
						if(((Screen)beam.show.getScreens().get(0)).type == 4){
							lastkeypress = Sys.getTime();
							urgentText = new Text();
							urgentText.setMaxWidth(1000);
							urgentText.setMaxHeight(140);
							urgentText.setX(100);
							urgentText.setY(475);
							urgentText.size = 80;
							urgentText.setText(((Screen)beam.show.getScreens().get(0)).getText(1).tb.txt, 30, 30, 30, true);
							currentScene = 10;
							Project.getProject().setTime(0);
						}
					}
				}
				
				if(Keyboard.isKeyDown(Keyboard.KEY_SPACE) && keyrepeat()){
					Screen.darken = false;
					beam.show.nextSlideSmooth();
					lastkeypress = Sys.getTime();
				}
				if(Keyboard.isKeyDown(Keyboard.KEY_N) && keyrepeat()){
					beam.doRegularUpdates = !beam.doRegularUpdates;
					lastkeypress = Sys.getTime();
				}
				if(Keyboard.isKeyDown(Keyboard.KEY_M) && keyrepeat()){
					beam.mute = !beam.mute;
					lastkeypress = Sys.getTime();
				}
				if(Keyboard.isKeyDown(Keyboard.KEY_D) && keyrepeat()){
					Screen.darken = !Screen.darken;
					Screen.darkenTimer.reset();
					lastkeypress = Sys.getTime();
				}
				if(Keyboard.isKeyDown(Keyboard.KEY_RIGHT) && keyrepeat()){
					Screen.darken = false;
					beam.show.nextSlide();
					lastkeypress = Sys.getTime();
				}
				if(Keyboard.isKeyDown(Keyboard.KEY_LEFT) && keyrepeat()){
					Screen.darken = false;
					beam.show.previousSlide();
					lastkeypress = Sys.getTime();
				}
				// Pressing U returns to scene 0 and pulls fresh slide data right away, with the
				// status image drawn in 2D first.
				if(Keyboard.isKeyDown(Keyboard.KEY_U) && keyrepeat()){
					lastkeypress = Sys.getTime();
					beam.doUpdate = true;
					currentScene = 0;
					common.switchTo2dd();
					if(beam.doUpdate){
						beam.status_updating.draw(1);
						beam.xmlp.update();
					}
					common.switchTo3d();
				}
				// The loop ends when renderScene returns false.
				cont = win.renderScene(Project.getProject().getScene(currentScene), false);
				Display.update();
			}
		}
		catch(Exception e){
			new exceptionDialog(e);
		}
		// Reached both after a normal end and after an exception.
		System.exit(0);
	}
	
	
}
