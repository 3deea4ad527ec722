package sumo.plugins.socialStream;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import sumo.plugins.LayerRender;

public class FlickrTestTest {

	/**
	 * FlickrTest's main prints the tweets that the search service answers, with their senders and
	 * profile images.
	 */
	@Test
	public void printsTheTweetsTheSearchAnswers() throws Exception {
		Path tweets = Files.createTempFile("tweets", ".json");
		tweets.toFile().deleteOnExit();
		Files.write(tweets, ("{\"results\":[{\"from_user\":\"ann\",\"profile_image_url\":\"http://images.example/ann.png\",\"text\":\"Off to Evoke\"},"
				+ "{\"from_user\":\"cem\",\"profile_image_url\":\"http://images.example/cem.png\",\"text\":\"#evoke compo now\"}]}").getBytes(StandardCharsets.UTF_8));
		// standIn starts the server with the standin.* properties set so far, so the tweets file
		// must be named before the next line.
		System.setProperty("standin.tweets", tweets.toString());
		System.setProperty("socialstream.searchUrl", LayerRender.standIn() + "/search.json");

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			FlickrTest.main(new String[0]);
		} finally {
			// Restored in finally so that a failing main does not leave later output captured.
			System.setOut(out);
		}
		String s = printed.toString("UTF-8");
		assertTrue(s, s.contains(" - Off to Evoke\n  - user:ann\n  - http://images.example/ann.png\n - #evoke compo now\n  - user:cem\n  - http://images.example/cem.png\n"));
	}
}
