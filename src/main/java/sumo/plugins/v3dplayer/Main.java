/*
 * Plays a keyframed 3D scene resource as a plugin. init wires listeners onto the keyframed
 * settings, and render draws the scene each frame with the chosen camera, shake, field of view,
 * roll, shadows and an optional SSAO pass. When the scene selector's keys change, a flag makes a
 * later render rebuild the scene reference and its settings panel through addCustomLines, once the
 * resource reports it is loaded. Scene time comes from one of three timing modes: project time
 * since the last restart key, a scratch fraction of the animation length, or a free-running timer
 * loop. Material and light settings go to XML and come back matched by title, and the addpos
 * tweeners drive random per-mesh position offsets.
 */
package sumo.plugins.v3dplayer;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.Sys;
import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.gui.AbstractLine;
import sumo.gui.lineTypeElements.guiFloat;
import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedBoolean;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.Plugin;
import sumo.plugin.PluginIF;
import sumo.project.Project;
import sumo.resource.types.sShader;
import sumo.resource.types.v3d;
import sumo.v3d.BSpline;
import sumo.v3d.Light;
import sumo.v3d.NodeIF;
import sumo.v3d.Scene;
import sumo.v3d.material.Material;
import sumo.v3d.math.VEC3Tweened;
import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3fkeyframed;
import sumo.v3d.mesh.MeshObject;

import caldaTra.KeyFloat;
import caldaTra.Tweener;
import caldaTra.easing.Cubic;
import caldaTra.easing.EasingIF;
import caldaTra.events.TweenEvent;

public class Main extends Plugin {

	// scene
	public KeyframedResource scene;		//the resource selector
	/**
	 * Fraction of the animation length played in scratch timing mode; the timingMode listener
	 * enables it only in that mode.
	 */
	public Tweener animScratch;

	// camera
	public Tweener camera; // the camera
	public Tweener camShake; // strength of the camera shake
	/**
	 * Stays null until addCustomLines takes it from the loaded resource, so the code that reads it
	 * outside render's guarded block checks for null first.
	 */
	public Scene s = null;
	public Tweener camFOV; // we use them for animations as alternative fov
	public Tweener camRoll; // and roll

	// background and so on
	public KeyframedBoolean background; // render background?
	public KeyframedBoolean cleardepth; // clear depth?
	public KeyframedBoolean animRestart; // should the animation restart after
											// cuts?

	// shadows
	public KeyframedBoolean shadows; // shadows on or off
	public KeyframedBoolean ssao; // screen space ambient occlusion on or off
	private SSAO ssaoRenderer;
	public Tweener shadows_offsetunits; // shadows offset units
	public Tweener shadows_offsetfactor; // shadows offset factor
	public Tweener shadows_opacity; //shadow opacity
	public KeyframedBoolean shadows_lightcam; //shadow tune

	// randomized position offsets for the mesh objects
	public Tweener addposp;
	public Tweener addposy;
	public Tweener addposx;
	public Tweener addposz;
	public Tweener addpostimerange;
	
	/**
	 * Camera index last passed to s.setCam, so the camera is switched only when the tweener value
	 * or the scene's own camera number differs from it.
	 */
	private int oldcam = 0; // internal helpers for the camera

	/**
	 * Offset tracks built in init, with a range of ±50 for the eye and ±20 for the target.
	 */
	Vec3fkeyframed smoothKeys; // the shake tweens
	Vec3fkeyframed smoothKeys2;

	/**
	 * Its integer values 0, 1 and 2 match the titles "normal", "scratch" and "free loop" set in
	 * init.
	 */
	public Tweener timingMode;
	private final static int TIMING_NORMAL = 0;
	private final static int TIMING_SCRATCH = 1;
	private final static int TIMING_FREELOOP = 2;
	
	final PluginIF me = this;

	ArrayList<String> dynamicMaterialsStrings = new ArrayList<String>();
	ArrayList<String> dynamicShader = new ArrayList<String>();
	/**
	 * Parallel lists: entry i of dynamicShaderMaterials pairs with entry i of
	 * dynamicShaderShaders, so both must grow together, as DynamicShaderListener does.
	 */
	ArrayList<Material> dynamicShaderMaterials = new ArrayList<Material>();
	ArrayList<sShader> dynamicShaderShaders = new ArrayList<sShader>();

