package sumo.plugins.socialStream.twitter;

/**
 * One search result: its text, the sender's name and the address of the sender's profile image.
 */
public class Tweet {
	String text;
	String userName;
	String userProfileImageURL;
	public void setText(String text) {
		this.text = text;
	}
	public String getText() {
		return text;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserProfileImageURL(String userProfileImageURL) {
		this.userProfileImageURL = userProfileImageURL;
	}
}
