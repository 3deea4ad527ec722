/*
 * Round-trips projects through ProjectFile. A project with scenes, keyframed layer variables,
 * resources and an audio timer is saved, loaded into a fresh project and saved again, and both
 * files must match. Project's current project and its guimode flag are static, so each test sets
 * them itself before init and before loading.
 */
package sumo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import sumo.plugins.ImageFire.ImageFire;
import sumo.plugins.playScene.PlayScene;
import sumo.plugins.superrandomevoke.SuperRandomEvoke;
import sumo.resource.types.AudioFile;
import sumo.timing.TimerAudioSys;

public class ProjectFileTest {

	/**
	 * as the players start: the scenes are built in gui mode, which they then leave
	 */
	static Project start() {
		// guimode is true only while the constructor runs and is false again before init, so init
		// and everything after it run outside gui mode.
		Project.guimode = true;
		Project p = new Project();
		Project.guimode = false;
		Project.setProject(p);
		p.init();
		return p;
	}

	/**
	 * Scenes, layers, keyed variables, resources and the audio timer of a saved project come back
	 * on load, so saving the loaded project writes the same file.
	 */
	@Test
	public void aSavedProjectLoadsBackEqual() throws Exception {
		File dir = Files.createTempDirectory("sumo").toFile();
		String path = dir.getPath() + "/";
		for (String f : new String[] { "pic.png", "model.obj", "beat.wav" })
			new File(dir, f).createNewFile();

		Project p = start();
		p.setProjectName("roundtrip");
		p.setLength(42);
		TimerAudioSys timer = new TimerAudioSys();
		// The cast holds because a .wav name makes an AudioFile, as ResourceManagerTest checks.
		timer.setAudioFile((AudioFile) p.getResourceManager().add(path, "beat.wav"));
		p.getResourceManager().add(path, "pic.png");
		p.getResourceManager().add(path, "model.obj");
		p.setTimer(timer);

		PlayScene play = (PlayScene) p.getPluginManager().getPluginInstance(PlayScene.class.getName());
		p.getScene(0).addLayer(play);
		play.whichscene.setKeyframed(true);
		play.whichscene.set(1, 3);
		play.whichscene.set(2, 7);
		ImageFire fire = (ImageFire) p.getPluginManager().getPluginInstance(ImageFire.class.getName());
		p.getScene(3).addLayer(fire);
		fire.setVisible(false);
		// Zoom gets 1 at time 0 and 2 at time 4, and the check after loading expects 1.5 at time
		// 2, the value midway between them, so both keys must survive the round trip.
		fire.zoom.change(0, 1);
		fire.zoom.change(4, 2);
		fire.init.setValue(true);
		fire.whichtexture.setResource(p.getResourceManager().getResourceByFileName("pic.png"));
		SuperRandomEvoke random = (SuperRandomEvoke) p.getPluginManager().getPluginInstance(SuperRandomEvoke.class.getName());
		p.getScene(3).addLayer(random);
		random.scene.setResource(p.getResourceManager().getResourceByFileName("model.obj"));
		File first = new File(dir, "first.xml");
		ProjectFile.save(p, first.getPath());

		// A second project made by start reads the file and writes it again; comparing the two
		// files as text catches any setting that load drops or that save writes in another order.
		Project q = start();
		ProjectFile.load(q, first.getPath());
		File second = new File(dir, "second.xml");
		ProjectFile.save(q, second.getPath());

		assertEquals(new String(Files.readAllBytes(first.toPath())), new String(Files.readAllBytes(second.toPath())));
		ImageFire fire2 = (ImageFire) q.getScene(3).getAllLines().get(0).plugin;
		assertEquals(1.5f, fire2.zoom.getValue(2), 1e-5);
		assertTrue(q.getTimer() instanceof TimerAudioSys);
		assertEquals(path + "beat.wav", q.getTimer().getAudioFile().getPath() + q.getTimer().getAudioFile().getFilename());
	}

	/** a project made outside gui mode, as in a headless run, has its scenes and loads a file */
	@Test
	public void aProjectMadeOutsideGuiModeLoadsItsScenes() throws Exception {
		Project p = start();
		p.getScene(2).addLayer(p.getPluginManager().getPluginInstance(PlayScene.class.getName()));
		File f = new File(Files.createTempDirectory("sumo").toFile(), "scenes.xml");
		ProjectFile.save(p, f.getPath());

		// Unlike start, q is constructed with guimode off, as a headless run makes it, and it must
		// still have a scene 2 for the PlayScene layer to load into.
		Project.guimode = false;
		Project q = new Project();
		Project.setProject(q);
		q.init();
		ProjectFile.load(q, f.getPath());
		assertTrue(q.getScene(2).getAllLines().get(0).plugin instanceof PlayScene);
	}

}
