/*
 * Shows and edits an integer held by a caldaTra Tweener in a 103x16 panel with minus and plus
 * buttons. Each paint reads the tweener's int value, fills the background and, only while the
 * tweener is enabled, draws the value and the buttons. The buttons and setValue write a key at the
 * project's current time with EasingIF.NONE. A tween-event listener pushes changed keys into the
 * attached KeyFramePanel. A click on the panel can open a FloatDetail for the tweener and the line
 * given to setAbstractLine.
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
import sumo.gui.detail.keyframeable.FloatDetail;
import sumo.gui.timing.KeyFramePanel;
import sumo.gui.timing.KeyFramePanelIF;
import sumo.project.Project;

import caldaTra.Tweener;
import caldaTra.easing.EasingIF;
import caldaTra.events.TweenEvent;

/**
* guiInt is a graphical representation of an int value.
*/

public class guiInt extends JPanel implements guiLineTypeIF {
    /**
     * Null until getKeyFramePanel creates it or setKeyframePanel attaches one; the keysChanged
     * listener skips the refresh while it is null.
     */
    private KeyFramePanel keyframepanel;
    private Color bgColor = Settings.SUMO2_BG;

	/**
	 * Only stored and returned by the enable/disable switch accessors; nothing else in this class
	 * reads it.
	 */
	boolean enabledisable = false;

    /**
     * Cached copy of the tweener's int value, refreshed on every paint and by setValue; getValue
     * and notifyValueChangedListeners report this copy, not the tweener.
     */
    int value = 0;
    /**
     * addValueChangedListener rejects duplicates; the listeners are notified only from
     * setIsKeyFramed.
     */
    private Vector<ValueChangedListener> valueChangedListeners = new Vector<ValueChangedListener>();
    Tweener tweener;
    /**
     * Defaults to true; the two-argument constructor can turn it off, so clicks then do not open
     * the detail panel.
     */
    private boolean setDetail = true;

    AbstractLine abstractLine = null;

	/**
	 * The tweener stays null here, so paint draws only the background until setTheInt supplies
	 * one.
	 */
	public guiInt () {
    	init();
	}

    /**
     * Same as the two-argument constructor with detail set to true.
     */
    public guiInt (Tweener tweener) {
        this(tweener, true);
    }

