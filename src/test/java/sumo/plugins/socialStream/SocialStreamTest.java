package sumo.plugins.socialStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sumo.plugins.LayerRender.*;


import org.junit.Test;
import org.lwjgl.Sys;


public class SocialStreamTest {

	/**
	 * A card with a tweet of the search (the stand-in server's sample tweets) has grown in after
	 * two seconds.
	 */
	@Test
	public void showsACardOfTheSearchedTweets() throws Exception {
		System.setProperty("socialstream.searchUrl", standIn() + "/search.json");
		load(scene(0, layer("socialStream.SocialStream")));
		render();
		((SocialStream) layer(0)).time.starttime -= 3 * Sys.getTimerResolution();
		assertTrue(W * H - count(render(), 0xb2b2b2) > 200);
	}

	/**
	 * With the search not answering (no such page), the layer shows its grey without cards from
	 * the first frame on.
	 */
	@Test
	public void withoutTweetsTheLayerStaysGrey() throws Exception {
		System.setProperty("socialstream.searchUrl", standIn() + "/nothing.json");
		load(scene(0, layer("socialStream.SocialStream")));
		assertEquals(W * H, count(render(), 0xb2b2b2));
	}
}
