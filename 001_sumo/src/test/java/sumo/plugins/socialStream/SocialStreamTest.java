package sumo.plugins.socialStream;

import static org.junit.Assert.assertTrue;
import static sumo.plugins.LayerRender.*;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.lwjgl.Sys;

import standin.StandInServer;

public class SocialStreamTest {

	/**
	 * A card with a tweet of the search (the stand-in server's sample tweets) has grown in after
	 * two seconds.
	 */
	@Test
	public void showsACardOfTheSearchedTweets() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
			port = s.getLocalPort();
		}
		System.setProperty("standin.port", "" + port);
		StandInServer.main(new String[0]);
		System.setProperty("socialstream.searchUrl", "http://127.0.0.1:" + port + "/search.json");
		load(scene(0, layer("socialStream.SocialStream")));
		render();
		((SocialStream) layer(0)).time.starttime -= 3 * Sys.getTimerResolution();
		assertTrue(W * H - count(render(), 0xb2b2b2) > 200);
	}
}
