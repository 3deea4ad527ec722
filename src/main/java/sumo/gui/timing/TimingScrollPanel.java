/*
 * Draws a horizontal scrollbar for the timeline and turns dragging it into a new scroll position.
 * startValue is the scrolled-to start as a fraction of the project length, and scrollOffsetTime is
 * that fraction times the length; the public scrollOffsetTime is also changed directly by
 * TimingPanel. Drag deltas are measured from the last mouseMoved x, and paint sizes the bar from
 * how much of the project fits in the visible width.
 */
package sumo.gui.timing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import sumo.app.guitest;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;
import sumo.project.Project;

/**
* scroll bar for the timings
*/
public class TimingScrollPanel extends JPanel{
	
	private ScenePanel scenePanel;
	
	private float value = 0;
	private float startValue = 0;
	/**
	 * Last x seen by mouseMoved; since moves are not reported during a drag, it holds the point
	 * where the drag started.
	 */
	private int mouseStartX = 0;
	/**
	 * startValue when the drag began.
	 */
	private float oldvalue = 0;
	private boolean mouseDragging = false;
	private boolean mouseOver=false;
	private float barWidth = 0;
	public float scrollOffsetTime=0f; // used for scrolling the timings

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x,y,w,h);
	}
	
	public TimingScrollPanel(ScenePanel scenePanel) {
		super();
		this.scenePanel = scenePanel;
		setLayout(null);
		setBounds(new Rectangle(103, 16));
		
		addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			}
			public void mouseEntered(MouseEvent e) {
				mouseOver = true;
				repaint();
			}
			public void mouseExited(MouseEvent e) {
				mouseOver = false;
				repaint();
			}
			public void mousePressed(MouseEvent e) {
			}
			public void mouseReleased(MouseEvent e) {
				mouseOver = false;
				mouseDragging = false;
				oldvalue = 0;
			}
		});
		addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
				// The first drag event saves the current start, so every later event adds its
				// offset to that saved value instead of piling offsets up.
				if (!mouseDragging) { oldvalue = startValue; }
				mouseDragging = true;
				// Offset is pixels dragged over panel width: width 200, drag from 50 to 90 adds
				// 0.2 of the project length.
				startValue = oldvalue - ((float)mouseStartX - (float)e.getX()) / (float)getWidth();
				guitest.setStatus("scroll:"+String.valueOf(value)+"");
				
				// recalculate scrollOffsetTime
				scrollOffsetTime = startValue*Project.getProject().getLength();
				// prevent <0 values
				if(scrollOffsetTime<0) {
					// Both fields are reset together so the bar and the timing offset stay in sync
					// at the start.
					scrollOffsetTime=0;
					startValue=0;
				}
				
				scenePanel.repaintTimings(true);
				
				mouseOver = true;
				repaint();
			}
			public void mouseMoved(MouseEvent e) {
				mouseStartX = e.getX();
			}
		});
	}
	
	guiStopWatch watch = null;
	@Override
	public void paint(Graphics g) {
		if(guiDebugData.debug) watch = new guiStopWatch(guiDebugData.STOP_SCROLLPANEL);

		// Visible fraction of the project: a timing width of 500 px over a 60 s project at 25 px/s
		// (1500 px) gives about 0.33.
		barWidth = (float)scenePanel.getTimingWidth() / (float)scenePanel.getTimeInPixel(Project.getProject().getLength());
		value = barWidth;
		
		Graphics2D g2d = (Graphics2D) g;
		// draw background
		g2d.setColor(Settings.SUMO2_BRIGHTER);
		g2d.fillRect(0, 0, getWidth(), getHeight() );
		
		// draw bar
		int valuePixel = (int)((getWidth()-10)*value);
		int valueStartPixel=2;
		// The bar starts 2 px in and moves across the width minus 5 px in proportion to
		// startValue.
		valueStartPixel=2+(int)((getWidth()-5)*startValue);
		
		g2d.setColor(Settings.SUMO2_DARK);
		g2d.fillRect( valueStartPixel, 2, valuePixel, getHeight()-5);
		
		if(Project.getProject().debugGUI){
			g2d.setColor(Color.blue);
			g2d.drawString(this.getClass().getName(), 10, 12);
		}

		if(guiDebugData.debug) watch.stop();
	}
	
	// center time cursor
	public void centerCursor() {
		// Puts the current time in the middle of the view: time 30 with 10 s visible in a 60 s
		// project gives 25/60.
		startValue = 
			(Project.getProject().getTime() - scenePanel.getTimeFromPixel(scenePanel.getTimingWidth())/2f)
			/ Project.getProject().getLength();
		
		scrollOffsetTime = startValue*Project.getProject().getLength();
		
		repaint();
		scenePanel.repaintTimings();
	}

}
