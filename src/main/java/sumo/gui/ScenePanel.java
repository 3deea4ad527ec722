/*
 * Builds the editing panel for one scene, with a time ruler, a vertically scrolling list of plugin
 * layers, time controls, zoom buttons, a zoom control and a time scroll bar. It converts between
 * timeline seconds and ruler pixels using pixelPerSecond together with the scroll panel's
 * scrollOffsetTime, and every drawing and hit-testing helper depends on that mapping. The zoom
 * buttons step through a fixed table of factors, and each step recomputes pixelPerSecond through
 * setZoom. It also tracks a set of marked keyframes that can be dragged, deleted or queried. Layer
 * handling, GL rendering and saving are passed on to the plugin panel, while the timing offset and
 * scale are stored as XML attributes.
 */
package sumo.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.lwjgl.Sys;
import org.w3c.dom.Element;

import sumo.gui.lines.BasicLine;
import sumo.gui.timing.TimingPanel;
import sumo.gui.timing.TimingScrollPanel;
import sumo.gui.timing.TimingZoomPanel;
import sumo.gui.timing.timeControlPanel;
import sumo.math.vec2f;
import sumo.opengl.AWTGLPanel;
import sumo.plugin.PluginIF;
import sumo.project.Project;
import sumo.project.SceneIF;

import caldaTra.KeyFloat;

public class ScenePanel extends JPanel implements SceneIF
{
	/**
	 * Pixel width of the time ruler, recomputed in myResize. It stays 0 until the first resize, so
	 * before then isTimeVisible sees a window of zero length.
	 */
	private int timingWidth=0;
	/**
	 * Horizontal scale used by every time/pixel conversion, and the divisor in the pixel-to-time
	 * methods.
	 */
	int pixelPerSecond=100;
	
	public TimingPanel timingPanel;
	
	/**
	 * Currently selected keyframes. addMarkedKey keeps duplicates out, so moveMarkedKeys shifts
	 * each key only once per call.
	 */
	public ArrayList<KeyFloat> markedKeys=new ArrayList<KeyFloat>();
	
	private AWTGLPanel glPanel; 
	private JScrollPane  scrolledPluginPanel;
	private PluginPanel pluginPanel;
	private TimingZoomPanel  timingZoomPanel;
	private TimingScrollPanel timingScrollPanel;
	
	private String title="";
	/**
	 * -9999 marks that no drag position has been recorded yet. moveMarkedKeys replaces it with the
	 * first drag time.
	 */
	public float keyDraggStartTime=-9999;
	
	public timeControlPanel timeControll;
	private int color=0;
	
