/*
 * Holds the state of one open project: a fixed set of 50 scenes, the plugin, resource and effect
 * managers, the timer that drives playback, the audio system and the two detail panels shown in
 * the GUI. One instance is published through the static getProject/setProject pair, and other
 * code, including this class's own frame and preload helpers, reaches it that way. The constructor
 * sets up the look and feel, audio, timer and scenes. init must run before anything asks for the
 * managers, since they stay null until then. ProjectFile fills and saves a project through the
 * getters and saveScenes.
 */
package sumo.project;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.jar.JarFile;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.app.guitest;
import sumo.app.main;
import sumo.audio.AudioSysFMOD;
import sumo.audio.AudioSystem;
import sumo.effects.EffectManager;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.detail.DetailIF;
import sumo.gui.dialogs.exceptionDialog;
import sumo.input.midi.MidiController;
import sumo.logger.Logger;
import sumo.opengl.AWTGLWindow;
import sumo.opengl.FBO;
import sumo.opengl.GLWindow;
import sumo.opengl.OpenGLSettings;
import sumo.plugin.PluginManager;
import sumo.resource.ResourceManager;
import sumo.resource.resourceIF;
import sumo.resource.resourceType;
import sumo.resource.types.v3d;
import sumo.timing.timerGUI;
import sumo.util.Files;
import sumo.v3d.Shader;

import caldaTra.timer.TimerIF;

/**
 * stores all project data
 * unique timer/animation
 * different resources/resource configs
 */
public class Project{
	private SceneIF[] scenes;
	private SceneIF currentScene;
	private int currentSceneNum = 0;
	
	private PluginManager pluginManager;
	private ResourceManager resourceManager;
	private EffectManager effectManager;
	
	private String configFile = "config/resources.xml";
	
	private OpenGLSettings openGLSsettings;	
	private int lengthSeconds = 30;
	private static Project currentProject;
	private String projectName;
	private TimerIF timer;
	
	public boolean debugGUI = false;

	private boolean loadFromJar = false;
	private JarFile jarFile = null;
	
	private DetailIF detail = null;
	private DetailIF detailMenu = null;
	
	public String revision = "";
	public String revisionDate = "";
	
	public String filename = "";
	
	public int numResourcesPredicted = 0;
	
	private boolean mute;
	
	public static boolean guimode = true;
	
	public static AWTGLWindow win = null;
	
	public static boolean draw2ndwin = false;
	
	private static MidiController midiController;
	
	public static boolean drawglmain = true;

	public static boolean headless = false;
	
	AudioSystem audioSystem = null;
		
	/**
	 * Builds the GUI-side defaults. A failing look-and-feel switch only shows a dialog and
	 * construction continues with an FMOD audio system, a GUI timer and 50 empty scene panels.
	 */
	public Project() {
		try{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}catch (Exception e) {
			new exceptionDialog(e);
		}
		
		audioSystem = new AudioSysFMOD();
				
		setTimer(new timerGUI());
		
		projectName = "new";
		
		scenes = new ScenePanel[50];
		for (int i = 0; i < scenes.length; i++)
			scenes[i] = new ScenePanel();
	}

	public TimerIF getTimer() {
		return timer;
	}

	public void setTimer(TimerIF timer) {
		this.timer = timer;		
	}
	/** 
	 * get time in seconds
	 */	
	public float getTime() {
		return timer.getTime();			
	}
	
	/**
	 * Creates the managers and then reads the resource config, which needs the resource manager to
	 * exist. Project loading also calls getResourceManager and getPluginManager, so it needs init
	 * to have run first.
	 */
	public void init(){
		pluginManager = new PluginManager();
		resourceManager = new ResourceManager();
		
		effectManager = new EffectManager();
		
		readResourceConfig();
	}
	
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	
		
	public SceneIF getCurrentScene() {
		return scenes[getCurrentSceneNum()];
	}
	
	public int getCurrentSceneNum() {
		return currentSceneNum;
	}
	
	/**
	 * Indices outside 0..49 are ignored, so the current scene number stays as it was.
	 */
	public void setCurrentSceneNum(int i) {
		if(i >= 0 && i < scenes.length){
			this.currentScene = scenes[i];
			currentSceneNum = i;
		}
	}

