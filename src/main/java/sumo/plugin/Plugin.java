/*
 * Base class for plugins. It turns a subclass's public keyframe and tween fields into named,
 * registered variables, tracks panel state such as visibility and minimizing, writes all of it to
 * XML, and runs an optional post-processing shader built from effect parts. PluginManager sets the
 * config and then calls initVariables, which fills the variable list that getVariable, save and
 * replaceVariable later work on. All effects share one lazily created shader. Adding a shader-part
 * effect only marks the GUI lines stale, and the next renderShaderEffects call rebuilds them
 * before drawing the framebuffer texture through the shader.
 */
package sumo.plugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.UUID;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.effects.EffectConfig;
import sumo.gui.AbstractLine;
import sumo.gui.detail.Elements.PluginButton;
import sumo.gui.lineTypeElements.guiFloat;
import sumo.gui.lineTypeElements.guiLineTypeIF;
import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyframedBoolean;
import sumo.keyframing.KeyframedFloat;
import sumo.keyframing.KeyframedInt;
import sumo.keyframing.KeyframedResource;
import sumo.logger.Logger;
import sumo.opengl.FBO;
import sumo.opengl.FBOManager;
import sumo.opengl.FullScreenRect;
import sumo.opengl.common;
import sumo.project.Project;
import sumo.resource.types.sShader;
import sumo.shader.ShaderPartProgram;
import sumo.shader.ShaderVariable;
import sumo.shader.SumoShader;

import caldaTra.Tweener;
import caldaTra.TweenerXML;
import caldaTra.easing.Linear;

public abstract class Plugin implements PluginIF{
	
	private PluginConfig config;
	/**
	 * Every added effect is kept here, but only type 1 effects change the shader; saveEffectXML
	 * writes all of them.
	 */
	ArrayList<EffectConfig> effects = new ArrayList<EffectConfig>();;
	
	/**
	 * Shared by all plugin instances; initVariables increments it before use, so the first plugin
	 * gets ID 1, the second 2, and so on.
	 */
	static int guiIdCounter = 0;

	public void setConfig(PluginConfig config) {
		this.config = config;
	}

	public PluginConfig getConfig() {
		return config;
	}
	
	/**
	 * Throws if no config has been set yet; PluginManager sets it right after creating the
	 * instance.
	 */
	public String getName() {
		return config.getName();
	}
	
	@Override
	public abstract float getVersion();
	@Override
	public abstract String getAuthor();
	@Override
	public abstract void render();
	@Override
	public abstract void init();
	
	@Override
	public abstract void saveXML(Element root);
	@Override
	public abstract void loadXML(Element root);
	
	@Override
	public void setPlugKeys(String fieldname, boolean keyframed, Object keys, int keyoffset){}
	
	@Override
	public void setResource(String title, String filename, String path){}
	@Override
	public void setValue(String title, boolean booleanvalue) {
	}
	
	int guiID=0; // unique ID per plugin instance
	public int getID() {
		return guiID;
	}

	/**
	 * Scans public fields, including inherited ones. For each field whose type name matches a
	 * known variable kind, it replaces the field's value with a fresh instance named after the
	 * field and registers it, so any value the subclass assigned earlier is overwritten. A
	 * reflection failure is logged and that field is skipped; since the field is set before
	 * registration, a failing set leaves it unregistered. Calling this again assigns a new ID and
	 * registers a second set of objects, because vars is never cleared.
	 */
	public void initVariables() {
		
		// register public vars for keyframing
		guiIdCounter++;
		guiID = guiIdCounter;
		Field fields[] = this.getClass().getFields();
		for(int i=0;i<fields.length;i++) {
			// The type's toString reads "class " plus the qualified name, so the prefix is
			// stripped and the rest is matched by substring. A type name matching several patterns
			// runs each matching block, and the last one decides the field's value.
			if(fields[i].getType().toString().replaceFirst("class ", "").contains("weener")) {
				try {
					Tweener t = new Tweener(new Linear());
					t.setKeyframed(false);
					// Tweens run on the project's shared timer, so the project must exist before
					// initVariables is called.
					t.setTimer(Project.getProject().getTimer());
					fields[i].set(this, t);
					t.setName(fields[i].getName());
					addVariable(t);
					t.set(0f, 0.5f);
				}catch(Exception e) {
					Logger.log(this.getClass(), e);
				}
			}
			if(fields[i].getType().toString().replaceFirst("class ", "").contains(KeyframedInt.classSimpleName)) {
				try {
					KeyframedInt k = new KeyframedInt();
					// Ints, floats and booleans are keyframable; resources below are not.
					k.setKeyframingEnabled(true);
					fields[i].set(this, k);
					k.setName(fields[i].getName());
					addVariable(k);
				}catch(Exception e) {
					Logger.log(this.getClass(), e);
				}
			}
			if(fields[i].getType().toString().replaceFirst("class ", "").contains(KeyframedFloat.classSimpleName)) {
				try {
					KeyframedFloat k = new KeyframedFloat();
					k.setKeyframingEnabled(true);
					fields[i].set(this, k);
					k.setName(fields[i].getName());
					addVariable(k);
				}catch(Exception e) {
					Logger.log(this.getClass(), e);
				}
			}
			if(fields[i].getType().toString().replaceFirst("class ", "").contains(KeyframedBoolean.classSimpleName)) {
				try {
					KeyframedBoolean k = new KeyframedBoolean();
					k.setKeyframingEnabled(true);
					fields[i].set(this, k);
					k.setName(fields[i].getName());
					addVariable(k);
				}catch(Exception e) {
					Logger.log(this.getClass(), e);
				}
			}
			if(fields[i].getType().toString().replaceFirst("class ", "").contains(KeyframedResource.classSimpleName)) {
				try {
					KeyframedResource k = new KeyframedResource();
					k.setKeyframingEnabled(false);
					fields[i].set(this, k);
					k.setName(fields[i].getName());
					addVariable(k);
				}catch(Exception e) {
					Logger.log(this.getClass(), e);
				}
			}
			
		}
	}
		
	
	boolean isMinimized=false;
	
