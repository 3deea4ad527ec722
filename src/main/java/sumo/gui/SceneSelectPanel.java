/*
 * Draws a strip of numbered tabs, one per project scene, and switches the current scene when a tab
 * is pressed or dragged over. Hit-testing happens inside paint: it recomputes mouseOverScene from
 * the last stored mouseX, so the mouse handlers act on the tab found by the most recent paint.
 * changeScene updates the project, hands the new ScenePanel to the main window and repaints.
 * setMainwindow must be called before any switch.
 */
package sumo.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import sumo.app.guitest;
import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;
import sumo.gui.detail.SceneDetail;
import sumo.project.Project;

public class SceneSelectPanel extends JPanel {
	
	/**
	 * -1 means the pointer is outside the panel.
	 */
	int mouseX=-1;
	/**
	 * Written only by paint; -1 means no tab lies under the pointer.
	 */
	int mouseOverScene=-1;
	/**
	 * Scene most recently handled by a press or drag. It starts at -2 so that it differs from
	 * every index and from -1.
	 */
	int lastScene=-2;
	guiStopWatch watch=null;
	guitest mainWindow; 
	public SceneSelectPanel()
	{
		addMouseMotionListener(new MouseMotionListener(){

			
			public void mouseDragged(MouseEvent e) {				
				mouseX=e.getX();
				repaint();
				// Dragging over the scene already shown switches nothing.
				if(Project.getProject().getCurrentSceneNum()==mouseOverScene)
				{
					return;
				}
				
				
				
				// Switches only when the hovered tab differs from the last one handled, so
				// dragging across one tab triggers a single switch.
				if(lastScene!=mouseOverScene )
				{
					
					changeScene(mouseOverScene);
					
					if(mouseOverScene!=-1)
					{
						Project.getProject().setDetailPanel(new SceneDetail(Project.getProject().getScene(mouseOverScene)));
					}
					
					
				}
				
				
				
				lastScene=mouseOverScene;
				
				
				
			}

			
			public void mouseMoved(MouseEvent e) {
				
				mouseX=e.getX();
				repaint();
				
			}
			
		});
		
		addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent e) {
				
				
			}

			
			public void mouseEntered(MouseEvent e) {
				
			}

			
			public void mouseExited(MouseEvent e) {
				
				mouseX=-1;
				repaint();
				
			}

			
			public void mousePressed(MouseEvent e) {
				
				if(Project.getProject().getCurrentSceneNum()==mouseOverScene)
				{
					return;
				}
				
				
				
				if(lastScene!=mouseOverScene )
				{
					
					changeScene(mouseOverScene);
					
					if(mouseOverScene!=-1)
					{
						Project.getProject().setDetailPanel(new SceneDetail(Project.getProject().getScene(mouseOverScene)));
					}
					
					
				}
				
				
				
				lastScene=mouseOverScene;
				
				
				
			}

			
			public void mouseReleased(MouseEvent e) {
				
			}
			
		});
		
	}
	
	public void changeScene(int scene)
	{
		Project.getProject().setCurrentSceneNum(scene);
		
		
		// The main window receives the current scene cast to ScenePanel.
		mainWindow.setScenePanel((ScenePanel)Project.getProject().getCurrentScene());
		guitest.scenePanel.updateUI();
				
		mainWindow.repaint();
		repaint();
		
	}
	


	public void paint(Graphics g)
	{
		int titleshowX=-1;
		String title="";
		
		// In debug mode, a stopwatch times this paint and is stopped at the end.
		if(guiDebugData.debug) watch=new guiStopWatch(guiDebugData.STOP_SCENESELECT);
		
		// Tab width scales with the panel: (605-5)/60 gives 10 px. Tabs are separated by 3 px
		// gaps, so tab 2 starts at 5 + 20 + 6 = 31.
		int swidth=(int)((getWidth()-5)/60f);
		
		int h=30+6;
		g.setColor(Settings.pluginTitleBackground);
		g.fillRect(0,0,getWidth(),h);
		
		g.setColor(Settings.lineBackground);
		g.fillRect(0,0,getWidth(),h-10);
		g.setFont(Settings.smallfont);
		g.setColor(Settings.borderColor);
		g.drawLine(0,h-11,getWidth(),h-11);
		
		

		
		boolean mouseOver=false;
		mouseOverScene=-1;
		for(int i=0;i<Project.getProject().getNumScenes();i++)
		{
			boolean selected=false;
			int posx=5+i*swidth + i*3;
			if(i==Project.getProject().getCurrentSceneNum())
			{
				selected=true;
			}
			
			// Strict comparisons mean tab edges and the gaps between tabs hit no scene.
			if(mouseX>posx && mouseX<posx+swidth)
			{
				mouseOver=true;								
			}else
			{				
				mouseOver=false;
			}
			
		
			// The tab's outer colour comes from the scene's color index into Settings.sceneColors.
			g.setColor(Settings.sceneColors[Project.getProject().getScene(i).getColor()]);
			if(selected)
			{
				// The selected tab is drawn shorter, with an inner highlight.
				g.fillRect(posx,5,swidth,30-9);
			}else
			{
				g.fillRect(posx,5,swidth,h-16);
			}
			
			if(selected)
			{
				g.setColor(Settings.mainColor1);
				g.fillRect(posx+2,6,swidth-4,h-23);
			}
			
			// Mouseover
			
			if(mouseOver && Project.getProject().getCurrentSceneNum()!=i)
			{
				g.setColor(Settings.lineBackground);
				g.fillRect(posx+2,6,swidth-4,h-23);
			}
			
			if(mouseOver)
			{
				mouseOverScene=i;
				
				titleshowX=posx;
				title=Project.getProject().getScene(i).getTitle();
			}
				
			// one short line per layer of the scene
			g.setColor(Color.white);
			for(int j=0;j<Project.getProject().getScene(i).getNumLayers();j++)
			{
				g.drawLine(posx+14,j*2+9,posx+18,j*2+9);
			}
			g.setColor(Color.black);
			g.drawString(""+i, posx+4,16);
			
		}
		
		// The hovered scene's title is drawn last, over the tabs, in a box sized to the text plus
		// 20 px.
		if(titleshowX!=-1 &&!title.equals(""))
		{
			int w=(int)g.getFontMetrics().getStringBounds(title,null).getWidth();
			g.setColor(Settings.lineBackground);
			g.fillRect(titleshowX+2,6,w+20,h-23);
			g.setColor(Color.black);
			g.drawString(""+mouseOverScene+": "+title,titleshowX+5,16);
		}
		
		if(guiDebugData.debug) watch.stop();
	}
	
	public void setMainwindow(guitest parent)
	{
		mainWindow=parent;
	}

}