	public void setCurrentScene(SceneIF scene) {
		this.currentScene = scene;
	}

	
	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	/** reads the resource types and their file suffixes from the resource config */
	private void readResourceConfig(){
		try {
			Logger.log(getClass(), "reading resource config...");
			Document doc = null;
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

	
			// Running from a jar or under webstart reads "/resources.xml" from the classpath.
			// Otherwise the relative path "config/resources.xml" is parsed from the working
			// directory.
			if (
				(System.getProperty("sumofromjar") != null && System.getProperty("sumofromjar").equals("true")) ||
				(System.getProperty("sumo_webstart") != null && System.getProperty("sumo_webstart").equals("true"))
					
			) {
				configFile = "/resources.xml"; 
				doc = docBuilder.parse(
						getClass().getResource(configFile).openStream()
						);
			} else
				doc = docBuilder.parse(configFile);

			// normalize text representation
			doc.getDocumentElement().normalize();
			NodeList xmlResources = doc.getElementsByTagName("resource");

			// Each resource element becomes one resource type, with its name, loader class and the
			// text of every nested fileSuffix element as its filename extensions.
			for (int i = 0; i < xmlResources.getLength(); i++) {
				Element e = (Element) xmlResources.item(i);
				resourceType rt = new resourceType ();
				rt.setName(e.getAttribute("name"));
				rt.setLoaderclass(e.getAttribute("class"));
				
				ArrayList<String> suffixess = new ArrayList<String>();
				
				NodeList suffixes = e.getElementsByTagName("fileSuffix");
				
				for (int j = 0; j < suffixes.getLength(); j++) {
					Element se = (Element) suffixes.item(j);
					suffixess.add(se.getTextContent());					
				}				
				rt.setFilenameExtensions(suffixess.toArray(new String[] {""}));
				
				getResourceManager().addResourceType(rt);
			}
			
		} catch (Exception e) {
			Logger.log(getClass(), e);
		}
	}
	
	public OpenGLSettings getOpenGLSsettings() {
		return openGLSsettings;
	}
	
	public void setOpenGLSsettings(OpenGLSettings openGLSsettings) {
		this.openGLSsettings = openGLSsettings;
	}
	
	public int getLength() {
		return lengthSeconds;
	}

	
	public void setLength(int l) {
		lengthSeconds = l;
	}

	public static Project getProject(){
		return currentProject;
	}
	
	public static void setProject(Project project){
		currentProject = project;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		// The window title is updated only when the main GUI exists, so headless use just stores
		// the name.
		if(main.gui!=null)
			main.gui.mySetTitle(projectName);
		this.projectName = projectName;
	}

	/**
	 * how many frame buffers should be available in the application
	 */
	public int getNumFrameBuffers() {
		return FBO.FBOs.length;
	}
	
	/**
	 * Returns null after logging if opening fails. The jar and webstart properties take precedence
	 * and read "/" plus the filename from the classpath, ignoring path. Otherwise it reads from
	 * the loaded jar file, or through the class loader with path and filename joined.
	 */
	public InputStream getInputStream(String path, String filename){
		InputStream fileInputStream = null;
		try {
			if (
					(System.getProperty("sumofromjar") != null && System.getProperty("sumofromjar").equals("true")) ||
					(System.getProperty("sumo_webstart") != null && System.getProperty("sumo_webstart").equals("true")))
						
				fileInputStream = getClass().getResource("/"+filename).openStream();
			else
			if(loadFromJar)
				fileInputStream = Files.getJarInputStream(jarFile,filename);
			else{
				fileInputStream = Shader.class.getClassLoader().getResourceAsStream(path+filename);
			}
				
		}catch (Exception e) {
			Logger.log(getClass(),"project getBufferedInputStream",e);
		}
		return fileInputStream;
	}
	
	/**
	 * Unlike getInputStream, this ignores the jar and webstart properties and opens path plus
	 * filename from the file system unless a jar is loaded. On failure it returns null.
	 */
	public BufferedInputStream getBufferedInputStream(String path, String filename){
		BufferedInputStream in = null;
		try {
			if(loadFromJar){
				in = new BufferedInputStream(Files.getJarInputStream(jarFile,filename));
			}
			else{
				in = new BufferedInputStream(new FileInputStream(path+filename));
			}
				
		}catch (Exception e) {
			Logger.log(getClass(),"project getBufferedInputStream",e);
		}
		return in;
	}

	public String getShaderDir() {
		return "shader/";
	}
	
	public DetailIF getDetailPanel() {
		return detail;		
	}
	
