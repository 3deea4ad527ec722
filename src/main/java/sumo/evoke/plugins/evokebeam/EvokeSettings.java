package sumo.evoke.plugins.evokebeam;

/**
 * this class contains constants needed for evokebeam like url of xml
 * and scene numbers.
 */
public class EvokeSettings
{
	
	/**
	 * a list of the scenes in order of occurrence in evokebeam project.
	 * Indices passed to getScene; EvokePlayer renders scenes 0 and 1 by these numbers. They must
	 * match the scene order of the loaded project file.
	 */
	public static final int SCENE_EVOKEBEAM = 0;
	public static final int SCENE_LOADING = 1;
	public static final int SCENE_ONELINE = 2;
	public static final int SCENE_NEWS_BACKGROUND = 3;
	
	public static final int SCENE_COMPOSCREEN = 4;
	
	/**
	 * background scenes, scene indices 10 to 14.
	 */
	public static final int[] SCENES_BACKGROUND = new int[]{10,11,12,13,14};
	
	/**
	 * default duration a screen is displayed in milliseconds
	 */
	public static final int SCREEN_DEFAULT_DURATION = 15000;
	
	/**
	 * Also 15000 ms (15 s). It is independent of the screen duration, so changing one leaves the
	 * other as is.
	 */
	public static final int SPONSOR_DEFAULT_DURATION = 15000;
	
	/**
	 * delay between xml updates in milliseconds
	 */
	public static final int UPDATEDELAY = 20000;

	/**
	 * feel free to change all URLs in this region to your needs!	
	 */
	public static final String URL_TEMPLATES = System.getProperty("evoke.urlTemplates", "http://slides.example/templates/");
	public static final String URL_XML = System.getProperty("evoke.urlXml", "http://slides.example/view.php");
	/**
	 * folder of the player's evoke.xml and compotitle_*.png images, ending in a slash.
	 * The system properties evoke.urlTemplates, evoke.urlXml and evoke.folder replace these three.
	 */
	public static final String PLAYER_FOLDER = System.getProperty("evoke.folder", "C:/evokebeam/");
	public static final float LENGTH_BACKGROUNDSCENES = 15;
	/**
	 * Alpha value, so it belongs in 0..1.
	 */
	public static final float LENGTH_DARKENALPHA = 0.8f;
	
}
