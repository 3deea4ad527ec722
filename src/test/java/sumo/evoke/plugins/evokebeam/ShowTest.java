package sumo.evoke.plugins.evokebeam;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

import sumo.evoke.plugins.evokebeam.data.Screen;
import sumo.opengl.OpenGLSettings;
import sumo.project.Project;

/**
 * How the show steps through its slides: by itself after each slide's duration, on Right and
 * Left, and on Space.
 */
public class ShowTest {

	@BeforeClass
	public static void open() throws Exception {
		Display.setDisplayMode(new DisplayMode(64, 64));
		Display.create();
		// as the player starts: the scenes are made in gui mode, which it then leaves
		Project.guimode = true;
		Project.setProject(new Project());
		Project.guimode = false;
		Project.getProject().init();
		Project.getProject().setOpenGLSsettings(new OpenGLSettings(64, 64, false));
	}

	@AfterClass
	public static void close() {
		Display.destroy();
	}

	static Show show(Screen... screens) {
		Show show = new Show();
		for (Screen s : screens)
			show.addScreen(s);
		return show;
	}

	static Screen results() {
		Screen s = new Screen();
		s.setResults(new CompoResults());
		return s;
	}

	@Test
	public void aSlideGivesWayAfterItsDurationOrOnSpace() throws Exception {
		Screen first = new Screen();
		first.setDuration(100);
		Show show = show(first, new Screen(), new Screen());
		show.render();
		assertEquals(0, show.currentScreen);
		Thread.sleep(150);
		show.render();
		assertEquals(1, show.currentScreen);
		show.nextSlideSmooth();
		Thread.sleep(10);
		show.render();
		assertEquals(2, show.currentScreen);
	}

	@Test
	public void rightAndLeftStepAndWrapAround() {
		Show show = show(new Screen(), new Screen(), new Screen());
		int[] right = { 1, 2, 0 };
		for (int i : right) {
			show.nextSlide();
			assertEquals(i, show.currentScreen);
		}
		show.previousSlide();
		assertEquals(2, show.currentScreen);
		show.previousSlide();
		assertEquals(1, show.currentScreen);
	}

	/**
	 * On a results slide Space reveals the next step and stays; leaving it with Left and coming
	 * back starts the reveal over.
	 */
	@Test
	public void spaceRevealsResultsStepsAndLeftRewindsThem() {
		Screen results = results();
		Show show = show(new Screen(), results, new Screen());
		show.nextSlide();
		show.nextSlideSmooth();
		show.nextSlideSmooth();
		assertEquals(1, show.currentScreen);
		assertEquals(2, results.getResults().currentStep);
		show.previousSlide();
		show.previousSlide();
		show.previousSlide();
		assertEquals(1, show.currentScreen);
		assertEquals(0, results.getResults().currentStep);
	}
}