	/**
	 * The previous panel is disposed before the new one takes its place in the scroll pane. A null
	 * argument empties the view. The revalidate cast requires every non-null DetailIF given here
	 * to be a JPanel.
	 */
	public void setDetailPanel(DetailIF d) {	
		if(detail != null)
			detail.dispose();
		
		detail = d;
		
		if(detail==null)
			guitest.scrolledDetail.setViewportView(null);
		else
			guitest.scrolledDetail.setViewportView(detail.getJPanel());
		
		if(detail != null)
			((JPanel)detail).revalidate();		
	}
	
	public DetailIF getDetailMenuPanel() {
		return detailMenu;		
	}
	
	public void setDetailMenuPanel(DetailIF d) {	
		if(detailMenu != null)
			detailMenu.dispose();
		
		detailMenu = d;
		
		if(detailMenu==null)
			guitest.scrolledDetailMenu.setViewportView(null);
		else
			guitest.scrolledDetailMenu.setViewportView(detailMenu.getJPanel());
		
		if(detailMenu != null)
			((JPanel)detailMenu).revalidate();		
	}

	public MidiController getMidiController() {
		return midiController;
	}

	public void setMidiController(MidiController midiController) {
		Project.midiController = midiController;
	}
	
	public SceneIF getScene(int which){
		return scenes[which];
	}
	public int getNumScenes(){
		return scenes.length;
	}

	public static void setStatus(String string) {
		guitest.setStatus(string);		
	}

	/**
	 * Only scenes with at least one layer are written. The num attribute keeps the array index so
	 * loading can put each scene back into the same slot.
	 */
	public void saveScenes(Element root) {
		for (int i = 0; i < scenes.length; i++) {
			if(scenes[i].getNumLayers()>0){
				Element xmlScene = root.getOwnerDocument().createElement("scene");
				xmlScene.setAttribute("num", String.valueOf(i));
				xmlScene.setAttribute("color", String.valueOf(scenes[i].getColor()));
				scenes[i].save(xmlScene);
				scenes[i].saveTiming(xmlScene);
				root.appendChild(xmlScene);
			}
		}		
	}

	public int getFPS() {
		//TODO sync fps with current project
		return 30;
	}
	
	/**
	 * With the fixed 30 fps this is about 0.0333 seconds.
	 */
	public float getFrameLength() {
		return 1.0f/getFPS();
	}
	
	/**
	 * When snapping is enabled the time is cut down to the start of its frame before it reaches
	 * the timer.
	 */
	public void setTime(float t) {
		if(Settings.snapToFrames)
			setTimeFrames(t);
		else
			getTimer().setTime(t);
	}
	
	/**
	 * Rounds to the nearest frame. For example, t = 1.06 gives 31.8 frames, which rounds to 32 and
	 * returns about 1.0667.
	 */
	public float getFrameSnapedTime(float t) {
		int currentFrame = Math.round(t / getFrameLength());		
		return currentFrame * getFrameLength();
	}
	
	/**
	 * Truncates instead of rounding. The same t = 1.06 becomes frame 31, so the timer is set to
	 * about 1.0333 and 31 is returned.
	 */
	private int setTimeFrames(float t) {
		int currentFrame = (int) (t / getFrameLength());
		getProject().getTimer().setTime(currentFrame * getFrameLength());
		return currentFrame;
	}
	
	public boolean getSoundMute() {
		return mute;
	}
	
	public void setSoundMute(boolean b) {
		mute = b;
	}

	public void setAudioSystem(AudioSystem audio) {
		this.audioSystem = audio;			
	}
	
	public AudioSystem getAudioSystem() {
		return audioSystem;
	}

	public EffectManager getEffectManager() {
		return effectManager;
	}

	/**
	 * renders every scene and every 3d resource once to force loading
	 */
	public void preInitializeAll(GLWindow win){
		for (int i = 0; i < getProject().getNumScenes(); i++) {
			GL11.glClear( GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_COLOR_BUFFER_BIT );
			win.renderScene(getProject().getScene(i), false);
			GL11.glClear( GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_COLOR_BUFFER_BIT );
		}
		
		ArrayList<resourceIF> rs = getProject().getResourceManager().getResources(v3d.class);
		for (int i = 0; i < rs.size(); i++){
			((v3d)rs.get(i)).getScene().render(0.3f);
		}
	}
	
}
