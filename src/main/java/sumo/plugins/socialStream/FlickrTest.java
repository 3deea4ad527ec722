/*
 * Command-line entry that builds a Twitter client from the fixed settings and runs one fetch.
 */
package sumo.plugins.socialStream;

import sumo.plugins.socialStream.twitter.TwitterAPI;

public class FlickrTest {
	
	public static void main(String[] args) {
		
		TwitterAPI t = new TwitterAPI(SocialStreamSettings.getEvokeSettings());
		
		t.update();
	}
}
