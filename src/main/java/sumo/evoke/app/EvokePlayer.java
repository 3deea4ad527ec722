package sumo.evoke.app;

import java.util.ArrayList;

import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;

import sumo.evoke.plugins.evokebeam.data.Screen;
import sumo.evoke.plugins.evokebeam.data.Text;
import sumo.evoke.plugins.evokebeam.data.sound;
import sumo.evoke.plugins.evokebeam.EvokeSettings;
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
	 * True once more than 150 Sys.getTime() ticks have passed since the last handled key. Every
	 * key handler checks this and then resets lastkeypress, so a held key fires at most once per
	 * 150 ticks. One timestamp is shared by every key, so any accepted press locks out all keys
	 * for 150 Sys timer ticks. That is 150 ms only when Sys.getTimerResolution() is 1000.
	 */
	static boolean keyrepeat() {
		if (lastkeypress + 150 < Sys.getTime()) {
			return true;
		}
		return false;
	}

	public static void main(String[] args) {

		// Project
		Project p = new Project();
		Project.guimode = false;
		p.init();
		Project.setProject(p);

		OpenGLSettings settings = new OpenGLSettings(1280, 720, false); // default setting
		settings.setVsynch(true);
		settings.setFrequency(60);
		settings.setFullScreen(true);
		settings.setDepth(24);

		p.setOpenGLSsettings(settings);

		GLWindow win = new GLWindow(settings.findMode(), settings);
		win.open();
		FBO.initFrameBufferTextures(settings);

		// Load _global_ resources
		Project.getProject().getResourceManager().addAlternativePath("../evoke/");
		Project.getProject().getResourceManager().addAlternativePath(EvokeSettings.PLAYER_FOLDER);

		
		
		ProjectFile.load(p,EvokeSettings.PLAYER_FOLDER+"evoke.xml");

		Project.getProject().getResourceManager().add(EvokeSettings.PLAYER_FOLDER, "compotitle_4k.png");
		Project.getProject().getResourceManager().add(EvokeSettings.PLAYER_FOLDER, "compotitle_64k.png");
		Project.getProject().getResourceManager().add(EvokeSettings.PLAYER_FOLDER, "compotitle_alternative.png");
		Project.getProject().getResourceManager().add(EvokeSettings.PLAYER_FOLDER, "compotitle_anim.png");
		Project.getProject().getResourceManager().add(EvokeSettings.PLAYER_FOLDER, "compotitle_ansi.png");
		Project.getProject().getResourceManager().add(EvokeSettings.PLAYER_FOLDER, "compotitle_demo.png");
		Project.getProject().getResourceManager().add(EvokeSettings.PLAYER_FOLDER, "compotitle_freestyle.png");
		Project.getProject().getResourceManager().add(EvokeSettings.PLAYER_FOLDER, "compotitle_mp3.png");
		Project.getProject().getResourceManager().add(EvokeSettings.PLAYER_FOLDER, "compotitle_pixel.png");
		Project.getProject().getResourceManager().add(EvokeSettings.PLAYER_FOLDER, "compotitle_tiny.png");
		
		// Busy-waits until loading finishes. Framebuffers are created only if every resource is
		// loaded.
		while (Project.getProject().getResourceManager().loadingBar()) {
			
		}
		if (Project.getProject().getResourceManager().isAllLoaded()) {
			FBO.initFrameBuffers();
		}

		Project.getProject().preInitializeAll(win);

		// If several lines carry an evokebeam, the last one wins. If none does, beam stays null,
		// the first beam access throws inside the try, and the program ends through the exception
		// dialog.
		evokebeam beam = null;
		ArrayList<AbstractLine> allLines = Project.getProject().getCurrentScene().getAllLines();
		for (AbstractLine line : allLines) {
			if (line.plugin instanceof evokebeam) {
				beam = (evokebeam) line.plugin;
			}
		}

		
		
		int currentScene = 0;

		Text urgentText = new Text();

		try {

			// Renders the loading scene once before the loop, so something is on screen before the
			// first key.
			win.renderScene(Project.getProject().getScene(EvokeSettings.SCENE_LOADING), false);
			Display.update();

			
			boolean cont = true;

			while (cont) {
				try {
					// The 5 ms sleep keeps the loop from spinning. An interrupt is ignored.
					Thread.sleep(5);
				} catch (Exception e) {
				}

				if (Keyboard.isKeyDown(Keyboard.KEY_1) && keyrepeat()) {




					// Key 1 restarts scene 20 from time 0 and plays the jingle. The timer must be
					// running because the checks below read project time.
					currentScene = 20;
					Project.getProject().setTime(0);
					Project.getProject().getTimer().play();
					lastkeypress = Sys.getTime();
					
					
					AudioFile af = (AudioFile) Project.getProject().getResourceManager().getResourceByFileName("jingle_ 33.mp3");
					af.playSoundEffect(1);

				}
				// Scene 20 hands over to 21 after 17 time units. Scene 21 rewinds to 0 past 17 +
				// 110 = 127, so its first pass runs 17→127 and later passes run 0→127.
				if (currentScene == 20 && Project.getProject().getTime() > 17) {

					currentScene = 21;

				}
				if (currentScene == 21 && Project.getProject().getTime() > 17 + 110) {

					Project.getProject().setTime(0);

				}

				// In any other scene the timer is paused and held at 0 on every frame, so scenes
				// 0, 10 and 11 always render at time 0. This check sits before the key 2 handler,
				// which starts the timer again for scene 21 on the same pass.
				if(currentScene!=21 && currentScene!=20) {
					Project.getProject().getTimer().pause();
					Project.getProject().setTime(0);
				}

				if (Keyboard.isKeyDown(Keyboard.KEY_2) && keyrepeat()) {


					currentScene = 21;
					Project.getProject().getTimer().play();

					Project.getProject().setTime(0);
					lastkeypress = Sys.getTime();

				}

				// If the first screen has type 5 or 4, the player switches to scene 11 or 10
				// showing text 1 of that screen. This is skipped while already in 10 or 11, so the
				// text is not rebuilt each frame. Only keys 1, 2 and U leave those scenes.
				if (beam.show != null && beam.show.getScreens().size() > 0 && (currentScene != 10 && currentScene != 11)) {

					if (beam.show.getScreens().get(0).type == Screen.TYPE_JINGLE_SHORT) {

						// Stamping lastkeypress here blocks all keys for 150 ticks after the
						// switch.
						lastkeypress = Sys.getTime();

						urgentText = new Text();
						urgentText.setMaxWidth(1000);
						urgentText.setMaxHeight(140);
						urgentText.setX(100);
						urgentText.setY(475);
						urgentText.size = 80;
						urgentText.setText("" + beam.show.getScreens().get(0).getText(1).tb.txt, 30, 30, 30, true);

						currentScene = 11;
						Project.getProject().setTime(0);

					}

					if (beam.show.getScreens().get(0).type == Screen.TYPE_JINGLE_LONG) {
						lastkeypress = Sys.getTime();
						urgentText = new Text();
						urgentText.setMaxWidth(1000);
						urgentText.setMaxHeight(140);
						urgentText.setX(100);
						urgentText.setY(475);
						urgentText.size = 80;
						urgentText.setText(beam.show.getScreens().get(0).getText(1).tb.txt, 30, 30, 30, true);

						currentScene = 10;
						Project.getProject().setTime(0);

					}

				}

				// Space advances smoothly and the right arrow advances directly. Both clear darken
				// first.
				if (Keyboard.isKeyDown(Keyboard.KEY_SPACE) && keyrepeat()) {
					Screen.darken = false;
					beam.show.nextSlideSmooth();
					lastkeypress = Sys.getTime();

				}
				if (Keyboard.isKeyDown(Keyboard.KEY_N) && keyrepeat()) {
					beam.doRegularUpdates = !beam.doRegularUpdates;
					lastkeypress = Sys.getTime();

				}
				if (Keyboard.isKeyDown(Keyboard.KEY_M) && keyrepeat()) {
					beam.mute = !beam.mute;
					lastkeypress = Sys.getTime();

				}

				// D toggles darkening and restarts its timer so the fade begins again.
				if (Keyboard.isKeyDown(Keyboard.KEY_D) && keyrepeat()) {
					Screen.darken = !Screen.darken;
					Screen.darkenTimer.reset();

					lastkeypress = Sys.getTime();

				}

				if (Keyboard.isKeyDown(Keyboard.KEY_RIGHT) && keyrepeat()) {
					Screen.darken = false;
					beam.show.nextSlide();
					lastkeypress = Sys.getTime();

				}
				if (Keyboard.isKeyDown(Keyboard.KEY_LEFT) && keyrepeat()) {
					Screen.darken = false;
					beam.show.previousSlide();
					lastkeypress = Sys.getTime();

				}

				// force update: pressing U returns to scene 0 and pulls fresh slide data right away,
				// with the status image drawn in 2D first.
				if (Keyboard.isKeyDown(Keyboard.KEY_U) && keyrepeat()) {
					lastkeypress = Sys.getTime();
					beam.doUpdate = true;
					currentScene = 0;
					common.switchTo2dd();
					if (beam.doUpdate) {
						beam.status_updating.draw(1);
						beam.xmlp.update();
					}
					common.switchTo3d();
				}

				// The loop ends when renderScene returns false.
				cont = win.renderScene(Project.getProject().getScene(currentScene),false);
				Display.update();
			}

		} catch (Exception e) {
			// Any exception is shown in a dialog, and the process then exits.
			new exceptionDialog(e);
		}
		// Reached both after a normal end and after an exception.
		System.exit(0);
	}
}
