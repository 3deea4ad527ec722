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

/**
 * Base for plugins. It holds the variables found by reflection, the GUI state and an optional
 * effect shader with its GUI lines.
 */
public abstract class Plugin implements PluginIF {
	
	private PluginConfig config; 
	
	ArrayList<EffectConfig> effects = new ArrayList<EffectConfig>();
	/**
	 * Shared by all plugins. IDs start at 1, and each initVariables call takes a new one.
	 */
	static int guiIdCounter = 0;

	boolean isMinimized = false;
	boolean isVisible = true;
	
	ArrayList<PluginButton> pluginButtons = new ArrayList<PluginButton>();
	
	AbstractLine abstractLine = null;

	/**
	 * Stays -1 until setFrameBuffer is called, and is saved as is.
	 */
	private int renderFrameBuffer = -1;
	
	int guiID = 0;
	
	public void setConfig(PluginConfig config){
		this.config = config;
	}
	
	public PluginConfig getConfig(){
		return config;
	}
	
	public String getName(){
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
	public void setPlugKeys(String fieldname, boolean keyframed, Object keys, int i){}
	@Override
	public void setResource(String title, String filename, String path){}
	@Override
	public void setValue(String title, boolean booleanvalue){}
	
	public int getID(){
		return guiID;
	}
	
	/**
	 * Every public field whose type name contains one of the markers gets a fresh instance,
	 * overwriting any value assigned earlier. The field is set before it is named and registered.
	 * A failure is logged and the scan moves on to the next field.
	 */
	public void initVariables(){
		guiIdCounter ++;
		guiID = guiIdCounter;
		Field publicFields[] = this.getClass().getFields();
		
		for(int i = 0; i < publicFields.length; i++){
			
			if(publicFields[i].getType().toString().replaceFirst("class ","").contains("weener")){
				try {
					Tweener tweener = new Tweener(new Linear());
					tweener.setKeyframed(false);
					tweener.setTimer(Project.getProject().getTimer());
					publicFields[i].set(this, tweener);
					tweener.setName(publicFields[i].getName());
					addVariable(tweener);
					// Initial Tweener key: value 0.5 at time 0.
					tweener.set(0 , 0.5f);
				} catch (Exception e) {
					Logger.log(this.getClass(), e);
				}
			}
			
			if(publicFields[i].getType().toString().replaceFirst("class ","").contains(KeyframedInt.classSimpleName)){
				try {
					KeyframedInt keyframedInt = new KeyframedInt();
					keyframedInt.setKeyframingEnabled(true);
					publicFields[i].set(this, keyframedInt);
					keyframedInt.setName(publicFields[i].getName());
					addVariable(keyframedInt);
				} catch (Exception e) {
					Logger.log(this.getClass(), e);
				}
			}

			if(publicFields[i].getType().toString().replaceFirst("class ","").contains(KeyframedBoolean.classSimpleName)){
				try {
					KeyframedBoolean keyframedBoolean = new KeyframedBoolean();
					keyframedBoolean.setKeyframingEnabled(true);
					publicFields[i].set(this, keyframedBoolean);
					keyframedBoolean.setName(publicFields[i].getName());
					addVariable(keyframedBoolean);
				} catch (Exception e) {
					Logger.log(this.getClass(), e);
				}
			}

			if(publicFields[i].getType().toString().replaceFirst("class ","").contains(KeyframedResource.classSimpleName)){
				try {
					KeyframedResource keyframedResource = new KeyframedResource();
					keyframedResource.setKeyframingEnabled(false);
					publicFields[i].set(this, keyframedResource);
					keyframedResource.setName(publicFields[i].getName());
					addVariable(keyframedResource);
				} catch (Exception e) {
					Logger.log(this.getClass(), e);
				}
			}
		}
	}
	
	/**
	 * returns if the plugin is minimized within PluginPanelGUI
	 */
	public boolean isMinimized(){
		return isMinimized;
	}
	
	/**
	 * set minimized status for PluginPanelGui
	 */
	public void setMinimized(boolean minimized){
		this.isMinimized = minimized;
	}
	
	/**
	 * returns whether this plugin is visible/rendered, or hidden
	 */
	public boolean isVisible(){
		return isVisible;
	}
	
	public void setVisible(boolean isVisible){
		this.isVisible = isVisible;
	}

	public int getFrameBuffer() {
		return renderFrameBuffer;
	}

	public void setFrameBuffer(int frameBuffer) {
		this.renderFrameBuffer = frameBuffer;
	}
	
	ArrayList<Object> vars = new ArrayList<Object>();
	
	public void addVariable(Object v){
		vars.add(v);
	}
	
	/**
	 * Compares with equals and replaces every matching entry, not only the first.
	 */
	public void replaceVariable(Object kf, Tweener tween){
		for(int i = 0; i < vars.size(); i++){
			if(vars.get(i).equals(kf)){
				vars.set(i, tween);
			}
		}
	}
	
	/**
	 * Returns an array copy, so callers cannot change the list through it.
	 */
	public Object[] getVariables(){
		return vars.toArray();
	}
	
	/**
	 * Returns the first keyframed value or Tweener with that name, or null. Other entries are
	 * never matched.
	 */
	public Object getVariable(String title){
		for(int i = 0; i < vars.size(); i++){
			Object item = vars.get(i);
			if((item instanceof KeyframedFloat) || (item instanceof KeyframedInt) || (item instanceof KeyframedBoolean) || (item instanceof KeyframedResource)){
				if(((KeyFramedIF)vars.get(i)).getName().equals(title)){
					return vars.get(i);
				}
			}
			else {
				if(item instanceof Tweener){
					if((((Tweener)vars.get(i)).getName().equals(title))){
						return vars.get(i);
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * Requires the abstract line to be set, because Tweener output reads its line height. Only
	 * Tweener, KeyframedBoolean and KeyframedResource entries are written by this loop.
	 */
	public void save(Element root){
		Element xmlPlug = root.getOwnerDocument().createElement("plugin");
		xmlPlug.setAttribute("class", getConfig().getClassName());
		xmlPlug.setAttribute("visible", String.valueOf(isVisible()));
		xmlPlug.setAttribute("minimized", String.valueOf(isMinimized()));
		saveEffectXML(xmlPlug);
		xmlPlug.setAttribute("framebuffer", String.valueOf(getFrameBuffer()));
		for(int i = 0; i < vars.size(); i++){
			Object item = vars.get(i);
			if(item instanceof Tweener){
				Element tweenElement = TweenerXML.toXML(xmlPlug, (Tweener)item);
				((Element)tweenElement.getFirstChild()).setAttribute("height", String.valueOf(getAbstractLine().drawableLine.getLineHeight()));
				xmlPlug.appendChild(tweenElement);
			}
			else if (item instanceof KeyframedBoolean){
				((KeyframedBoolean) item).save(xmlPlug);
			} else if (item instanceof KeyframedResource){
				((KeyframedResource) item).save(xmlPlug);
			}
		}
		root.appendChild(xmlPlug);
	
		// Plugin-specific settings go into their own child element, after the shared attributes
		// and variables.
		Element xmlPlugExtra = root.getOwnerDocument().createElement("pluginsettings");
		saveXML(xmlPlugExtra);
		xmlPlug.appendChild(xmlPlugExtra);
	}
	
	public void setAbstractLine(AbstractLine newline) {
		abstractLine = newline; 
	}

	public AbstractLine getAbstractLine() {
		return abstractLine;
	}

	public String getSubTitle(){
		return null;
	}

	/**
	 * Adds a plugin button to the titlebar similar to minimized and visible.
	 * 
	 * @param but
	 */
	public void addPluginButton(PluginButton but) {
		pluginButtons.add(but);
	}
	
	public ArrayList<PluginButton> getPluginButtons(){
		return pluginButtons;
	}

	public void addEffect(EffectConfig effectConfig) {
		effects.add(effectConfig);
		// type 1 effects are shader parts added to the plugin's effect shader
		if(effectConfig.getType() == 1) {
			if(effectShader == null) {
				initShader(null);
			}
			effectShader.addPart(effectConfig.getShaderPart());
			effectLinesNeedUpdate = true;
		}
	}
	
	/**
	 * True as soon as a shader exists. That includes one created by a first render or a load, even
	 * with no type 1 effect.
	 */
	public boolean hasEffects(){
		return effectShader != null;
	}
	
	private boolean effectLinesNeedUpdate = false;

	private SumoShader effectShader;

	private ArrayList<ShaderVariable> updateFloats = new ArrayList<ShaderVariable>();
	private ArrayList<ShaderVariable> updateInts = new ArrayList<ShaderVariable>();

	private AbstractLine effectFolder;

	sShader shaderResource;
	
	/**
	 * Draws fbo's texture through the effect shader as a 2D full-screen quad, then returns to 3D
	 * and clears depth. The first call creates the shader if none exists yet.
	 */
	public void renderShaderEffects(FBO fbo) {
		GL11.glColor4f(1, 1, 1, 1f);
		FBOManager.glViewport();

		GL11.glLoadIdentity();
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		common.switchTo2d();
		GL11.glLoadIdentity();
		if(effectShader == null) {
			initShader(null);
		}
		if(effectLinesNeedUpdate) {
			updateEffectLines();
		}
		GL11.glDisable(GL11.GL_COLOR_MATERIAL);
		GL11.glDisable(GL11.GL_BLEND);
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		boolean useEffectShader = true;
		// Enable Shader
		if(useEffectShader){
			effectShader.bind();
	
			for(ShaderVariable v: updateFloats) {
				// Only float uniforms are uploaded each frame.
				effectShader.setUniform1f(v.getLoc(effectShader), v.getKeyframed().getValue());
			}
	
			// The source image is bound to texture unit 0 under the uniform name "_ctex00".
			effectShader.setMultiTexture(0, fbo.getTexture()
					.getID(), "_ctex00");
		}
		// Render Fullscreen Rect
		FullScreenRect.draw(fbo.getTexture());
	
		// Disable Shader
		if(useEffectShader){
			effectShader.unbind();
		}
		
		common.switchTo3d();
		FBOManager.glViewport();

		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		GL11.glClearColor(0f, 0f, 0f, 1.0f);
		
	}
	
	public sShader getShaderResource(){
		return shaderResource;
	}
	
	/**
	 * With a resource, the loaded shader is reused. Otherwise a new shader with a "texture" part
	 * is registered under "shader_" plus a random UUID, the name saveEffectXML writes and
	 * loadEffectXML looks up.
	 */
	private void initShader(sShader resource) {
		if(resource!=null){
			shaderResource = resource;
			effectShader = resource.getSumoShader();
			effectShader.alpha = true;
			effectLinesNeedUpdate = true;
		} else {
			effectShader = new SumoShader();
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
	 * Requires the abstract line to be set. The effects folder is attached once, and later calls
	 * only rebuild its children: one float line per uniform of every shader part.
	 */
	void updateEffectLines() {
		// folder line (type 2) holding one float line (type 0) per shader uniform
		if(effectFolder == null) {
			effectFolder = new AbstractLine(getAbstractLine(),
					getAbstractLine().pluginPanel, this, 2,
					"effects", null);
			getAbstractLine().childs.add(effectFolder);
		}else {
			effectFolder.childs.clear();
		}

		for (ShaderPartProgram part : effectShader.getProgramms()) {
			for (ShaderVariable v : part.getUniforms()) {
				guiLineTypeIF control = null;
				control = new guiFloat(v.getKeyframed());
				v.getKeyframed().setName(v.getName());
				AbstractLine childLine = new AbstractLine(getAbstractLine(), getAbstractLine().pluginPanel,
						this, 0, v.getName(), control);
				effectFolder.childs.add(childLine);
				updateFloats.add(v);
			}
		}

		getAbstractLine().rebuildPluginPanel();
		effectLinesNeedUpdate = false;

	}
	
	public int getNumEffects() {
		return effects.size();
	}

	public ArrayList<EffectConfig> getEffects() {
		return effects;
	}
	
	/**
	 * Effect configs are written as siblings of the effects element inside root, not inside it.
	 */
	public void saveEffectXML(Element root) {
		if(hasEffects()) {
			Element fx = root.getOwnerDocument().createElement("effects");
			fx.setAttribute("shaderfilename", shaderResource.getFilename());
			root.appendChild(fx);
			for(EffectConfig cfg : effects) {
				cfg.saveXML(root);
			}
		}
	}
	
	/**
	 * Only the first effects element found among all descendants is used. If no resource has that
	 * filename, initShader receives null and builds a fresh shader.
	 */
	public void loadEffectXML(Element root) {
		NodeList effectNodes = root.getElementsByTagName("effects");
		if(effectNodes.getLength() > 0) {
			Element effectElement = (Element) effectNodes.item(0);
			String shaderFilename = effectElement.getAttribute("shaderfilename");
			initShader((sShader) Project.getProject().getResourceManager().getResourceByFileName(shaderFilename));
		}
	}
}