    /**
     * @param tweener The Tweener represented in this GUI control
     * @param detail specify if a click on this control opens its detail panel
     */
    public guiInt (Tweener tweener, boolean detail) {
    	setDetail = detail;

    	init();

    	// The listener reads the tweener field when an event fires, not the constructor argument,
    	// so it follows a later setTheInt.
    	tweener.addTweenEventListener(
    		new TweenEvent () {
    		    public void keysChanged() {
    		        if (keyframepanel != null) {
                        keyframepanel.setkeys(guiInt.this.tweener);
                        keyframepanel.repaint();
    		        }
    		    }
    		    public void finished() {}
    		}
    	);
   		this.tweener = tweener;

		// With no layout manager the buttons keep their absolute bounds: minus at x 0 and plus at
		// x 20, each 15x15, so paint's text starts at x 40.
		setLayout(null);

		btInc = new Button (Icons.ICON_KEY_NEXT, "+");
		btInc.setBounds(20, 0, 15, 15);
		add(btInc);
		btDec = new Button (Icons.ICON_KEY_PREVIOUS, "-");
		btDec.setBounds(0, 0, 15, 15);
		add(btDec);

		btInc.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			}
			public void mouseEntered(MouseEvent e) {
			}
			public void mouseExited(MouseEvent e) {
			}
			public void mouseReleased(MouseEvent e) {
			}
			public void mousePressed(MouseEvent e) {
				// Acts on press, so each press sets a key at the current project time to one more
				// than the tweener's value, passing EasingIF.NONE as setValue does.
				guiInt.this.tweener.set(Project.getProject().getTime(), guiInt.this.tweener.getValue() +1, EasingIF.NONE);
				repaint();
			}
		});

		btDec.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			}
			public void mouseEntered(MouseEvent e) {
			}
			public void mouseExited(MouseEvent e) {
			}
			public void mouseReleased(MouseEvent e) {
			}
			public void mousePressed(MouseEvent e) {
				// Mirror of the plus button: a key one below the tweener's current value at the
				// current project time.
				guiInt.this.tweener.set(Project.getProject().getTime(), guiInt.this.tweener.getValue() -1, EasingIF.NONE);
				repaint();
			}
		});
		addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				// setDetail is read when the click happens, so the choice made in the constructor
				// applies to every click.
				if (setDetail)
        			Project.getProject().setDetailPanel(new FloatDetail(guiInt.this.tweener, abstractLine));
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
    }

	/**
	 * Fixes the bounds to 103x16 at the origin. The mouse and motion listeners registered here
	 * have empty methods, so they add no behaviour.
	 */
	void init() {
        this.setBounds(new Rectangle(103, 16));
		this.addMouseListener(new MouseListener() {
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
		this.addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
			}
			public void mouseMoved(MouseEvent e) {
			}
		});
	}

    @Override
    public void paint(Graphics g) {
        // Refreshes the cached value before drawing, so getValue reflects the last paint rather
        // than a live read.
        if (tweener != null)
            value = tweener.getIntValue();

        Graphics2D gd = (Graphics2D)g;

        gd.setColor(Settings.SUMO2_BG);
        gd.fillRect(0,0, getWidth(), getHeight());

        // A disabled or missing tweener leaves only the background; the buttons are painted only
        // in this branch, after the text.
        if (tweener != null && tweener.isEnabled()) {
            gd.setColor(Settings.SUMO2_TEXT_DARK);

            gd.setFont(Settings.smallfont);

            // Draws the int value followed directly by getTitleValue() with no separator; for
            // example 5 and "%" give "5%".
            gd.drawString(""+tweener.getIntValue() + tweener.getTitleValue(), 40, 11);

            this.paintComponents(gd);
        }
    }

    private void notifyValueChangedListeners () {
        // One ValueEvent carrying the cached value goes to every listener in registration order.
        ValueEvent e = new ValueEvent (this, value);

        int x;
        ValueChangedListener target;
        for (x=0;x<valueChangedListeners.size();x++) {
            target = valueChangedListeners.elementAt(x);
            target.valueChanged(e);
        }
    }

    public Tweener getTheInt () {
        return tweener;
    }

    /**
     * Replaces the tweener read by paint, the buttons, the detail panel and the accessors; the
     * tween-event listener stays registered on the tweener passed to the constructor.
     */
    public void setTheInt (Tweener tweener) {
        this.tweener = tweener;
    }

    public void addValueChangedListener (ValueChangedListener listener) {
        if (valueChangedListeners.contains(listener)) return;
        valueChangedListeners.addElement(listener);
    }

    public float getValue() {
        return value;
    }

    public void setValue(int value) {
        // Writes a key at the current project time with no easing; the next paint then reads the
        // value back from the tweener.
        this.value = value;
        tweener.set(Project.getProject().getTime(), value, EasingIF.NONE);
    }
    public Component getComponent() {
        return this;
    }
    public boolean isKeyframeAble() {
        return true;
    }
    public boolean isKeyFramed() {
        return tweener.isKeyframed();
    }

    public void setIsKeyFramed(boolean keyframed) {
        tweener.setKeyframed(keyframed);
        // Runs after the flag is set on the tweener, so listeners receive the cached value once
        // the keyframing state has changed.
        notifyValueChangedListeners();
    }

    /**
    * Attach the keyframepanel; it must be a KeyFramePanel.
    */
    public void setKeyframePanel(KeyFramePanelIF panel) {
        // Any other KeyFramePanelIF implementation throws ClassCastException here; the cast panel
        // is then loaded with the tweener's current keys.
        this.keyframepanel = (KeyFramePanel)panel;
        this.keyframepanel.setkeys(tweener);
    }

    public Tweener getKeyframed() {
        return tweener;
    }

    public KeyFramePanelIF getKeyFramePanel(ScenePanel scenePanel) {
        // Created once with the first ScenePanel given; later calls return the same panel whatever
        // argument they pass.
        if (keyframepanel == null)
        keyframepanel = new KeyFramePanel (scenePanel);

        return this.keyframepanel;
    }

    /**
     * Created only by the tweener constructors; the no-argument constructor leaves both buttons
     * null.
     */
    Button btInc;
    Button btDec;

    public void setAbstractLine(AbstractLine line) {
    	this.abstractLine = line;
    }

    public boolean getEnableDisableSwitch() {
    	return enabledisable;
    }

    public void setEnableDisableSwitch(boolean b) {
    	this.enabledisable = b;
    }
}
