/*
 * Builds one collapsible row of a plugin panel and the tree of rows beneath it. Each row wraps a
 * BasicLine whose component is placed on the PluginPanel by addToComponent, which lays rows out
 * top to bottom and recurses into children only while the row is expanded. Pressing the row's
 * minimize button flips isMinimized, asks the panel to rebuild its components and copies the state
 * onto the plugin, then swaps the folder icon. renderGL hands drawing to the plugin and logs any
 * exception, so one failing plugin does not stop the caller.
 */
package sumo.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import sumo.gui.lineTypeElements.guiLineTypeIF;
import sumo.gui.lines.BasicLine;
import sumo.gui.lines.LineIF;
import sumo.logger.Logger;
import sumo.plugin.PluginIF;
import sumo.project.Project;

public class AbstractLine {
	
	public PluginIF plugin = null;
	public LineIF drawableLine = null;
	
	
	/**
	 * When true, addToComponent leaves out every child row; rebuildPluginPanel copies this flag
	 * onto the plugin.
	 */
	boolean isMinimized = false;
	/**
	 * Nesting depth, written on each addToComponent call: 0 for the level passed at the top, plus
	 * one per child step.
	 */
	int level = 0;
	public ArrayList <AbstractLine> childs = null;
	
	private boolean hasMouseMarkListeners = false;
	
	
	boolean showChilds = false;
	private int type;
	private String title = "";
	
	public final static int TYPE_BASIC = 0;
	public final static int TYPE_PLUGIN_TITLE = 1;
	public final static int TYPE_PLUGIN_SUBTITLE = 2;
	public final static int DEFAULT_LINE_HEIGHT = 19;

    public PluginPanel pluginPanel = null;
    
	public AbstractLine parent = null;
	
	
	/**
	 * plug must not be null, since its minimized state is read here; pluginPanel must not be null
	 * when valueControler is given, because the key frame panel is looked up through its scene
	 * panel.
	 */
	public AbstractLine(AbstractLine parent, PluginPanel pluginPanel, PluginIF plug, int type, String title, guiLineTypeIF valueControler) {
		
		this.parent = parent;
		this.title = title;
		this.pluginPanel = pluginPanel;
		this.type = type;
		
		plugin = plug;
		
		childs = new ArrayList<AbstractLine>();
		
		// A top-level row takes the state stored on the plugin, so a collapsed plugin stays
		// collapsed when its rows are rebuilt.
		isMinimized = plug.isMinimized();
		
		// child lines always start minimized
		if(parent != null) {
			isMinimized=true;
		}
		
		drawableLine = new BasicLine(this);
		drawableLine.setValueControler(valueControler);
		if(valueControler!=null) {
		 drawableLine.setKeyFramePanel(valueControler.getKeyFramePanel(pluginPanel.getScenePanel()));
		}
		
		 drawableLine.getButtonMinimize().addMouseListener(new MouseListener() {
				public void mouseClicked(MouseEvent e) {
				}

				public void mouseEntered(MouseEvent e) {
				}

				public void mouseExited(MouseEvent e) {
				}

				public void mouseReleased(MouseEvent e) {
				}

				// The toggle fires on press, not on click, and the panel is rebuilt before the
				// icon is swapped.
				public void mousePressed(MouseEvent e) {
					isMinimized = !isMinimized;
					
					
					
					rebuildPluginPanel();
					refreshMinimizedButton();
					
				}
			});
			
			// Sets the starting icon to match the state chosen above.
			refreshMinimizedButton();
		}
	
	
	/**
	 * Shows the closed folder icon while minimized and the open one otherwise; it does nothing if
	 * there is no line or button yet.
	 */
	private void refreshMinimizedButton() {
		if(drawableLine!=null && drawableLine.getButtonMinimize()!=null) {
			if(isMinimized) {
				drawableLine.getButtonMinimize().setIcon(Icons.ICON_FOLDER_CLOSE);
			}else {
				drawableLine.getButtonMinimize().setIcon(Icons.ICON_FOLDER_OPEN);
			}
			drawableLine.getButtonMinimize().repaint();
		}
		
	}
	
	public void renderGL() {
		
		try {
			plugin.render();
			}catch (Exception e) {
				Logger.log(this.getClass(), e);	
			}
	}

    /**
     * rebuilds the plugin-panels
     *
     *
     */
    public void rebuildPluginPanel() {
			    	
	    	Project.getProject();
	    	if (Project.guimode) {
				
	    		pluginPanel.rebuildPluginComponents();
				// The plugin is told the new state only in GUI mode, after the panel has been
				// rebuilt.
				plugin.setMinimized(isMinimized);
	    		
	    	}
	    	
    }

	
	/**
	 * Places this row at posy with the full panel width and the line's height, then places
	 * expanded children directly below it, and returns the y just past the last placed row.
	 * Example: posy 0, this row 19 high with two expanded 19-high children gives children at 19
	 * and 38 and a result of 57. Children of a minimized row are neither added nor given a new
	 * level.
	 */
	public int addToComponent (PluginPanel pluginPanel, int posy, int level) {
		
		JPanel p = drawableLine.getComponent();
		int s = DEFAULT_LINE_HEIGHT;
		
		if(drawableLine!=null) {
			 s = drawableLine.getLineHeight();
		}
		
		
			p.setBounds(0, posy, pluginPanel.getWidth(), s);	
		
			posy += p.getHeight();
		
		
		pluginPanel.add(p);
		this.level = level;
		
		int count = 0;
		
		if(hasChilds()) {
			
			if(!isMinimized) {
				for (Iterator<AbstractLine> iter = childs.iterator(); iter.hasNext();) {
					AbstractLine element = iter.next();
					posy = element.addToComponent(pluginPanel, posy, level+1);
					count++;
				}
			}
		}
		
		return posy;
	}
	
	public boolean hasChilds() {
		
		if(childs.size()>0) {
			return true;
		}else{
			return false;
		}
	}
		
	
	public int getLevel() {
		
		return level;
	}
	
	/**
	 * For a plugin title row, the plugin's subtitle is appended when there is one: title "Blur"
	 * with subtitle "pass 2" gives "Blur: pass 2". Other types return the title unchanged.
	 */
	public String getTitle() {
		
		if(type==TYPE_PLUGIN_TITLE) {
			if(plugin!=null && plugin.getSubTitle()!=null) {
				return title+": "+plugin.getSubTitle();
			}	
		}
		
		return title;
	}


	public int getType() {
		
		return type;
	}


	public boolean getHasMouseMarkListeners() {
		
		return hasMouseMarkListeners;
	}
	
	
	public void setHasMouseMarkListeners(boolean hasListeners) {
		hasMouseMarkListeners  = hasListeners;
	}
	

}