	/**
	 * returns if the plugin is minimized within PluginPanelGUI
	 */
	public boolean isMinimized() {
		return isMinimized;
	}

	/**
	 * set minimized status for PluginPanelGui
	 */
	public void setMinimized(boolean minimized) {
		this.isMinimized = minimized;
	}

	boolean isVisible = true;
		
	/**
	 * returns whether this plugin is visible/rendered, or hidden
	 */
	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	
	/**
	 * Stays -1 until a framebuffer is assigned, and is saved as-is in the framebuffer attribute.
	 */
	private int renderFrameBuffer = -1;

	@Override
	public int getFrameBuffer() {
		return renderFrameBuffer;
	}

	@Override
	public void setFrameBuffer(int frameBuffer) {
		this.renderFrameBuffer = frameBuffer;
	}
	
	/**
	 * Holds the Tweener and Keyframed objects in field order; getVariable, save and
	 * replaceVariable all walk this list.
	 */
	ArrayList<Object> vars = new ArrayList<Object>();
	
	public void addVariable(Object v) {
		vars.add(v);
	}
	
	/**
	 * Swaps every entry equal to kf for the tween in the same position, so save order is kept;
	 * nothing happens if kf is absent.
	 */
	public void replaceVariable(Object kf, Tweener tween) {
		for(int i=0;i<vars.size();i++) {
			if(vars.get(i).equals(kf)) {
				vars.set(i, tween);
			}
		}
	}
	
	@Override
	public Object[] getVariables() {
		return vars.toArray();
	}
	
	/**
	 * Returns the first registered variable whose name equals title, or null; entries of any other
	 * type are never matched.
	 */
	public Object getVariable(String title) {
		for(int i=0;i<vars.size();i++) {
			Object o = vars.get(i);
			if(o instanceof KeyframedFloat || o instanceof KeyframedInt || o instanceof KeyframedBoolean || o instanceof KeyframedResource) {
				if(((KeyFramedIF)vars.get(i)).getName().equals(title)) {
					return vars.get(i);
				}
			}
			if(o instanceof Tweener) {
				if(((Tweener)vars.get(i)).getName().equals(title)) {
					return vars.get(i);
				}
			}
		}
		return null;
	}
	
