/*
 * Public fields hold the search terms, the Flickr key and the Twitter search address;
 * getEvokeSettings returns one fixed set of them.
 */
package sumo.plugins.socialStream;

public class SocialStreamSettings {
	public String FlickrSearch = "";
	public String FlickrAPIKey = "";
	public String TwitterSearch = "";
	/**
	 * search address; the system property socialstream.searchUrl replaces it.
	 */
	public String TwitterSearchURL = System.getProperty("socialstream.searchUrl", "http://search.twitter.com/search.json");
	
	public static SocialStreamSettings getEvokeSettings() {
		SocialStreamSettings s = new SocialStreamSettings();
		s.FlickrAPIKey="YOUR_FLICKR_API_KEY";
		s.FlickrSearch="evoke2009";
		// TwitterAPI appends this term to the search address as the q parameter.
		s.TwitterSearch="evoke";
		return s;
	}
	
}