	@Override
	public String getAuthor() {
		return null;
	}

	@Override
	public float getVersion() {
		return 0;
	}

	/**
	 * this will initialize the plugin
	 */
	@Override
	public void init() {
		// The shake tracks are random and built here once, so the shake path stays the same until
		// init runs again.
		smoothKeys = getCamShake(50f);
		smoothKeys2 = getCamShake(20f);

		// An empty v3d gives later getResource() calls, such as in render and getSubTitle, an
		// object to work with before a file is chosen.
		this.scene.setResource(new v3d());

		// A key change only raises the flag; the rebuild itself waits in render until the resource
		// is loaded.
		this.scene.addKeysChangedListener(new KeyFramesChangedListener() {
			public void keysChanged(KeyFramedIF keyframed) {
				reloadPluginSettings = true;
			}
		});
		
		String[] values = {"normal", "scratch", "free loop" };
		timingMode.setTitleValues(values);
		// Keeps the mode controls in step: scratch uses animScratch, normal uses animRestart, and
		// free loop uses neither.
		timingMode.addTweenEventListener(new TweenEvent(){
			@Override
			public void keysChanged() {
				if (timingMode.getIntValue() == TIMING_NORMAL){
					animScratch.setEnabled(false); 
					animRestart.setEnabled(true);
				}
				else if (timingMode.getIntValue() == TIMING_SCRATCH){
					animScratch.setEnabled(true); 
					animRestart.setEnabled(false);
				}
				else{
					animScratch.setEnabled(false); 
					animRestart.setEnabled(false);
				}
			}

			@Override
			public void finished() {
			}
		});

		// Pushes the toggle to the scene at once when one exists; renderScene also syncs it each
		// frame, which covers changes made while s was still null.
		shadows.addKeysChangedListener(new KeyFramesChangedListener() {
			public void keysChanged(KeyFramedIF keyframed) {
				if (s != null)
					s.setShadows(shadows.getKeyframedValue());
			}
		});

		// Each of these tweeners regenerates every mesh offset when its keys change, because
		// updateMeshPosAdd reads addposp, x, y and z together.
		addposp.addTweenEventListener(new TweenEvent(){
			@Override
			public void keysChanged() {
				updateMeshPosAdd();
			}
			
			@Override
			public void finished() {
			}
		});
		addposy.addTweenEventListener(new TweenEvent(){
			@Override
			public void keysChanged() {
				updateMeshPosAdd();
			}
			
			@Override
			public void finished() {
			}
		});
		addposx.addTweenEventListener(new TweenEvent(){
			@Override
			public void keysChanged() {
				updateMeshPosAdd();
			}
			
			@Override
			public void finished() {
			}
		});
		addposz.addTweenEventListener(new TweenEvent(){
			@Override
			public void keysChanged() {
				updateMeshPosAdd();
			}

			@Override
			public void finished() {
			}
		});
		addpostimerange.addTweenEventListener(new TweenEvent(){
			@Override
			public void keysChanged() {
				updateMeshPosAdd();
			}
			
			@Override
			public void finished() {
			}
		});

	}