	/**
	 * Applies a drag incrementally: each call shifts every marked key by the change since the
	 * previous call and then stores the new time. For example, calls at 1.0, 1.25 and 1.5 move the
	 * keys by 0, then +0.25, then +0.25. The first call after the sentinel moves nothing.
	 */
	public void moveMarkedKeys(float draggTime)
	{
		if(keyDraggStartTime==-9999)
		{
			keyDraggStartTime=draggTime;
		}
		float diff=(draggTime-keyDraggStartTime);
		for(int i=0;i<markedKeys.size();i++)
		{
			markedKeys.get(i).setTime(markedKeys.get(i).getTime()+diff);
		}
		keyDraggStartTime=draggTime;
		repaintTimings();
	}
	
	
	public AWTGLPanel getGlPanel() {
		return glPanel;
	}

	
	public void setGlPanel(AWTGLPanel glPanel) {
		this.glPanel = glPanel;
	
	}
	/**
	 * Uses a null layout, so the children get their real positions only when myResize runs. The
	 * timing panel receives its back-reference after it has been added.
	 */
	public ScenePanel()
	{
		
		this.setLayout(null);
		
		timingZoomPanel=new TimingZoomPanel(this);
		add(timingZoomPanel);
		
		timingScrollPanel=new TimingScrollPanel(this);
		add(timingScrollPanel);
		
		timingPanel=new TimingPanel();
		add(timingPanel);
		timingPanel.setScenePanel(this);
		
		pluginPanel= new PluginPanel(this); 
		
		
		pluginPanel.setPreferredSize(new Dimension(500,1000));
		
		// Layers scroll only vertically. The vertical bar is always shown and moves 20 px per unit
		// step.
		scrolledPluginPanel= new JScrollPane(pluginPanel,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrolledPluginPanel.getVerticalScrollBar().setUnitIncrement(20);
		
		scrolledPluginPanel.setBounds(0,40,580,300);
		
		scrolledPluginPanel.getHorizontalScrollBar().setEnabled(true);
		scrolledPluginPanel.getVerticalScrollBar().setEnabled(true);
		add(scrolledPluginPanel);


		timeControll=new timeControlPanel(this);
		add(timeControll);
		zoomOut=new Button(Icons.ICON_ZOOM_OUT,"change zoom");
		zoomIn=new Button(Icons.ICON_ZOOM_IN,"change zoom");
		zoomOut.addMouseListener(new MouseListener(){
	
			public void mouseClicked(MouseEvent e) { }
			
			public void mouseEntered(MouseEvent e) {							
			}
			public void mouseExited(MouseEvent e) {				
			}
			
			public void mouseReleased(MouseEvent e) {
			}
			
			public void mousePressed(MouseEvent e) {	

				// Zooming out steps one entry down the table; setZoomStep clamps the index at 0.
				setZoomStep(currentzoom-1);
			}
		});
		zoomIn.addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent e) { }
			
			public void mouseEntered(MouseEvent e) {							
			}
			public void mouseExited(MouseEvent e) {				
			}
			
			public void mouseReleased(MouseEvent e) {				
			}
			
			public void mousePressed(MouseEvent e) {	

				setZoomStep(currentzoom+1);
			}
		});
		add(zoomOut);
		add(zoomIn);
	}
	/**
	 * Factors multiplied by the zoom panel's maximum pixels per second. currentzoom indexes this
	 * table, and index 0 is the widest view.
	 */
	private static final float[] zoomSteps={0.02f,0.05f,0.1f,0.2f,0.4f,0.7f,1,1.5f,2f};
	int currentzoom=0;
	Button zoomOut;
	Button zoomIn;
	
	/**
	 * Clamps the step to 0..8, writes the factor into the zoom panel and repaints. It then derives
	 * pixelPerSecond as factor times maximum. For example, step 12 becomes 8 (factor 2), and step
	 * 3 with a maximum of 500 gives 100.
	 */
	public void setZoomStep(int step)
	{
		if(step>=zoomSteps.length)step=zoomSteps.length-1;
		if(step<0)step=0;
		
		timingZoomPanel.zoom.setValue(	zoomSteps[step]	);
		currentzoom=step;
		repaintTimings(true);
		setZoom((int)(timingZoomPanel.zoom.getValue()*timingZoomPanel.getMaxPixelPerSecond()));
		
	}
	/**
	 * Fills the background first so the children paint over it. The debug class name and outline
	 * are drawn last, on top.
	 */
	public void paint(Graphics gd) 
	{				
		gd.setColor(Settings.SUMO2_BG);
		gd.fillRect(0, 0, getWidth(),getHeight());
		gd.setFont(Settings.font);
		paintComponents(gd);
		if(Project.getProject().debugGUI)
		{
			gd.setFont(Settings.smallfont);
			gd.setColor(Color.green);
			gd.drawString(this.getClass().getName(),10,15);
			
			gd.drawRect(0,0,getWidth()-1,getHeight()-1);
		}
	}
	
	public void setPos(float p)
	{
		Project.getProject().getTimer().setTime(p);
		myRepaint();
	}
	
	public void addMarkedKey(KeyFloat k)
	{
		if(!markedKeys.contains(k))
			markedKeys.add(k);
	}
	/**
	 * Swing's repaint only schedules painting, so the paint still sees the list after it has been
	 * cleared.
	 */
	public void resetMarkedKeys()
	{
		this.myRepaint();		
		markedKeys.clear();		
	}
	
	public void myRepaint()
	{
		timingPanel.repaint();
		this.repaint();
	}
	
	
	public void addPlugin(PluginIF plugin)
	{
		pluginPanel.addPlugin(plugin);
	}
	

	/**
	 * Positions every child for the new size. The plugin list fills from y=30 down to 80 px above
	 * the bottom, and the zoom and scroll controls sit on a row 53 px above the bottom edge.
	 */
	public void myResize(int x, int y, int w, int h)
	{	
		setBounds(x,y,w,h);
		setLayout(null);
		pluginPanel.setBounds(0,0,w-5,16);
	
		pluginPanel.rebuildPluginComponents();
		pluginPanel.updateUI();
		
		scrolledPluginPanel.setBorder(null);
		scrolledPluginPanel.setBounds(0,30,w-0,h-110);
		scrolledPluginPanel.repaint();
		scrolledPluginPanel.getViewport().updateUI();
		scrolledPluginPanel.setBorder(null);
		// The ruler starts at BasicLine.POS_KEYFRAMEPANEL so it lines up with the layers' keyframe
		// area. Its width is whatever remains minus a 15 px margin, for example 800 - P - 15 for a
		// panel 800 px wide.
		timingWidth=getWidth()-BasicLine.POS_KEYFRAMEPANEL-15;		
		timingPanel.setBounds(BasicLine.POS_KEYFRAMEPANEL,0,timingWidth,30);		
		
		zoomOut.setBounds(10,getHeight()-53, 16, 15);		
		zoomIn.setBounds(30,getHeight()-53, 16, 15);
		timingZoomPanel.setBounds(BasicLine.POS_KEYFRAMEPANEL-130,getHeight()-53, 120, 18);		
		timingScrollPanel.setBounds(BasicLine.POS_KEYFRAMEPANEL,getHeight()-53, getWidth()-BasicLine.POS_KEYFRAMEPANEL-20, 17);		
		myRepaint();
		
		updateUI();		
	}
	
	public void addLayerAfter(AbstractLine old,PluginIF newplug)
	{
		pluginPanel.addPluginAfter(old, newplug);
	}
	public void addLayer(PluginIF plug)
	{
		pluginPanel.addPlugin(plug);
	}
	
	
	public void render()
	{
		
		pluginPanel.renderPluginsGL();
	}
	public int getTimingWidth()
	{
		return timingWidth;
	}
	
	public PluginPanel getPluginPanel() {
		return pluginPanel;
	}
	
	public void removeSelectedLayer() {
	}
	
	public void selectNextLayer() {
	}
	
	public void selectPreviousLayer() {
		
	}
	@Override
	public TimingPanel getTimingPanel() {
		return timingPanel;
	}
	public void setTimingPanel(TimingPanel timingPanel) {
		this.timingPanel = timingPanel;
	}
	

	public TimingScrollPanel getTimingScrollPanel() {
		return timingScrollPanel;
	}
	public void setTimingScrollPanel(TimingScrollPanel timingScrollPanel) {
		this.timingScrollPanel = timingScrollPanel;
	}
	long lastrepaint=0;
	long lastrepaintvalues=0;
	
	public void repaintTimings()
	{
		repaintTimings(true);
	}
	/**
	 * Repaints the time control, the ruler and each plugin's timing view. The no-argument overload
	 * always forces the repaint.
	 */
	public void repaintTimings(boolean ignoreTiming)
	{
		// without ignoreTiming, repaint at most every 50 ms
		if(ignoreTiming || (Sys.getTime()-lastrepaint>50))
		{
			
			timeControll.repaint();
			timingPanel.repaint();
			pluginPanel.repaintTimings();
			lastrepaint=Sys.getTime();
		}
	}
	public void repaintValueControllers()
	{
		pluginPanel.repaintValueControllers();
	}
	public int getZoom()
	{
		return pixelPerSecond;
	}
	public static int oldPixelTime=0;
	/**
	 * Values of 1 and below are raised by one, so 1 becomes 2 and 0 becomes 1. The view is then
	 * recentred on the cursor because the pixel scale has changed.
	 */
	public void setZoom(int value)
	{
		if(value<=1)value++;
	
		
		System.out.println("zoom:"+value);
		pixelPerSecond=value;
		timingScrollPanel.centerCursor();
	}

	
	
	/**
	 * Gives the x position relative to the ruler's left edge. Both terms are truncated separately;
	 * for example, 100 px/s with offset 1.5 and time 2.25 gives 225 - 150 = 75.
	 */
	public int getTimeInPixelsScreen(float time)
	{
		return getTimeInPixel(time)-getTimeInPixel(timingScrollPanel.scrollOffsetTime);
	}
	
	public int getTimeInPixel(float time)
	{
		return (int)(pixelPerSecond*time);
	}
	/**
	 * Inverse of getTimeInPixelsScreen: x=75 at 100 px/s with offset 1.5 gives 0.75 + 1.5 = 2.25.
	 * The result is snapped to a frame when snapToFrames is set.
	 */
	public Float getTimeFromPixelScreen(int x)
	{
		float time=(((float)x/(float)pixelPerSecond)+(timingScrollPanel.scrollOffsetTime));		
		
		if(Settings.snapToFrames)
		{
			return( Project.getProject().getFrameSnapedTime(time));			
		}		
		
		return (time);
	}
	
	/**
	 * Converts a pixel length to a duration, with no scroll offset and no snapping.
	 */
	public Float getTimeFromPixel(int x)
	{
		return (((float)x/(float)pixelPerSecond));
	}
	
	/**
	 * The visible window runs from the offset to the offset plus the ruler width in seconds, with
	 * both ends included. For example, offset 2, width 400 and 100 px/s give 2..6.
	 */
	public boolean isTimeVisible(float time)
	{
		if(time>= timingScrollPanel.scrollOffsetTime 
				&& time<= timingScrollPanel.scrollOffsetTime+ getTimeFromPixel(getTimingWidth()))
		{
			return true;
		}
		return false;		
	}
	public boolean isMarked(KeyFloat k)
	{
		return markedKeys.contains(k);
	}
	public void removeMarkedKey(KeyFloat k)
	{
		markedKeys.remove(k);
	}
	
	public void deleteMarkedKeys()
	{
		pluginPanel.deleteMarkedKeys(markedKeys);
	}
	
	public int getNumLayers()
	{
		return pluginPanel.getNumLayers();
		
	}
	@Override
	public int getColor() {
		return 	this.color;
	}
	
	public void setColor(int c)
	{
		this.color=c;
	}
	public void save(Element root)
	{
		pluginPanel.save(root);
	}
	public void addTimeArea(vec2f area)
	{
		timingPanel.addTimeArea(area);
	}
	public void clearTimeAreas()
	{
		timingPanel.clearTimeAreas();
	}
	
	/**
	 * Writes the scroll offset and scale as attributes of root for loadTiming to read back.
	 */
	public void saveTiming(Element root)
	{
		root.setAttribute("offsetTime",String.valueOf(timingScrollPanel.scrollOffsetTime));
		root.setAttribute("pixelPerSecond",String.valueOf(pixelPerSecond));
		
		
	}
	
	/**
	 * Attributes that come back empty keep the current values, and malformed numbers throw
	 * NumberFormatException. pixelPerSecond is set directly, without setZoom's adjustment or
	 * recentring.
	 */
	public void loadTiming(Element element)
	{
		if(!element.getAttribute("offsetTime").equals(""))
			timingScrollPanel.scrollOffsetTime=Float.parseFloat(element.getAttribute("offsetTime"));
		if(!element.getAttribute("pixelPerSecond").equals(""))
			pixelPerSecond=Integer.parseInt(element.getAttribute("pixelPerSecond"));
		
	}
	

	
	/**
	 * Collects this line's keys depth-first, treating a null key array as none, and then recurses
	 * into the children. Duplicates are not removed.
	 */
	public ArrayList<KeyFloat>getAllVisibleKeys(AbstractLine line)
	{
		ArrayList<KeyFloat>keys=new ArrayList<KeyFloat>();
		KeyFloat[]ckeys=line.drawableLine.getKeyFramePanel().getKeys();
		if(ckeys!=null) for(int i=0;i<ckeys.length;i++)
		{
			keys.add(ckeys[i]);		
		}

		// keys of child lines are only visible when the line is expanded
		if(!line.isMinimized)
		{
			for(AbstractLine al:line.childs)
			{			
				keys.addAll(getAllVisibleKeys(al));				
			}
		}
		return keys;
	}
	
	public ArrayList<KeyFloat> getAllVisibleKeys()
	{
		ArrayList<KeyFloat>keys=new ArrayList<KeyFloat>();
		for(AbstractLine line:pluginPanel.getAllLines())
		{
			keys.addAll(getAllVisibleKeys(line));
		}
		// latest key first, the order gotoPrevKey and gotoNextKey read
		Collections.sort(keys,new Comparator() {
    		public int compare(Object first, Object second) {
    			KeyFloat firstKey=(KeyFloat) first;
    			KeyFloat secondKey=(KeyFloat) second;
    			return Float.compare(secondKey.getTime(),firstKey.getTime());
    		}
    	});
		return keys;
	}


	public void centerCursor()
	{
		timingScrollPanel.centerCursor();
	}

	/**
	 * Rounds the current time to the nearest frame and then steps by frames. At 25 fps a frame is
	 * 0.04 s, so time 1.01 gives frame 25, and +1 frame gives 1.04.
	 */
	public void moveCursorFrame(int frames)
	{
		float frameLength=1.0f/Project.getProject().getFPS();
		int currentFrame=Math.round( Project.getProject().getTime()/frameLength);
		float newtime=(currentFrame+frames)*frameLength;
		
		
		Project.getProject().getTimer().setTime(newtime);
		
		repaintTimings();	
	}

	public ArrayList<AbstractLine> getAllLines()
	{
		return pluginPanel.getAllLines();
	}
	public void setTitle(String s)
	{
		this.title=s;
	}
	public String getTitle()
	{
		return title;
	}
}
