/*
 * Shows a KeyframedBoolean as a small checkbox-style button followed by the text "true" or
 * "false". Pressing the button flips the boolean's value. paint then reads the value back, picks
 * the checked or unchecked icon, and draws the text. A listener on the boolean's keyframes
 * repaints this panel and, if one exists, its keyframe panel. The one-argument constructor also
 * turns keyframing off on the boolean.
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

import sumo.gui.AbstractLine;
import sumo.gui.Button;
import sumo.gui.Icons;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.timing.KeyFramePanel;
import sumo.gui.timing.KeyFramePanelIF;
import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedBoolean;

import caldaTra.Tweener;

public class guiBool extends JPanel implements guiLineTypeIF { 	 	
	/**
	 * Created on demand by getKeyFramePanel or set by setKeyframePanel; repainted when the
	 * boolean's keys change.
	 */
	private KeyFramePanel keyframepanel;
	private Color bgColor = Settings.SUMO2_BG;

	/**
	 * A cached copy of the boolean's value, refreshed at the start of each paint.
	 */
	boolean value = false;
	
	// Listen for changes.
	private Vector<ValueChangedListener> valueChangedListeners = new Vector<ValueChangedListener>();
	
	KeyframedBoolean theBool;
	private boolean setDetail = true;
	Button btBool;
 	
	/**
	 * Keyframing is disabled only after the full setup of the two-argument constructor has run.
	 */
	public guiBool(KeyframedBoolean f){
		this(f,true);
		theBool.setKeyframingEnabled(false);
	}
	
	public guiBool(KeyframedBoolean f, boolean setDetail){
		this.setDetail = setDetail;
		init();
		
 		// The listener reads keyframepanel when it fires, so a panel attached later is repainted
 		// too.
 		f.addKeysChangedListener(new KeyFramesChangedListener(){
 			public void keysChanged(KeyFramedIF keyframed){
 				if (keyframepanel!=null){
 					keyframepanel.repaint();
 				}
 				 repaint();
 			}
 		});
		theBool = f;
 		
		setLayout(null);
		
		// The 15x15 button sits at the left edge; the value text is drawn at x=20, just to its
		// right.
		btBool = new Button(Icons.ICON_BOX,"+");
		btBool.setBounds(0,0,15,15);
		add(btBool);
		
		btBool.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e) {
				
			}

			public void mouseEntered(MouseEvent e) {
			
				
			}

			public void mouseExited(MouseEvent e) {


			}

			public void mouseReleased(MouseEvent e) {

				
			}

			// Toggling acts on the KeyframedBoolean directly; the button icon changes on the next
			// paint, which reads the new value back.
			public void mousePressed(MouseEvent e) {
				theBool.setValue(!theBool.getValue());
				
			}
			
		});
	}
	
	/**
	 * Leaves theBool null and creates no button, so paint draws only the background. setValue,
	 * isKeyFramed and setIsKeyFramed need a boolean supplied through setTheBool.
	 */
	public guiBool (){
		init();
	}
	
	/**
	 * Gives the panel a nonzero starting size and attaches mouse listeners whose bodies do
	 * nothing.
	 */
	void init (){
		// size -- We have no idea what size to be when constructed, so we just
		// pick something bigger than zero.
		setBounds(new Rectangle(103, 16));
		
		this.addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent e) {
				
				
			}

			public void mouseEntered(MouseEvent e) {
				
			}

			public void mouseExited(MouseEvent e) {
				
			}

			public void mousePressed(MouseEvent e) {
				
			}

			public void mouseReleased(MouseEvent e) {
				
			}
			
		});
		
		this.addMouseMotionListener(new MouseMotionListener(){

			public void mouseDragged(MouseEvent e) {
				
				
			}

			public void mouseMoved(MouseEvent e) {
			
				
			}});
	}
	
	@Override
	public void paint (Graphics g){
		// Refreshes the cached value so getValue reports what was last painted.
		if (theBool!=null)
			value = theBool.getValue();
				
 		Graphics2D gd =(Graphics2D)g;
		
		// draw the background
 		gd.setColor(bgColor);
 		gd.fillRect(0,0,getWidth(),getHeight());
 				
		// When disabled, or without a KeyframedBoolean (no-arg constructor, no button), only the
		// background is drawn and the button is not painted.
		if (theBool != null && theBool.getEnabled() == true)
		{
			//---------------------
	        // The number.	        
	               
			gd.setColor(Settings.SUMO2_TEXT_DARK);
			gd.setFont(Settings.smallfont);	
			
			// The icon is set before paintComponents draws the child button, so the button shows
			// the current state in the same paint pass.
			if (value)
				btBool.setIcon(Icons.ICON_BOX_CHECK);
			else
				btBool.setIcon(Icons.ICON_BOX);
			// String.valueOf gives "true" or "false" here.
			gd.drawString("" + String.valueOf(value),20,11);
			
	        //---------------------
	        this.paintComponents(gd);
		}
	}
	
	public KeyframedBoolean getTheBool (){
		return theBool;
	}

	public void setTheBool(KeyframedBoolean i) {
		this.theBool = i;
	}
	
	/**
	 * Duplicates are rejected using equals, so adding the same listener twice registers it once.
	 */
	public void addValueChangedListener(ValueChangedListener l) {
		if (valueChangedListeners.contains(l))
			return;
		
		valueChangedListeners.addElement(l);
	}
	
	public boolean getValue() {
		return value;
	}
	
	/**
	 * Updates the cache and the KeyframedBoolean; theBool must be non-null.
	 */
	public void setValue(boolean value) {
		this.value = value;
		theBool.setValue(value);
	}

	public Component getComponent() {
		return this;
	}
	
	public boolean isKeyframeAble() {
		return false;
	}
	
	public boolean isKeyFramed() {
		return theBool.getKeyframingEnabled();
	}

	public void setIsKeyFramed(boolean b) {
		theBool.setKeyframingEnabled(b);
		
	}
	
	/**
	 * kf must actually be a KeyFramePanel, or the cast throws ClassCastException.
	 */
	public void setKeyframePanel(KeyFramePanelIF kf){
		this.keyframepanel = (KeyFramePanel) kf;
	}
	
	/**
	 * There is no Tweener behind a boolean, so callers get null.
	 */
	public Tweener getKeyframed (){
		return null;
	}

	/**
	 * Created on the first call; later calls return the same panel and ignore p.
	 */
	public KeyFramePanelIF getKeyFramePanel(ScenePanel p) {
		if (keyframepanel == null){ 
			keyframepanel = new KeyFramePanel(p);
		}
		return keyframepanel;
	}
	AbstractLine abstractLine = null;

	public void setAbstractLine(AbstractLine al) {
		this.abstractLine = al;
	}
	

	
	/**
	 * Only stored and returned here.
	 */
	private boolean enabledisable;
	public boolean getEnableDisableSwitch() {
		return this.enabledisable;
	}

	public void setEnableDisableSwitch(boolean enabledisable) {
		this.enabledisable = enabledisable;
	}

}