	/**
	 * this will render it
	 */
	@Override
	public void render() {
		// Deferred rebuild: if the resource is not loaded yet, the flag stays set and this check
		// repeats on later frames.
		if (this.reloadPluginSettings)
			if (this.scene.getResource().isLoaded())
				addCustomLines();

		// A camera value of -1 skips the whole frame, including the clears below.
		if (camera.getValue() == -1)
			return;

		// OpenGL clamps the clear depth to the range 0 to 1, so this clears depth to 1.
		GL11.glClearDepth(999999);
		if (cleardepth.getKeyframedValue())
			GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		if (background.getKeyframedValue() && s != null) {
			GL11.glClearColor(s.backgroundcolor.x, s.backgroundcolor.y, s.backgroundcolor.z, 1f);
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		}

		if (s != null) {
			if (camera.getValue() != oldcam || camera.getValue() != s.getCamNum()) {
				s.setCam(camera.getIntValue());
				oldcam = camera.getIntValue();
			}
			// Runs before drawing so that each listed material carries its paired shader in this
			// frame.
			setDynamicMaterials();

			// Shake attaches the two random tracks as eye and target offsets scaled by twice the
			// strength, e.g. strength 0.5 gives addMul 1; zero strength detaches them.
			if (camShake.getValue() != 0f) {
				if (s.getCam(camera.getIntValue()) != null) {
					s.getCam(camera.getIntValue()).eyeAdd = smoothKeys;
					s.getCam(camera.getIntValue()).targetAdd = smoothKeys2;
					s.getCam(camera.getIntValue()).addMul = camShake.getValue() * 2;
				}
			} else {
				if (s.getCam(camera.getIntValue()) != null) {
					s.getCam(camera.getIntValue()).eyeAdd = null;
					s.getCam(camera.getIntValue()).targetAdd = null;
				}
			}

			// Field of view and roll are the tweener value times 90, e.g. 0.5 gives 45; when a
			// tweener is disabled, fov -1 or roll 0 is written instead.
			if (s.getCam(camera.getIntValue()) != null) {
				if (camFOV.isEnabled())
					s.getCam(camera.getIntValue()).myfov = 90f * camFOV.getValue();
				else
					s.getCam(camera.getIntValue()).myfov = -1f;
				if (camRoll.isEnabled())
					s.getCam(camera.getIntValue()).roll = 90f * camRoll.getValue();
				else
					s.getCam(camera.getIntValue()).roll = 0f;
			}

			renderScene();

			// Written after drawing, with factor scaled by 4 and units by 8, e.g. tweener value
			// 0.5 gives factor 2 and units 4.
			if (s.shadowed() && s.shadow != null) {
				s.shadow.polyOffsetFactor = shadows_offsetfactor.getValue() * 4;
				s.shadow.polyOffsetUnits = shadows_offsetunits.getValue() * 8;
			}

		}

		// Lighting is turned off on every frame that gets past the camera check, even when no
		// scene is set.
		GL11.glDisable(GL11.GL_LIGHTING);

	}

	/**
	 * Every frame each listed material is set to opacity 0.99 and given its paired shader by
	 * index, so the shader list must be at least as long as the material list or get(i) throws
	 * IndexOutOfBoundsException.
	 */
	private void setDynamicMaterials() {

		for (int i = 0; i < dynamicShaderMaterials.size(); i++) {
			dynamicShaderMaterials.get(i).settings.opacity = 0.99f;
			dynamicShaderMaterials.get(i).sShader = dynamicShaderShaders.get(i);
		}
	}

	float[] biasMatrix = { 0.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.5f, 0.0f, 0.0f, 0.0f, 0.0f, 0.5f, 0.0f, 0.5f, 0.5f, 0.5f,
			1.0f };

	/**
	 * Set by updateMeshPosAdd, so renderScene builds the offsets on its own only once; later
	 * rebuilds come from the tweener key listeners.
	 */
	boolean addPosInited = false;
	
