package sumo.evoke.plugins.evokebeam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

import sumo.evoke.plugins.evokebeam.data.Screen;
import sumo.opengl.common;
import sumo.plugins.LayerRender;
import sumo.project.Project;

/**
 * The player's feed, served by the stand-in beam server, read into slides as the player reads it
 * (on its first frame, every poll and on U).
 */
public class XMLParserTest {

	static Path feed;
	static Show show = new Show();
	static XMLParser parser;

	@BeforeClass
	public static void startServer() throws Exception {
		feed = Files.createTempFile("feed", ".xml");
		feed.toFile().deleteOnExit();
		System.setProperty("standin.feed", feed.toString());
		String url = LayerRender.standIn();
		System.setProperty("evoke.urlXml", url + "/view.php");
		System.setProperty("evoke.urlTemplates", url + "/templates/");
		// the slides' texts are drawn into textures
		ShowTest.open();
		parser = new XMLParser(show);
	}

	@AfterClass
	public static void close() {
		Display.destroy();
	}

	static ArrayList<Screen> read(String xml) throws Exception {
		Files.write(feed, xml.getBytes(StandardCharsets.UTF_8));
		parser.update();
		return show.getScreens();
	}

	static String text(Screen s, int i) {
		return s.getText(i).tb.txt;
	}

	@Test
	public void newsItemsBecomeSlidesWithASponsorSlideAfterEach() throws Exception {
		ArrayList<Screen> s = read("<beam lchange='n1' type='news'>"
				+ "<item><text>Doors</text><text>open&lt;br&gt;now</text></item><item><text>Food</text></item>"
				+ "<sponsorscreen prio='1' template='sponsors/sample'/></beam>");
		assertEquals(4, s.size());
		assertEquals("Doors", text(s.get(0), 0));
		// <br> breaks the line
		assertEquals("open\nnow", text(s.get(0), 1).replaceAll(" +\n", "\n"));
		assertEquals("Food", text(s.get(2), 0));
		for (int i : new int[] { 0, 2 }) {
			assertEquals(Screen.TYPE_NORMAL, s.get(i).getType());
			assertNull(s.get(i).getBackgroundTexture());
		}
		for (int i : new int[] { 1, 3 }) {
			assertEquals(Screen.TYPE_SPONSOR, s.get(i).getType());
			assertEquals("sponsors_sample.jpg", s.get(i).getBackgroundTexture().getFilename());
			assertEquals(EvokeSettings.SPONSOR_DEFAULT_DURATION, s.get(i).getDuration());
		}
	}

	@Test
	public void aCompoShowsItsReleasesInOrderBetweenTitleAndEnd() throws Exception {
		ArrayList<Screen> s = read("<beam lchange='c1' type='compo'><compo name='pc demo' releases='2'>"
				+ "<release pos='1' artist='A' title='Sun' comment='new' template='release1'/>"
				+ "<release pos='12' artist='B' title='Moon' comment='' template='release2'/></compo></beam>");
		assertEquals(4, s.size());
		assertEquals(Screen.TYPE_LINEWAITSCREEN, s.get(0).getType());
		assertEquals("pc demo", text(s.get(0), 1));
		String[][] releases = { { "01", "\"Sun\"", "by A" }, { "12", "\"Moon\"", "by B" } };
		for (int i = 0; i < 2; i++) {
			assertEquals(Screen.TYPE_COMPORELEASE, s.get(i + 1).getType());
			for (int t = 0; t < 3; t++)
				assertEquals(releases[i][t], text(s.get(i + 1), t));
		}
		assertEquals(Screen.TYPE_LINEWAITSCREEN, s.get(3).getType());
		assertEquals("end of compo: pc demo", text(s.get(3), 0));
	}

	@Test
	public void aCeremonyTitlesEachCompoBeforeItsResults() throws Exception {
		ArrayList<Screen> s = read("<beam lchange='r1' type='ceremony'><item type='text'><text>PC Demo</text></item>"
				+ "<item type='result'><entry artist='A' points='120' place='1'>Sun</entry>"
				+ "<entry artist='B' points='' place='2'>Moon</entry></item></beam>");
		assertEquals(4, s.size());
		assertEquals("prizegiving ceremony is about to start", text(s.get(0), 0));
		assertEquals("PC Demo", text(s.get(1), 0));
		CompoResults r = s.get(2).getResults();
		assertEquals("PC Demo", text(s.get(2), 0));
		assertEquals(2, r.getResults().size());
		assertEquals("Sun by A", r.getResults().get(0).titleText.tb.txt);
		assertEquals(120, r.getResults().get(0).getPoints());
		assertEquals(0, r.getResults().get(1).getPoints());
		assertEquals(2, r.getResults().get(1).getPlace());
		assertEquals(0, r.currentStep);
		assertEquals("evoke is over... ", text(s.get(3), 1));
	}

