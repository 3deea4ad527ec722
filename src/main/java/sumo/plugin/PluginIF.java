/*
 * Contract between the application and a plugin, covering identity, rendering, panel state,
 * variable lookup, XML saving and loading, and effect shaders. Plugin implements all of it and
 * leaves only identity, render, init and the saveXML and loadXML hooks to subclasses.
 */
package sumo.plugin;

import java.util.ArrayList;

import org.w3c.dom.Element;

import sumo.effects.EffectConfig;
import sumo.gui.AbstractLine;
import sumo.gui.detail.Elements.PluginButton;
import sumo.opengl.FBO;
import sumo.resource.types.sShader;

import caldaTra.Tweener;

public interface PluginIF {
	public String getName();
	public String getAuthor();
	public float getVersion();
	
	public void render();
	public void init();
	/**
	 * Must run after setConfig and before variables are looked up or saved, which is the order
	 * PluginManager uses.
	 */
	public void initVariables();
	
	public void setValue(String title, boolean val);
	public void setPlugKeys(String title, boolean keyframed, Object target, int keyOffset);
	public void setResource(String title, String filename, String path);
	public void setMinimized(boolean minimized);
	public boolean isMinimized();

	public boolean isVisible();

	public void setVisible(boolean visible);

	public void setConfig(PluginConfig config);

	public PluginConfig getConfig();

	public int getID();

	public void setFrameBuffer(int frameBuffer);
	

	public int getFrameBuffer();

	public Object getVariable(String title);

	public Object[] getVariables();

	/**
	 * save writes the whole plugin element; saveXML and loadXML handle only the plugin's own
	 * settings.
	 */
	public void save(Element e);

	public void setAbstractLine(AbstractLine abstractLine);

	public AbstractLine getAbstractLine();

	public void saveXML(Element root);
	public void loadXML(Element root);

	public String getSubTitle();

	public void addPluginButton(PluginButton but);
	public ArrayList<PluginButton> getPluginButtons();
	
	public void replaceVariable(Object kf, Tweener tween);
	
	public void addEffect(EffectConfig effectConfig);
	
	public boolean hasEffects();
	
	public void renderShaderEffects(FBO fbo);

	public int getNumEffects();
	public ArrayList<EffectConfig> getEffects();
	public void loadEffectXML(Element root);
	public sShader getShaderResource();
}
