package sumo.evoke.plugins.evokebeam;

public class EvokeSettings
{
	
	/**
	 * Indices passed to getScene; EvokePlayer renders scenes 0 and 1 by these numbers.
	 */
	public static final int SCENE_EVOKEBEAM = 0;
	public static final int SCENE_LOADING = 1;
	public static final int SCENE_ONELINE = 2;
	public static final int SCENE_NEWS_BACKGROUND = 3;
	
	public static final int SCENE_COMPOSCREEN = 4;
	
	/**
	 * Scene indices 10 to 14.
	 */
	public static final int[] SCENES_BACKGROUND = { 10,11,12,13,14 };
	
	public static final int SCREEN_DEFAULT_DURATION = 15000;
	public static final int SPONSOR_DEFAULT_DURATION = 9000;
	public static final int UPDATEDELAY = 20000;

	public static final String URL_TEMPLATES = "http://beamserver.example/templates/";
	public static final String URL_XML = "http://beamserver.example/view.php";
	public static final float LENGTH_BACKGROUNDSCENES = 15;
	public static final float LENGTH_DARKENALPHA = 0.8f;
	
}