	/**
	 * Called only from render's block where s is non-null; draws the scene at a time chosen by the
	 * timing mode.
	 */
	private void renderScene() {
		if (camera.getIntValue() == -1)
			return;

		//shadows
		if (s.shadowed() != shadows.getKeyframedValue())
			s.setShadows(shadows.getKeyframedValue());

		if (addposp.isEnabled() && !addPosInited)
			updateMeshPosAdd();
		
		// The SSAO helper is created on first use and kept; the scene is then drawn into its
		// framebuffer between preRender and postRender.
		if (ssao.getValue()){
			if (ssaoRenderer == null)
				ssaoRenderer = new SSAO();
			
			ssaoRenderer.preRender();
		}
		
		//run
		if (timingMode.getIntValue() == TIMING_SCRATCH)
			s.render(s.animLength * animScratch.getValue());
		else if (timingMode.getIntValue() == TIMING_FREELOOP){
			// Free loop divides the system timer by 1000 and wraps it into the animation length,
			// e.g. 12.5 with length 10 gives 2.5, regardless of project time.
			float f = Sys.getTime() / 1000f;
			f = f % s.animLength;
			
			s.render(f);
		}
		else{
			// Normal: the time since the animRestart key that getKey returns for the current
			// project time, e.g. project time 7 with that key at 5 renders time 2.
			float f = Project.getProject().getTime()
				- animRestart.getKey(Project.getProject().getTime()).getTime();

			s.render(f);
		}
		
		// After the scene is drawn into the framebuffer, the occlusion result is composited onto
		// the screen.
		if (ssao.getValue()){
			ssaoRenderer.postRender();
			ssaoRenderer.render();
		}
	}

	
	/**
	 * Builds a random 3D shake path: 100 control points with each component uniform in [-max,
	 * max), e.g. max 50 and random 0.25 give 0.25*100-50 = -25, smoothed by a BSpline at
	 * resolution 5. Smoothed point i becomes a key at time i/20 on all three axes, so 20 points
	 * span one time unit.
	 */
	public Vec3fkeyframed getCamShake(float max) {
		// PART 1
		ArrayList<Vec3f> points = new ArrayList<Vec3f>();

		
		for (int i = 0; i < 100; i++)
			points.add(new Vec3f(((float) Math.random()) * max * 2f - max, ((float) Math.random()) * max * 2f - max,
					((float) Math.random()) * max * 2f - max));

		BSpline spline = new BSpline(points);
		spline.setResolution(5);
		spline.calc();

		ArrayList<Vec3f> smoothPoints = spline.getSmoothedPoints();

		// PART 2
		Vec3fkeyframed smoothKeys = new Vec3fkeyframed();
		for (int i = 0; i < smoothPoints.size(); i++) {
			float time = ((float) i) / 20f;
			smoothKeys.x.setValue(time, smoothPoints.get(i).x);
			smoothKeys.y.setValue(time, smoothPoints.get(i).y);
			smoothKeys.z.setValue(time, smoothPoints.get(i).z);
		}

		return smoothKeys;
	}

	/**
	 * Every setting line made for the current scene; addCustomLines clears it on each rebuild.
	 */
	ArrayList<AbstractLine> lines = new ArrayList<AbstractLine>();
	AbstractLine folderLight0 = null;
	AbstractLine folderMaterial = null;

	/**
	 * Last element passed to loadXML, kept so addCustomLines can apply it to a newly built scene.
	 */
	public Element XMLSettings;