	/**
	 * An edited feed shows on the next read only with a new lchange; the same lchange leaves the
	 * running show where it is.
	 */
	@Test
	public void aFeedIsReadAgainOnlyWhenItsLchangeChanges() throws Exception {
		read("<beam lchange='u1' type='news'><item><text>Old</text></item><item><text>Two</text></item>"
				+ "<item><text>Three</text></item></beam>");
		show.nextSlide();
		show.nextSlide();
		ArrayList<Screen> s = read("<beam lchange='u1' type='news'><item><text>New</text></item></beam>");
		assertEquals("Old", text(s.get(0), 0));
		assertEquals(2, show.currentScreen);
		s = read("<beam lchange='u2' type='news'><item><text>New</text></item></beam>");
		assertEquals("New", text(s.get(0), 0));
		assertEquals(0, show.currentScreen);
	}

	/**
	 * A feed that can't be read (here one cut short) leaves the running show where it is.
	 */
	@Test
	public void anUnreadableFeedLeavesTheShowWhereItIs() throws Exception {
		read("<beam lchange='b1' type='news'><item><text>One</text></item><item><text>Two</text></item><item><text>Three</text></item></beam>");
		show.nextSlide();
		show.nextSlide();
		read("<beam lchange='b2' type='news'><item><text>New");
		assertEquals(2, show.currentScreen);
		// a sponsor slide follows each news slide
		assertEquals("Two", text(show.getCurrentScreen(), 0));
	}

	/**
	 * Sponsor slides are drawn by their prio (plus one): with prios 0 and 8 the second comes up
	 * about nine times in ten.
	 */
	@Test
	public void sponsorsAreDrawnByTheirPrio() throws Exception {
		read("<beam lchange='p1' type='news'><item><text>One</text></item>"
				+ "<sponsorscreen prio='0' template='sponsors/sample'/><sponsorscreen prio='8' template='sponsors/sample'/></beam>");
		int second = 0;
		for (int i = 0; i < 1000; i++)
			if (show.getRandomSponsor() == 1)
				second++;
		assertTrue("" + second, second > 800 && second < 980);
	}

	/**
	 * A feed read by U or a poll starts on its first slide for that slide's whole duration, however
	 * long the slide before it had shown.
	 */
	@Test
	public void aNewFeedStartsOnItsFirstSlide() throws Exception {
		read("<beam lchange='f1' type='news'><item><text>Old</text></item><item><text>Two</text></item></beam>");
		show.render();
		// the old slide has shown 16 s, longer than the new first slide's 15
		show.lastSlideSwitch -= 16000;
		read("<beam lchange='f2' type='news'><item><text>New</text></item><item><text>Next</text></item></beam>");
		show.render();
		assertEquals(0, show.currentScreen);
	}

	/**
	 * The release slides of a 64k compo show the 64k title image (the only one registered here, so
	 * the picture tells which is drawn).
	 */
	@Test
	public void a64kCompoShowsThe64kTitle() throws Exception {
		Project.getProject().getResourceManager().add("data/evokebeam/", "compotitle_64k.png");
		ArrayList<Screen> s = read("<beam lchange='k1' type='compo'><compo name='64k intro' releases='1'>"
				+ "<release pos='1' artist='A' title='Sun' comment='' template='release1'/></compo></beam>");
		while (Project.getProject().getResourceManager().loadingBar()) {
		}
		GL11.glClearColor(1, 1, 1, 1);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		// past the slides' first second, which fades in from blue
		Thread.sleep(1100);
		s.get(1).render(5000);
		// the title lies at 20,60 to 420,140 of 1280 columns, top down
		assertNotEquals(0xfefefe, common.screenShot(64, 64).getRGB(10, 5) & 0xffffff);
	}
}
