/*
 * Shows a Tweener's value in the range 0 to 1 as a horizontal bar that can be dragged like a
 * slider. Dragging shifts the value by the horizontal mouse travel as a fraction of the panel
 * width. The value is snapped to 0.05 steps while shift is held and clamped to the range.
 * Listeners are notified, and the value is written into the Tweener at the project's current time.
 * paint reads the value back from the Tweener each time, draws the filled bar, an optional FFT
 * outline and the truncated number, and keeps any keyframe panel's keys in sync. A click opens a
 * FloatDetail editor in the project's detail panel when setDetail is true.
 */
package sumo.gui.lineTypeElements;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;

import sumo.app.guitest;
import sumo.gui.AbstractLine;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;
import sumo.gui.detail.keyframeable.FloatDetail;
import sumo.gui.timing.KeyFramePanel;
import sumo.gui.timing.KeyFramePanelIF;
import sumo.project.Project;

import caldaTra.Tweener;
import caldaTra.easing.EasingIF;
import caldaTra.events.TweenEvent;

public class guiFloat 
	extends JPanel 
	implements guiLineTypeIF
{
	/**
	 * The easing passed with every value written to the Tweener.
	 */
	private int defaultEasingDir = EasingIF.IN_OUT;
	
	Color bgColor = Settings.SUMO2_BG;
	
	public boolean drawBottomBorder = true;
	
 	/**
 	 * The point, in the same 0 to 1 scale as value, where the coloured fill begins.
 	 */
 	private float startValue		= 0f;
 	/**
 	 * Set only by mouseMoved. AWT sends drag events instead of move events while a button is held,
 	 * so this keeps the x position from just before the drag began.
 	 */
 	private int mouseStartX			= 0;
 	/**
 	 * The value at the start of the current drag; each drag event is measured from it, not added
 	 * step by step.
 	 */
 	private float oldvalue			= 0.0f; 	
 	private boolean mouseDragging	= false;
 		 	
	// value -- A float between 0.0 and 1.0, inclusive.
	float value = 1.0f;
	private Vector<ValueChangedListener> valueChangedListeners = new Vector<ValueChangedListener>();
	Tweener theFloat;
	private boolean mouseOver = false;
	Color fgColor = Settings.mainColor2;
	private boolean setDetail = true;
	public guiFloat(Tweener f){
		this(f,true);
	}
	
	public guiFloat(Tweener f, boolean setDetail){
		this.setDetail = setDetail;
		init();

		theFloat = f;
		
 		// When keys change, the keyframe panel is reloaded with the Tweener's keys before it is
 		// repainted.
 		f.addTweenEventListener(new TweenEvent(){
			public void finished() {}
			public void keysChanged() {
				if (keyframepanel!=null){
					keyframepanel.setkeys(theFloat);
					keyframepanel.repaint();
				}
 				repaint();
			}
		});
	}
	
	public guiFloat (){
		init();	
	}
	
	void init (){
		// size -- We have no idea what size to be when constructed, so we just
		// pick something bigger than zero.
		setBounds(new Rectangle(103, 17));
		
		this.addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent e) {
				// setDetail comes from the constructor; the no-argument constructor leaves it
				// true.
				if (setDetail)
					Project.getProject().setDetailPanel(
							new FloatDetail(theFloat,abstractLine));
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

			// Clearing mouseDragging makes the next drag read its starting value again.
			public void mouseReleased(MouseEvent e) {
				mouseOver=false;
				mouseDragging = false;
				oldvalue = 0;
			}
			
		});
		
		this.addMouseMotionListener(new MouseMotionListener(){

			public void mouseDragged(MouseEvent e) {
				// The start value is captured on the first drag event after a release, also when
				// it is 0.
				if (!mouseDragging)
					oldvalue = value;
				mouseDragging = true;
				
				// Example: width 103, mouse moved from x=50 to x=70 gives oldvalue + 20/103, about
				// +0.194. Dragging across the full width changes the value by 1.0.
				value = oldvalue - (mouseStartX-e.getX())/ (float)getWidth();
				
				//if holding shift, then also draw value in increment of 0.05
				if (guitest.shiftPressed)
				{
					// The remainder is computed in double. For 0.437 the remainder is 0.037,
					// leaving about 0.4; float rounding may leave it slightly off the exact step.
					value -= value % 0.05;
				}
				
				// Clamping runs after snapping, so the result stays within 0 to 1.
				if (value>1) value=1f;
				else if(value <0)value=0;
				// NaN fails both comparisons above, so it is caught separately. A zero-width panel
				// with no mouse travel gives 0/0.
				if(Float.isNaN(value))value=0;
				if(Float.isNaN(oldvalue))oldvalue=0;
				
				guitest.setStatus(String.valueOf(value)+"");
				// Listeners are told before the Tweener is updated, and receive the clamped value.
				notifyValueChangedListeners();
				if (theFloat!=null)
					theFloat.set(Project.getProject().getTime(),value,defaultEasingDir);
				
				mouseOver = true;
				repaint();
				if (keyframepanel!=null)
					keyframepanel.repaint();
			}

			public void mouseMoved(MouseEvent e) {
				mouseStartX = e.getX(); 
			}});
		
		if (keyframepanel != null)
		{
		}
	}
	
	public void setFgColor(Color c){
		this.fgColor= c;
	}
	
	public void setBgColor(Color c){
		this.bgColor = c;
	}
	
	guiStopWatch watch=null;
	@Override
	public void paint (Graphics g){

		//PROFILING
		if (guiDebugData.debug) 
			watch = new guiStopWatch(2);
		
		if (keyframepanel!=null){
			// The printed mismatch is followed by a full reload of the keys, so the keyframe panel
			// catches up when keys change without a keysChanged event.
			if (keyframepanel.getNumKeys()!=theFloat.getNumKeys()){
				System.out.println(keyframepanel.getNumKeys()+"!="+theFloat.getNumKeys());
				keyframepanel.setkeys(theFloat);
				keyframepanel.repaint();
			}
		}
		
 		
 		float valueFFT = 0;
		if (theFloat!=null){
			// Overwrites any value set by dragging or setValue with what the Tweener reports, FFT
			// excluded. valueFFT is read separately for the outline.
			value = theFloat.getValueWithoutFFT();
			valueFFT = theFloat.getValueFFT();
		}

		Graphics2D gd =(Graphics2D)g;
		
		// draw the background
 		gd.setColor(bgColor);
 		gd.fillRect(0,0,getWidth(),getHeight());
  		
		// A panel without a Tweener (no-arg constructor) draws its own value.
		if (theFloat == null || theFloat.isEnabled() == true)
		{
			//---------------------
			// Colored positive space.
	        gd.setColor(bgColor);
	        // The track leaves a 5px margin on the right and 1px at the top.
	        gd.setColor(Settings.SUMO2_BRIGHT);
	        gd.fillRect(0,1, getWidth()-5, getHeight()-3);
	                        
	        //---------------------
	        
	        int valuePixel = (int) ((getWidth()-5)*value);
	        int valueStartPixel = 0;
	        // A startValue of exactly 0 starts the fill at x=0, without the 2px offset.
	        if (startValue!=0)
	        	valueStartPixel = 2+(int) ((getWidth()-5)*(startValue));
	        valuePixel-=valueStartPixel;

			gd.setColor(fgColor);
	        gd.fillRect(valueStartPixel, 1, valuePixel, getHeight()-3);
	        
	        if(theFloat != null && theFloat.useFFT){
	        	gd.setColor(Color.white);
	        	// Outlines the FFT level, scaled to the track width from the same start pixel as
	        	// the fill.
	        	gd.drawRect(valueStartPixel, 1, (int) ((getWidth()-5)*(valueFFT)), getHeight()-6);
	        }
	        gd.setColor(Color.black);
	        gd.setFont(Settings.smallfont);
	        // Long float strings are cut to 6 characters, for example 0.123456 becomes 0.1234.
	        if (String.valueOf(value).length()>6)
	        	gd.drawString("" + String.valueOf(value).substring(0,6),5,11);
	        else
	        	gd.drawString("" + String.valueOf(value),5,11);
		}		
		
		//draw bottom border
		if (drawBottomBorder) 
		{
			gd.setColor(Color.WHITE);
			gd.drawLine(0,getHeight()-1,getWidth(),getHeight()-1);
		}
		
		// watch is created at the start of paint only when debug is on, and stopped here under the
		// same check.
		if (guiDebugData.debug) watch.stop();
	}

	/**
	 * A single ValueEvent is built and passed to every listener in the order they were added.
	 */
	private void notifyValueChangedListeners() {
		ValueEvent e = new ValueEvent(this, value);
		
		for (int x = 0; x < valueChangedListeners.size(); x++) {
			ValueChangedListener target = valueChangedListeners.elementAt(x);
			target.valueChanged(e);
		}
	}
	
	public Tweener getTheFloat (){
		return theFloat;
	}

	public void setTheFloat(Tweener theFloat) {
		this.theFloat = theFloat;
	}
	
	public void addValueChangedListener(ValueChangedListener l) {
		if (valueChangedListeners.contains(l))
			return;
		
		valueChangedListeners.addElement(l);
	}
	
	public float getValue() {
		return value;
	}
	
	/**
	 * The field keeps the raw argument. Only the copy sent to the Tweener is raised to 0, and
	 * nothing caps it at 1. The next paint replaces the field with the Tweener's value. theFloat
	 * must be non-null.
	 */
	public void setValue(float value) {
		this.value = value;
		if (value<0)
			value = 0;
		theFloat.set(Project.getProject().getTime(), value, defaultEasingDir);
	}

	public float getStartValue() {
		return startValue;
	}

	public void setStartValue(float startValue) {
		this.startValue = startValue;
	}

	public Component getComponent() {
		return this;
	}
	
	public boolean isKeyframeAble() {
		return true;
	}
	
	public boolean isKeyFramed() {
		return theFloat.isKeyframed();
	}

	/**
	 * Listeners are notified with the current value even though only the keyframing flag changed.
	 */
	public void setIsKeyFramed(boolean b) {
		theFloat.setKeyframed(b);
		this.notifyValueChangedListeners();
	}
	
	public Tweener getKeyframed (){
		return theFloat;
	}

	
	private KeyFramePanel keyframepanel;

	/**
	 * Created on the first call; later calls return the same panel and ignore p.
	 */
	public KeyFramePanelIF getKeyFramePanel(ScenePanel p ) {
		if (keyframepanel==null){ 
			keyframepanel = new KeyFramePanel(p);
		}
		return keyframepanel;
	}

	AbstractLine abstractLine=null;
	
	public void setAbstractLine(AbstractLine al){
		this.abstractLine=al;		
	}
	
	/**
	 * Only stored and returned here.
	 */
	private boolean enabledisable=false;

	public void setEnableDisableSwitch(boolean enabledisable) {
		this.enabledisable = enabledisable;		
	}
	
	public boolean getEnableDisableSwitch() {
		return this.enabledisable;
	}
}
