/*
 * Fetches a JSON search reply and turns each entry of its results array into a Tweet holding the
 * text, user name and profile image address. Tweets collect in a list that update only appends to,
 * so each call adds its results, including repeats. getRandomTweet picks one entry with equal
 * odds. Failures are logged and leave the list as far as it got.
 */
package sumo.plugins.socialStream.twitter;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import sumo.logger.Logger;
import sumo.plugins.socialStream.SocialStreamSettings;
import sumo.util.Web;

public class TwitterAPI{
	ArrayList<Tweet> tweets;
	String JSonURL = "";
	public TwitterAPI(SocialStreamSettings s) {
		tweets = new ArrayList<Tweet>();
		// The address is fixed here, so later changes to the settings object have no effect.
		JSonURL = s.TwitterSearchURL+"?q="+s.TwitterSearch;
	}
	public void update(){
		try{
	        

			System.out.println("url: "+JSonURL);

	        
	        System.out.println("downloading...");
	        String s = Web.getWebAsString(JSonURL);
	        System.out.println("ok");
	        
	        JSONParser parser=new JSONParser();
	        // A top-level value that is not an object throws a ClassCastException, which the catch
	        // below logs.
	        JSONObject json = (JSONObject) parser.parse(s);
	        
	        System.out.println(json.toJSONString());
	        
	        // If "results" is absent, arr is null and the next line throws.
	        JSONArray arr = (JSONArray) json.get("results");
	        
	        // On an empty results array get(0) throws, so no tweets are added.
	        System.out.println(arr.get(0).toString());
	     
	        for(int i = 0; i < arr.size();i++) {
	        	JSONObject o = (JSONObject) arr.get(i);
	        	
	        	System.out.println(" - "+(String)o.get("text"));
	        	System.out.println("  - user:"+(String)o.get("from_user"));
	        	System.out.println("  - "+(String)o.get("profile_image_url"));
	        	// Missing keys leave the matching Tweet field null.
	        	Tweet t = new Tweet();
	        	t.setText((String)o.get("text"));
	        	t.setUserName((String)o.get("from_user"));
	        	t.setUserProfileImageURL((String)o.get("profile_image_url"));
	        	// Tweets are added one by one, so entries parsed before a failure stay in the
	        	// list.
	        	addTweet(t);
	        }
	        System.out.println("finished.");
	        
		}catch(Exception e){
			Logger.log(this.getClass(),e);
		}
	}
	private void addTweet(Tweet t) {
		tweets.add(t);
	}
	public Tweet getRandomTweet() {
		// Index is in [0, size): size 15 with random 0.99 gives 14. An empty list, as after a
		// failed update, gives null.
		if(tweets.isEmpty())
			return null;
		return tweets.get((int) (tweets.size()*Math.random()));
	}
}
