package sumo.evoke.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import sumo.evoke.plugins.evokebeam.EvokeSettings;
import sumo.evoke.plugins.evokebeam.evokebeam;
import sumo.project.Project;
import sumo.project.ProjectFile;

public class EvokePlayerProjectTest {

	/**
	 * The shipped player folder, named by the evoke.folder setting, loads as the player loads it:
	 * the slide layer in scene 0, a layer in each scene it switches to, its sound and images found.
	 */
	@Test
	public void thePlayersFolderLoadsIntoTheScenesItShows() {
		System.setProperty("evoke.folder", "data/evokebeam/");
		Project.guimode = true;
		Project p = new Project();
		Project.guimode = false;
		p.init();
		Project.setProject(p);
		p.getResourceManager().addAlternativePath(EvokeSettings.PLAYER_FOLDER);
		ProjectFile.load(p, EvokeSettings.PLAYER_FOLDER + "evoke.xml");

		assertTrue(p.getScene(0).getAllLines().get(0).plugin instanceof evokebeam);
		for (int n : new int[] { 1, 10, 11, 12, 13, 14, 20, 21 })
			assertTrue("scene " + n, p.getScene(n).getNumLayers() > 0);
		for (String f : new String[] { "jingle_ 33.mp3", "textbg.png" })
			assertEquals(f, "data/evokebeam/", p.getResourceManager().getResourceByFileName(f).getPath());
		for (String t : new String[] { "4k", "64k", "alternative", "anim", "ansi", "demo", "freestyle", "mp3", "pixel", "tiny" })
			assertTrue(t, new File(EvokeSettings.PLAYER_FOLDER + "compotitle_" + t + ".png").isFile());
	}
}