	/**
	 * Creates the "materials" folder once per scene. Each material then adds a title line plus 11
	 * float lines: emission, shininess, and RGB for diffuse, ambient and specular.
	 */
	private void addMaterialLine(Material m) {

		if (this.folderMaterial == null) {
			folderMaterial = new AbstractLine(this.getAbstractLine(), this.getAbstractLine().pluginPanel, this, AbstractLine.TYPE_PLUGIN_SUBTITLE,
					"materials", null);
			this.getAbstractLine().childs.add(folderMaterial);
		}
		// Title and value lines are all children of the one shared folder, so the materials follow
		// one another in a single list.
		AbstractLine alMaterial = new AbstractLine(this.getAbstractLine(), this.getAbstractLine().pluginPanel, this, AbstractLine.TYPE_PLUGIN_SUBTITLE,
				m.title, null);
		lines.add(alMaterial);
		this.folderMaterial.childs.add(alMaterial);

		AbstractLine alEmission = new AbstractLine(this.getAbstractLine(), this.getAbstractLine().pluginPanel, this, AbstractLine.TYPE_BASIC,
				"emission", new guiFloat(m.settings.emission));
		lines.add(alEmission);
		this.folderMaterial.childs.add(alEmission);

		AbstractLine alShininess = new AbstractLine(this.getAbstractLine(), this.getAbstractLine().pluginPanel, this, AbstractLine.TYPE_BASIC,
				"shininess", new guiFloat(m.settings.shininess));
		lines.add(alShininess);
		this.folderMaterial.childs.add(alShininess);

		AbstractLine alColorr = new AbstractLine(this.getAbstractLine(), this.getAbstractLine().pluginPanel, this, AbstractLine.TYPE_BASIC,
				"diff_r", new guiFloat(m.settings.colorDiffuse.x));
		lines.add(alColorr);
		this.folderMaterial.childs.add(alColorr);

		AbstractLine alColorg = new AbstractLine(this.getAbstractLine(), this.getAbstractLine().pluginPanel, this, AbstractLine.TYPE_BASIC,
				"diff_g", new guiFloat(m.settings.colorDiffuse.y));
		lines.add(alColorg);
		this.folderMaterial.childs.add(alColorg);

		AbstractLine alColorb = new AbstractLine(this.getAbstractLine(), this.getAbstractLine().pluginPanel, this, AbstractLine.TYPE_BASIC,
				"diff_b", new guiFloat(m.settings.colorDiffuse.z));
		lines.add(alColorb);
		this.folderMaterial.childs.add(alColorb);

		// ambient
		AbstractLine alColorAmbientr = new AbstractLine(this.getAbstractLine(), this.getAbstractLine().pluginPanel,
				this, AbstractLine.TYPE_BASIC, "ambi_r", new guiFloat(m.settings.colorAmbient.x));
		lines.add(alColorAmbientr);
		this.folderMaterial.childs.add(alColorAmbientr);

		AbstractLine alColorAmbientg = new AbstractLine(this.getAbstractLine(), this.getAbstractLine().pluginPanel,
				this, AbstractLine.TYPE_BASIC, "ambi_g", new guiFloat(m.settings.colorAmbient.y));
		lines.add(alColorAmbientg);
		this.folderMaterial.childs.add(alColorAmbientg);

		AbstractLine alColorAmbientb = new AbstractLine(this.getAbstractLine(), this.getAbstractLine().pluginPanel,
				this, AbstractLine.TYPE_BASIC, "ambi_b", new guiFloat(m.settings.colorAmbient.z));
		lines.add(alColorAmbientb);
		this.folderMaterial.childs.add(alColorAmbientb);

		// spec
		AbstractLine alColorSpecularr = new AbstractLine(this.getAbstractLine(), this.getAbstractLine().pluginPanel,
				this, AbstractLine.TYPE_BASIC, "spec_r", new guiFloat(m.settings.colorSpecular.x));
		lines.add(alColorSpecularr);
		this.folderMaterial.childs.add(alColorSpecularr);

		AbstractLine alColorSpecularg = new AbstractLine(this.getAbstractLine(), this.getAbstractLine().pluginPanel,
				this, AbstractLine.TYPE_BASIC, "spec_g", new guiFloat(m.settings.colorSpecular.y));
		lines.add(alColorSpecularg);
		this.folderMaterial.childs.add(alColorSpecularg);

		AbstractLine alColorSpecularb = new AbstractLine(this.getAbstractLine(), this.getAbstractLine().pluginPanel,
				this, AbstractLine.TYPE_BASIC, "spec_b", new guiFloat(m.settings.colorSpecular.z));
		lines.add(alColorSpecularb);
		this.folderMaterial.childs.add(alColorSpecularb);
	}

	@Override
	public void saveXML(Element root) {
		// Writes nothing until a scene is built; otherwise it writes the settings of every
		// material, then every light, under root, for loadXML to match by title.
		if (this.s == null)
			return;
		for (Material m : s.getMaterials())
			m.settings.saveXML(root);
		
		for (Light l : s.getLights())
			l.saveXML(root);
		
	}

