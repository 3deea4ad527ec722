/*
 * Checks how the resource manager turns file names into typed resources. The suffix picks the
 * class, and a file name it already knows returns the existing resource. loadingBar reports
 * whether work is left, and a resource list read from XML skips an entry whose class cannot be
 * made. A fresh current project is made before each test, so counts never include another test's
 * resources.
 */
package sumo.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import sumo.app.loader.LoadingBarIF;
import sumo.project.Project;
import sumo.resource.types.AudioFile;
import sumo.resource.types.JARFile;
import sumo.resource.types.sShader;
import sumo.resource.types.textureFile;
import sumo.resource.types.v3d;

public class ResourceManagerTest {

	ResourceManager rm;
	String path;

	@Before
	public void start() throws Exception {
		Project.setProject(new Project());
		Project.getProject().init();
		rm = Project.getProject().getResourceManager();
		// The trailing slash matters: getPath must return exactly this string for an added file.
		path = Files.createTempDirectory("sumo").toString() + "/";
	}

	/**
	 * The types come from config/resources.xml; the suffix is matched after a dot, in any case.
	 */
	@Test
	public void anAddedFileGetsTheTypeItsSuffixNames() throws Exception {
		Object[][] files = { { "Logo.PNG", textureFile.class }, { "photo.jpg", textureFile.class },
				{ "ship.v3d", v3d.class }, { "ship.obj", v3d.class }, { "song.mp3", AudioFile.class },
				{ "beat.wav", AudioFile.class }, { "code.jar", JARFile.class }, { "glow.shader", sShader.class } };
		for (Object[] f : files) {
			new File(path + f[0]).createNewFile();
			resourceIF r = rm.add(path, (String) f[0]);
			assertSame((String) f[0], f[1], r.getClass());
			assertEquals(path, r.getPath());
			// Adding a known file name from another folder hands back the same resource instead of
			// a second one, so the count below stays at one per name.
			assertSame(r, rm.add("elsewhere/", (String) f[0]));
		}
		assertNull(rm.add(path, "notes.txt"));
		// "apng" ends in png but has no dot before it, so it matches no suffix and is not added.
		assertNull(rm.add(path, "apng"));
		assertEquals(files.length, rm.getAllResources().size());
	}

	/**
	 * The players repeat loadingBar until it reports nothing left to load.
	 */
	@Test
	public void theLoadingLoopEndsOnceEveryResourceHasLoaded() throws Exception {
		new File(path + "code.jar").createNewFile();
		rm.add(path, "code.jar");
		int[] frames = { 0 };
		// The callback only counts its calls; across both loadingBar calls, the first returning
		// true with the jar still to load and the second false, it runs once.
		LoadingBarIF bar = f -> frames[0]++;
		assertTrue(rm.loadingBar(bar));
		assertFalse(rm.loadingBar(bar));
		assertEquals(1, frames[0]);
	}

	/**
	 * A project's resource whose class can't be made is left out; the resources after it still
	 * come in.
	 */
	@Test
	public void aResourceOfAClassThatCantBeMadeIsLeftOut() throws Exception {
		new File(path + "pic.png").createNewFile();
		// The first entry names a class that does not exist; the second has no class attribute,
		// and its .png name gives it a textureFile, as the checks below expect.
		Element xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
				"<resources><resource class='sumo.resource.types.Gone' filename='gone.png' path='" + path + "'/>"
						+ "<resource filename='pic.png' path='" + path + "'/></resources>"))).getDocumentElement();
		rm.loadResourcesXML(xml);
		assertEquals(1, rm.getAllResources().size());
		assertSame(textureFile.class, rm.getResourceByFileName("pic.png").getClass());
	}

}
