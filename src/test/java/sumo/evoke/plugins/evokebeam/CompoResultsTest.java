package sumo.evoke.plugins.evokebeam;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.Sys;
import org.lwjgl.opengl.Display;
import org.w3c.dom.NodeList;

import sumo.evoke.plugins.evokebeam.data.Result;
import sumo.evoke.plugins.evokebeam.data.Text;
import sumo.resource.types.textureFile;

/**
 * The results slide of a ceremony, stepped with Space.
 */
public class CompoResultsTest {

	@BeforeClass
	public static void open() throws Exception {
		ShowTest.open();
	}

	@AfterClass
	public static void close() {
		Display.destroy();
	}

	/** entries as the feed has them: {artist, points, place} */
	static CompoResults results(String[]... entries) throws Exception {
		StringBuilder xml = new StringBuilder("<item>");
		for (String[] e : entries)
			xml.append("<entry artist='" + e[0] + "' points='" + e[1] + "' place='" + e[2] + "'>prod</entry>");
		NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.append("</item>").toString().getBytes())).getElementsByTagName("entry");
		CompoResults rs = new CompoResults();
		for (int i = 0; i < nl.getLength(); i++)
			rs.addResult(new Result((org.w3c.dom.Element) nl.item(i)));
		rs.setBarTexture(new textureFile());
		rs.setPlaceBackgroundTextures(new textureFile(), new textureFile(), new textureFile());
		return rs;
	}

	/**
	 * The bars come first, then the names of the third, second and first place, then every name.
	 */
	@Test
	public void spaceRevealsThirdSecondFirstPlaceThenAll() throws Exception {
		CompoResults rs = results(new String[] { "C", "80", "3" }, new String[] { "A", "120", "1" },
				new String[] { "B", "95", "2" }, new String[] { "D", "", "4" });
		final List<String> shown = new ArrayList<String>();
		for (final Result r : rs.getResults())
			r.titleText = new Text() {
				@Override
				public void draw(float fade) {
					shown.add(r.getTitle());
				}
			};
		List<List<String>> steps = new ArrayList<List<String>>();
		for (int step = 0; step <= 5; step++) {
			shown.clear();
			rs.draw();
			steps.add(new ArrayList<String>(shown));
			rs.continueResults();
		}
		List<String> none = Arrays.asList();
		assertEquals(Arrays.asList(none, none, Arrays.asList("C"), Arrays.asList("C", "B"), Arrays.asList("C", "A", "B"),
				Arrays.asList("C", "A", "B", "D")), steps);
	}

	/**
	 * The bars grow to the third place's points, then the second's, then the first's; with no
	 * third place they start at the second's.
	 */
	@Test
	public void theBarsGrowToEachPlacesPointsInTurn() throws Exception {
		CompoResults rs = results(new String[] { "A", "120", "1" }, new String[] { "B", "95", "2" }, new String[] { "C", "80", "3" });
		CompoResults noThird = results(new String[] { "A", "120", "1" }, new String[] { "B", "95", "2" });
		noThird.continueResults();
		assertEquals(95, noThird.perc.getValue(noThird.mytime.getTime() + 10), 0.01);
		for (int target : new int[] { 80, 95, 120 }) {
			rs.continueResults();
			assertEquals(target, rs.perc.getValue(rs.mytime.getTime() + 10), 0.01);
			// the presenter waits for the bars
			rs.mytime.starttime -= 10 * Sys.getTimerResolution();
		}
	}
}
