package sumo.plugins.socialStream.twitter;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import sumo.plugins.socialStream.SocialStreamSettings;
import standin.StandInServer;

public class TwitterAPITest {

	/**
	 * The tweets the search service answers for the search term, with their senders and profile
	 * images.
	 */
	@Test
	public void readsTheTweetsTheSearchAnswers() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
			port = s.getLocalPort();
		}
		Path tweets = Files.createTempFile("tweets", ".json");
		tweets.toFile().deleteOnExit();
		Files.write(tweets, ("{\"results\":[{\"from_user\":\"ann\",\"profile_image_url\":\"images/ann.png\",\"text\":\"Off to Evoke\"},"
				+ "{\"from_user\":\"ben\",\"profile_image_url\":\"images/ben.png\",\"text\":\"Rain all day\"},"
				+ "{\"from_user\":\"cem\",\"profile_image_url\":\"images/cem.png\",\"text\":\"#evoke compo now\"}]}").getBytes(StandardCharsets.UTF_8));
		System.setProperty("standin.port", "" + port);
		System.setProperty("standin.tweets", tweets.toString());
		StandInServer.main(new String[0]);

		SocialStreamSettings settings = SocialStreamSettings.getEvokeSettings();
		settings.TwitterSearchURL = "http://127.0.0.1:" + port + "/search.json";
		TwitterAPI api = new TwitterAPI(settings);
		api.update();
		assertEquals(2, api.tweets.size());
		Tweet t = api.tweets.get(1);
		assertEquals("#evoke compo now", t.getText());
		assertEquals("cem", t.userName);
		assertEquals("http://127.0.0.1:" + port + "/images/cem.png", t.userProfileImageURL);
	}
}
