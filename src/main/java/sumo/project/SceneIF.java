package sumo.project;

import java.util.ArrayList;

import org.w3c.dom.Element;

import sumo.gui.AbstractLine;
import sumo.gui.timing.TimingPanel;
import sumo.math.vec2f;
import sumo.plugin.PluginIF;

import caldaTra.KeyFloat;

/**
 * all handling of layers
 */
public interface SceneIF {
	
	/**
	 * add layer at top of stack
	 * @param effectShader
	 */
	public void addLayer(PluginIF effectShader);
	
	/**
	 * add layer above given layer
	 * @param effectShader
	 */
	public void addLayerAfter(AbstractLine al,PluginIF effectShader);
	
	/**
	 * @return all layers from this scene
	 */
	public ArrayList<AbstractLine> getAllLines();
	
	/**
	 * removes current selected layer or the layer that is hovered
	 */
	public void removeSelectedLayer();

	/**
	 * render all layer
	 */
	public void render();
	
	/**
	 * reset all static timing rects
	 */
	public void clearTimeAreas();
	
	/**add new area of inactivity */
	public void addTimeArea(vec2f vec2f);
	
	/**
	 * select layer that is above current in gui
	 */
	public void selectPreviousLayer();
	
	/**
	 * select layer that is below current in gui
	 */
	public void selectNextLayer();

	/**
	 * Project.saveScenes skips scenes where this is 0.
	 */
	public int getNumLayers();

	/**
	 * The color is stored as a decimal "color" attribute, and a missing attribute loads as 0.
	 */
	public void setColor(int i);

	public int getColor();
	
	public void save(Element scene);
	
	public void saveTiming(Element scene);
	
	/**
	 * This reads what saveTiming wrote. ProjectFile calls it before adding the scene's plugin
	 * layers.
	 */
	public void loadTiming(Element scene) ;

	/**
	 * return all currently visible key framed data
	 */
	public ArrayList<KeyFloat> getAllVisibleKeys();

	public String getTitle() ;

	public void setTitle(String title) ;

	public TimingPanel getTimingPanel();

}