	/**
	 * Saves every variable type that initVariables creates. Tweeners need the abstract line set,
	 * since its line height is written.
	 */
	public void save(Element root) {
		// Attributes are written first, then effects, then one child per variable in list order,
		// and finally the subclass's own settings.
		Element xmlPlug = root.getOwnerDocument().createElement("plugin");
		xmlPlug.setAttribute("class", getConfig().getClassName());
		xmlPlug.setAttribute("visible", String.valueOf(isVisible()));
		xmlPlug.setAttribute("minimized", String.valueOf(isMinimized()));
		
		//save plugin effects if effects exist
		saveEffectXML(xmlPlug);
		
		xmlPlug.setAttribute("framebuffer", String.valueOf(getFrameBuffer()));
		
		for(int i=0;i<vars.size();i++) {
			Object o = vars.get(i);
			if(o instanceof Tweener) {
				Element el = TweenerXML.toXML(xmlPlug, ((Tweener)o));
				((Element)el.getFirstChild()).setAttribute("height", String.valueOf(getAbstractLine().drawableLine.getLineHeight()));
				xmlPlug.appendChild(el);
			}else if(o instanceof KeyframedBoolean) {
				((KeyframedBoolean)o).save(xmlPlug);
			}else if(o instanceof KeyframedInt) {
				((KeyframedInt)o).save(xmlPlug);
			}else if(o instanceof KeyframedFloat) {
				((KeyframedFloat)o).save(xmlPlug);
			} else if(o instanceof KeyframedResource) {
				((KeyframedResource)o).save(xmlPlug);
			}
		}
		root.appendChild(xmlPlug);
		
		// save plugin specific settings
		Element xmlPlugExtra = root.getOwnerDocument().createElement("pluginsettings");
		// saveXML is the subclass hook; it writes into its own pluginsettings element, not
		// directly into the plugin element.
		saveXML(xmlPlugExtra);
		xmlPlug.appendChild(xmlPlugExtra);
	}
	
	AbstractLine abstractLine = null;

	@Override
	public void setAbstractLine(AbstractLine newline) {
		abstractLine = newline;
	}
	
	public AbstractLine getAbstractLine() {
		return abstractLine;
	}
	
	/**
	 * optional plugin subtitle, null if there is none
	 */
	@Override
	public String getSubTitle() {
		return null;
	}
	
	
	ArrayList<PluginButton> pluginButtons = new ArrayList<PluginButton>();
	
	/**
	 * Adds a plugin button to the titlebar similar to minimized and visible.
	 * 
	 * @param but
	 */
	public void addPluginButton(PluginButton but) {
		pluginButtons.add(but);
	}
	
	public ArrayList<PluginButton> getPluginButtons() {
		return pluginButtons;
	}	
	
	
	///// effect shaders
	
	public void addEffect(EffectConfig effectConfig) {
		// Effects of any other type are only stored in the list.
		effects.add(effectConfig);
		// type 1 effects are shader parts added to the plugin's effect shader
		if(effectConfig.getType() == 1) {
			if(effectShader == null) {
				// On first use this creates the shader, its texture part and a new shader
				// resource.
				initShader(null);
			}
			effectShader.addPart(effectConfig.getShaderPart());
			// The GUI lines are rebuilt lazily on the next renderShaderEffects call.
			effectLinesNeedUpdate = true;
		}
	}
	
	/**
	 * True once any shader exists, including one created by a first render or loaded from XML,
	 * even while the effects list is empty.
	 */
	public boolean hasEffects() {
		return effectShader !=null;
	}
	
	/**
	 * Set whenever the shader's parts change; cleared by updateEffectLines.
	 */
	private boolean effectLinesNeedUpdate = false;
	private SumoShader effectShader;
	/**
	 * Uniforms whose keyframed value is pushed to the shader on every render; filled by
	 * updateEffectLines.
	 */
	private ArrayList<ShaderVariable> updateFloats = new ArrayList<ShaderVariable>();
	private ArrayList<ShaderVariable> updateInts = new ArrayList<ShaderVariable>();
	private AbstractLine effectFolder;
	
	
	/**
	 * Draws the framebuffer's texture through the effect shader onto a full-screen rectangle in 2D
	 * mode, then restores 3D mode and the viewport. Depth is cleared after the pass, so later 3D
	 * drawing starts with an empty depth buffer.
	 */
	public void renderShaderEffects(FBO fbo) {
	    GL11.glColor4f(1, 1, 1, 1);
	    
	    FBOManager.glViewport();
	    GL11.glLoadIdentity();
	    GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
	    
	    common.switchTo2d();
	    
	    GL11.glLoadIdentity();
	    
	    // A plugin without effects still gets a default texture-only shader here.
	    if(effectShader == null) {
	    	initShader(null);
	    }

	    if(effectLinesNeedUpdate ) {
	    	// Runs before binding so that updateFloats lists the current uniforms.
	    	updateEffectLines();
	    }

	    GL11.glDisable(GL11.GL_COLOR_MATERIAL);
	    GL11.glDisable(GL11.GL_BLEND);
	    GL11.glDisable(GL11.GL_LIGHTING);

	    GL11.glEnable(GL11.GL_TEXTURE_2D);

	    // Enable Shader
	    if(true) {
		    effectShader.bind();
		    
		    for(ShaderVariable v: updateFloats) {
		    	// Each uniform gets the current value of its keyframed variable, found by its
		    	// location in this shader.
		    	effectShader.setUniform1f(v.getLoc(effectShader), v.getKeyframed().getValue());
		    }
		    
		    // The source texture goes to unit 0 under the sampler name _ctex00.
		    effectShader.setMultiTexture(0, fbo.getTexture().getID(), "_ctex00");

	    }

	    
	    // Render Fullscreen Rect
	    FullScreenRect.draw(fbo.getTexture());


	    // Disable Shader
	    if(true) {
	    	effectShader.unbind();
	    }
	    
	    common.switchTo3d();
	    
	    FBOManager.glViewport();
	   
	    GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
	    
	    // Leaves the clear color opaque black for the next clear.
	    GL11.glClearColor(0, 0, 0, 1);
	}
	
