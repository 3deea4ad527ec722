package sumo.app.headlesscompose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Test;

import sumo.app.mainTest;
import sumo.project.Project;
import sumo.project.ProjectFile;
import sumo.resource.ResourceManager;
import sumo.resource.resourceIF;

public class headlestestTest {

	/**
	 * a JVM of its own with this one's class path and natives, started with the arguments (options,
	 * the main class and its arguments); what it prints goes to log
	 */
	public static Process java(File log, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
	}

	/**
	 * The sample project renders its model to the PNG; the image given first becomes the diffuse
	 * map of mat1_flat (the left quad), mat2_flat keeps its blank map. headlestest ends with
	 * System.exit, so it runs in a JVM of its own.
	 */
	@Test
	public void theSampleProjectRendersWithTheGivenImageOnMat1() throws Exception {
		File dir = Files.createTempDirectory("headless").toFile();
		File img = new File(dir, "red.png");
		BufferedImage red = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 16; y++)
				red.setRGB(x, y, 0xff0000);
		ImageIO.write(red, "PNG", img);
		File out = new File(dir, "out.png");

		Process p = java(new File(dir, "log.txt"), headlestest.class.getName(), "data/headless.xml", out.getPath(), img.getPath());
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));

		BufferedImage png = ImageIO.read(out);
		assertEquals(960, png.getWidth());
		assertEquals(540, png.getHeight());
		assertEquals(0xf0f000, png.getRGB(20, 20) & 0xf0f0f0);
		assertEquals(0xf00000, png.getRGB(290, 270) & 0xf0f0f0);
		assertEquals(0xf0f0f0, png.getRGB(670, 270) & 0xf0f0f0);
	}

	/**
	 * A PNG that can't be written (its folder is missing) ends the run with a failure status.
	 */
	@Test
	public void anUnwritableOutputEndsWithAFailure() throws Exception {
		File dir = Files.createTempDirectory("headless").toFile();
		File out = new File(dir, "missing/out.png");
		Process p = java(new File(dir, "log.txt"), headlestest.class.getName(), "data/headless.xml", out.getPath());
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertNotEquals(0, p.exitValue());
		assertFalse(out.exists());
	}

	/**
	 * The editor loads the same project (file > load project, once its file dialog gives the file)
	 * and its preview loads the model.
	 */
	@Test
	public void theSampleProjectLoadsInTheEditor() throws Exception {
		mainTest.startEditor();
		ResourceManager rm = Project.getProject().getResourceManager();
		resourceIF[] model = new resourceIF[1];
		SwingUtilities.invokeAndWait(() -> {
			ProjectFile.load(Project.getProject(), "data/headless.xml");
			model[0] = rm.getResourceByFileName("model.v3d");
			// a model file that is not found ends the editor on the preview's next frame
			if (!ResourceManager.fileExist(model[0].getPath() + model[0].getFilename()))
				rm.removeResource(model[0]);
		});
		for (int i = 0; i < 200 && !model[0].isLoaded(); i++)
			Thread.sleep(50);
		assertTrue(model[0].isLoaded());
	}
}