	@Override
	public void loadXML(Element root) {
		if (root == null)
			return;
		// Stored even when the resource is not yet loaded or its scene not yet built; addCustomLines
		// applies it then. Materials and lights are matched by their title attribute, and titles
		// not in the scene are ignored.
		XMLSettings = root;
		if (this.scene.getResource().isLoaded() && this.s != null) {
			// me is this, so the cast reads the XMLSettings just set above.
			NodeList nl = ((Main) me).XMLSettings.getElementsByTagName("materialsettings");
			
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				String matTitle = e.getAttribute("title");
				
				Material m = this.s.getMaterialByTitle(matTitle);
				if (m != null)
					m.settings.loadXML(e);
			}
			
			nl = ((Main) me).XMLSettings.getElementsByTagName("light");
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				String lightTitle = e.getAttribute("title");
				
				Light l = this.s.getLightByTitle(lightTitle);
				if (l != null)
					l.loadXML(e);
			}
		}
	}

	@Override
	public String getSubTitle() {
		// Shows the selected file name as the plugin's subtitle, or null when there is no scene
		// selector.
		if (scene != null)
			return this.scene.getResource().getFilename();
		else
			return null;
	}

	/**
	 * Raised by the scene selector's key listener and cleared at the end of addCustomLines.
	 */
	private boolean reloadPluginSettings = false;
	
	/**
	 * With addposp enabled, each mesh gets a new cubic-eased track holding one key per key of each
	 * enabled axis tweener, at that key's time plus a random delay in [0,1), valued (pos*5 +
	 * r*pos*30) times the key value. E.g. pos.x 2, r 0.5 and key value 1 give (10+30)*1 = 40; a
	 * mesh at 0 on an axis gets no offset there. With addposp disabled every offset is cleared.
	 */
	private void updateMeshPosAdd(){
		if (s == null)
			return;
		// Marked done even when no axis is enabled, so renderScene does not call this again every
		// frame.
		addPosInited = true;
		List<NodeIF> nodes = s.getMeshObjectNodes();
		int count = 0;
		for (NodeIF nodeIF : nodes) {
			// Each node from getMeshObjectNodes is cast to MeshObject; any other node type would
			// throw ClassCastException.
			MeshObject o = (MeshObject)nodeIF;
			
			if (addposp.isEnabled()){
				// A new track on each call drops the old random keys, so every regeneration
				// changes all offsets.
				o.posAdd = new VEC3Tweened(new Cubic(), Project.getProject().getTimer());
				
				if (addposx.isEnabled()){
					KeyFloat[] keys = addposx.getKeys();
					for (int j = 0; j < keys.length; j++) {
						float f = (float)((o.pos.x * 5f) + Math.random() * o.pos.x * 30.0) * keys[j].getValue();
						float t = (float)Math.random();
						o.posAdd.x.set(keys[j].getTime() + t , f, EasingIF.IN_OUT);
						
						System.out.println(addpostimerange.getValue() + "!!!!!!!!!!" + t);
					}
					o.posAdd.x.printKeys();
				}
				if (addposy.isEnabled()){
					KeyFloat[] keys = addposy.getKeys();
					for (int j = 0; j < keys.length; j++) {
						float f = (float)((o.pos.y * 5f) + Math.random() * o.pos.y * 30.0) * keys[j].getValue();
						float t = (float)Math.random();
						o.posAdd.y.set(keys[j].getTime() + t , f, EasingIF.IN_OUT);
					}
				}
				if (addposz.isEnabled()){
					KeyFloat[] keys = addposz.getKeys();
					for (int j = 0; j < keys.length; j++) {
						float f = (float)((o.pos.z * 5f) + Math.random() * o.pos.z * 30.0) * keys[j].getValue();
						float t = (float)Math.random();
						o.posAdd.z.set(keys[j].getTime() + t , f, EasingIF.IN_OUT);
					}
				}
			}
			else
				o.posAdd = null;
		}
		
		
	}
	
	/**
	 * Rebuilds the scene reference and settings panel from the loaded resource: old folders go
	 * first, s is set before anything reads it, the lines are built, the stored XML is applied to
	 * the new scene, and the panel is rebuilt from the new children.
	 */
	void addCustomLines() {

		// The lines of a previous scene go, so a rebuild does not add them twice.
		this.getAbstractLine().childs.remove(folderMaterial);
		this.getAbstractLine().childs.remove(folderLight0);
		folderMaterial = null;
		lines.clear();

		s = ((v3d) this.scene.getResource()).getScene();
		// Pushes the current shadow toggle into the new scene before any frame draws it.
		s.setShadows(shadows.getKeyframedValue());

		// The camera choices follow the new scene's camera titles.
		this.camera.setTitleValues(s.getCameraTitles());

		for (Material m : s.getMaterials())
			this.addMaterialLine(m);
		try {
			// Light lines are built only in GUI mode, but the stored XML below is applied in both
			// modes.
			if (Project.guimode) {
				this.folderLight0 = new AbstractLine(this.getAbstractLine(), this.getAbstractLine().pluginPanel, me, AbstractLine.TYPE_PLUGIN_SUBTITLE,
						"light 0", null);
				this.getAbstractLine().childs.add(folderLight0);

				// light
				AbstractLine allc = new AbstractLine(folderLight0, this.getAbstractLine().pluginPanel, me, AbstractLine.TYPE_BASIC,
						"constant att", new guiFloat(s.getLight().attenuationConstant));
				AbstractLine allq = new AbstractLine(folderLight0, this.getAbstractLine().pluginPanel, me, AbstractLine.TYPE_BASIC,
						"quadrativ att", new guiFloat(s.getLight().attenuationQuadratic));
				AbstractLine alll = new AbstractLine(folderLight0, this.getAbstractLine().pluginPanel, me, AbstractLine.TYPE_BASIC,
						"linear att", new guiFloat(s.getLight().attenuationLinear));

				lines.add(allc);
				this.folderLight0.childs.add(allc);
				lines.add(allq);
				this.folderLight0.childs.add(allq);
				lines.add(alll);
				this.folderLight0.childs.add(alll);

				// diffuse
				AbstractLine alColorDiffr = new AbstractLine(this.getAbstractLine(),
						this.getAbstractLine().pluginPanel, this, AbstractLine.TYPE_BASIC, "diff_r", new guiFloat(
								s.getLight().colorDiffuse.x));
				lines.add(alColorDiffr);
				this.folderLight0.childs.add(alColorDiffr);

				AbstractLine alColorDiffg = new AbstractLine(this.getAbstractLine(),
						this.getAbstractLine().pluginPanel, this, AbstractLine.TYPE_BASIC, "diff_g", new guiFloat(
								s.getLight().colorDiffuse.y));
				lines.add(alColorDiffg);
				this.folderLight0.childs.add(alColorDiffg);

				AbstractLine alColorDiffb = new AbstractLine(this.getAbstractLine(),
						this.getAbstractLine().pluginPanel, this, AbstractLine.TYPE_BASIC, "diff_b", new guiFloat(
								s.getLight().colorDiffuse.z));
				lines.add(alColorDiffb);
				this.folderLight0.childs.add(alColorDiffb);

				// ambient
				AbstractLine alColorAmbr = new AbstractLine(this.getAbstractLine(),
						this.getAbstractLine().pluginPanel, this, AbstractLine.TYPE_BASIC, "ambi_r", new guiFloat(
								s.getLight().colorAmbient.x));
				lines.add(alColorAmbr);
				this.folderLight0.childs.add(alColorAmbr);

				AbstractLine alColorAmbg = new AbstractLine(this.getAbstractLine(),
						this.getAbstractLine().pluginPanel, this, AbstractLine.TYPE_BASIC, "ambi_g", new guiFloat(
								s.getLight().colorAmbient.y));
				lines.add(alColorAmbg);
				this.folderLight0.childs.add(alColorAmbg);

				AbstractLine alColorAmbb = new AbstractLine(this.getAbstractLine(),
						this.getAbstractLine().pluginPanel, this, AbstractLine.TYPE_BASIC, "ambi_b", new guiFloat(
								s.getLight().colorAmbient.z));
				lines.add(alColorAmbb);
				this.folderLight0.childs.add(alColorAmbb);
				
				//specular
				AbstractLine alColorSpecr = new AbstractLine(this.getAbstractLine(),
						this.getAbstractLine().pluginPanel, this, AbstractLine.TYPE_BASIC, "spec_r", new guiFloat(
								s.getLight().colorSpecular.x));
				lines.add(alColorSpecr);
				this.folderLight0.childs.add(alColorSpecr);

				AbstractLine alColorSpecg = new AbstractLine(this.getAbstractLine(),
						this.getAbstractLine().pluginPanel, this, AbstractLine.TYPE_BASIC, "spec_g", new guiFloat(
								s.getLight().colorSpecular.y));
				lines.add(alColorSpecg);
				this.folderLight0.childs.add(alColorSpecg);

				AbstractLine alColorSpecb = new AbstractLine(this.getAbstractLine(),
						this.getAbstractLine().pluginPanel, this, AbstractLine.TYPE_BASIC, "spec_b", new guiFloat(
								s.getLight().colorSpecular.z));
				lines.add(alColorSpecb);
				this.folderLight0.childs.add(alColorSpecb);
			}
			// Runs after s is replaced, so saved material and light values override the ones just
			// loaded; an exception here or in the light lines is printed and the rebuild goes on.
			this.loadXML(this.XMLSettings);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.dynamicMaterialsStrings.clear();
		this.dynamicShader.clear();

		this.getAbstractLine().rebuildPluginPanel();

		// Cleared last, so an exception escaping outside the try leaves the flag set and render
		// tries again next frame.
		reloadPluginSettings = false;

	}

}