	sShader shaderResource;
	
	public sShader getShaderResource() {
		return shaderResource;
	}
	/**
	 * Given a resource, it reuses that resource's shader and remembers the resource for saving.
	 * Given null, it creates a shader with a texture part and registers it under a random name,
	 * shader_ followed by a UUID, which saveEffectXML writes and loadEffectXML looks up. Alpha is
	 * enabled on both paths.
	 */
	private void initShader(sShader resource) {
		
		
		if(resource != null) {
			
			// use existing shader resource
			shaderResource = resource;
			this.effectShader = resource.getSumoShader();
			effectShader.alpha = true;
			
			effectLinesNeedUpdate = true;
			
		}else {
			// create new
			this.effectShader = new SumoShader();
			effectShader.alpha = true;
			
			effectShader.addPart("texture"); 
			effectLinesNeedUpdate = true;
			
			String effectsFilename = "shader_" + UUID.randomUUID().toString();
			shaderResource = new sShader();
			shaderResource.setFilename(effectsFilename);
			shaderResource.setShader(effectShader);
			Project.getProject().getResourceManager().add(shaderResource);
		}
		
	}

	/**
	 * Needs the plugin's abstract line. The first call adds an effects folder under it; later
	 * calls empty that folder. The folder is then refilled with one float line per uniform of
	 * every shader part, each bound to that uniform's keyframed value, which is renamed after the
	 * uniform.
	 */
	void updateEffectLines() {
		
		// folder line (a subtitle) holding one float line (a basic line) per shader uniform
		if(effectFolder==null) { // plugin fx folder node
			effectFolder = new AbstractLine(getAbstractLine(), getAbstractLine().pluginPanel, this, AbstractLine.TYPE_PLUGIN_SUBTITLE, "effects", null);
			getAbstractLine().childs.add(effectFolder);
			
		}else {
			effectFolder.childs.clear();
		}
		
		for(ShaderPartProgram p: effectShader.getProgramms()) {
			for(ShaderVariable v: p.getUniforms()) {
				
				guiLineTypeIF control=null;
				
				control = new guiFloat(v.getKeyframed());
				
				v.getKeyframed().setName(v.getName());
				AbstractLine al = new AbstractLine(getAbstractLine(), getAbstractLine().pluginPanel, this, AbstractLine.TYPE_BASIC, v.getName(), control);
				effectFolder.childs.add(al);
				updateFloats.add(v);
			}
		}
		
		// The panel is rebuilt so that the new lines appear.
		getAbstractLine().rebuildPluginPanel();
		effectLinesNeedUpdate = false;
	}
	

	
	public int getNumEffects() {
		return  effects.size();
	}
	
	public ArrayList<EffectConfig> getEffects() {
		return  effects;
	}
	
	/**
	 * Writes nothing when there is no shader. The effects element holds only the shader filename,
	 * and each effect config writes itself into the same root beside it.
	 */
	public void saveEffectXML(Element root) {
		if(hasEffects()) {
			
			Element fx = root.getOwnerDocument().createElement("effects");
			fx.setAttribute("shaderfilename", shaderResource.getFilename());
			root.appendChild(fx);
		
			for(EffectConfig cfg: effects) {
				cfg.saveXML(root);
			}
		}
	}
	
	public void loadEffectXML(Element root) {
		// getElementsByTagName searches all descendants, and only the first effects element is
		// used. If the lookup finds no resource, initShader receives null and creates a new shader
		// instead.
		NodeList nl = root.getElementsByTagName("effects");
		if(nl.getLength() > 0) {
			Element el = (Element)nl.item(0);
			String shaderfn = el.getAttribute("shaderfilename");
			initShader((sShader)Project.getProject().getResourceManager().getResourceByFileName(shaderfn));
		}
	}




	
}
