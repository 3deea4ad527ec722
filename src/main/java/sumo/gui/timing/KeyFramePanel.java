/*
 * Paints one timeline row for a Tweener and turns mouse input on that row into key editing. The
 * ScenePanel converts between time and screen pixels and holds the marked key set and scroll
 * offset. Both the mouse handlers and paint change that shared state. setkeys must be called
 * before keys appear; while the tweener is not keyframed, keys is null and every key hit test
 * finds nothing. Dragging with space held pans time, dragging over a key moves all marked keys, a
 * click marks one key and opens its details, and Ctrl+click inserts a key.
 */
package sumo.gui.timing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import sumo.app.guitest;
import sumo.gui.Icons;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;
import sumo.gui.detail.KeyDetail;
import sumo.math.vec2i;
import sumo.project.Project;

import caldaTra.KeyFloat;
import caldaTra.Tweener;

public class KeyFramePanel extends JPanel implements KeyFramePanelIF {

	//indica che il mouse non ha effetto su tutto cio' che e' legato al tempo, serve per spostare avanti e indietro il tempo
	public  static boolean ignoreMouse=false;
	/**
	 * Set while a press that began on a key is held, and cleared on release; it is static, so it
	 * covers every panel.
	 */
	public  static boolean usingMouse=false;
	private ScenePanel sp;
	Color bg = Color.black;
	private KeyFloat[] keys;
	private boolean mouseOver = false;
	private boolean mouseDown = false;
	private boolean mouseDragged = false;
	int mouseX=-999,mouseY=-999;
	guiStopWatch watch = null;
	/**
	 * Static, so all panels share one pan position; -1 means no drag event has been seen since the
	 * last release.
	 */
	static int oldDragX = -1;
	public KeyFramePanel(final ScenePanel s) {
		sp = s;
		addMouseMotionListener(new MouseMotionListener() {
			@Override
			public void mouseMoved(MouseEvent e) {
				if(guitest.spacePressed)
				{
					setCursor( Cursor.getPredefinedCursor( Cursor.MOVE_CURSOR));
				}
				else
				{
					setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
				}
				if (keys != null) {
					mouseX = e.getX();
					mouseY = e.getY();
					repaint();
				}
			}
			@Override
			public void mouseDragged(MouseEvent e) {

				if(guitest.spacePressed){
					if(oldDragX == -1){
						
					}else{
						// Example: a drag from x 100 to x 110 passes -10 pixels, so the offset
						// changes by the time of -10 pixels; the view follows the pointer.
						float t = sp.getTimeFromPixel(oldDragX-e.getX());
						sp.getTimingScrollPanel().scrollOffsetTime += t;
						sp.repaintTimings();
					}
					oldDragX = e.getX();
					
				} else  {
					if(!ignoreMouse){
						// A key drag starts only once a drag event lands within 8 pixels of a key,
						// and it then continues even after the pointer leaves that key.
						if (!mouseDragged && mouseOverKey(e.getX()) != null) {
							mouseDragged = true;
						}
						if (mouseDragged) {
							 // The time under the pointer, not a difference, is passed on, so
							 // ScenePanel moves the marked set to that time.
							 sp.moveMarkedKeys(sp.getTimeFromPixelScreen(e.getX()));
	
						}
					}
				} 
			}
		});
		addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {
				oldDragX = -1;
				mouseDown = false;
				sp.keyDraggStartTime=  -9999;
				 repaint();
				 usingMouse=false;
				// A release without a drag counts as a click. The key under the pointer becomes
				// the only marked key and its details open. The hit range runs from x-8 to x+8 in
				// screen pixels, around the drawn key, as for a press.
				if (!mouseDragged) {
					if (keys != null) {
						for (int i = 0; i < keys.length; i++) {
							KeyFloat k = keys[i];
							
							int x = sp.getTimeInPixelsScreen(k.getTime());
							if (e.getX() < x + 8 && e.getX() > x - 8) {
								if (!mouseDragged) {
									sp.resetMarkedKeys();
									sp.addMarkedKey(keys[i]);
									Project.getProject().setDetailPanel(
											new KeyDetail(sp.markedKeys,sp));
								}
							}
							repaint();
						}	
					}
				} 
				
				// Cleared last, so the click test above still sees whether this press was dragged.
				mouseDragged = false;
			}

			@Override
			public void mousePressed(MouseEvent e) {
				
				KeyFloat k = mouseOverKey(e.getX());
				if (k != null) {
					usingMouse=true;
					// An already marked key keeps the whole marked set, so dragging it moves every
					// marked key together.
					if (!sp.markedKeys.contains(k)) {
						sp.resetMarkedKeys();
						sp.addMarkedKey(k);
					}
					
				}
				mouseDown = true;
				repaint();
			}

			@Override
			public void mouseExited(MouseEvent e) {
				mouseOver = false;
				// -999 puts the pointer outside every key's hover range in drawKey, so no key
				// stays highlighted.
				mouseX=-999;mouseY=-999;
				if (keys != null &&keys.length>0) {
					
					repaint();
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				if (keys != null &&keys.length>0)
				{
					mouseOver = true;
					repaint();
				}
				
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// Ctrl+click sets a key at the clicked time, using the value of tweener.getKey for
				// that time; before the first key that key's value holds, and a line without keys
				// starts from 0.
				if(guitest.ctrlPressed){
					float newTime = sp.getTimeFromPixelScreen(e.getX());
					KeyFloat kf= tweener.getKey(newTime);
					tweener.set(newTime, kf != null ? kf.getValue() : tweener.getNumKeys() > 0 ? tweener.getKeys()[0].getValue() : 0);
					repaint();
					
				}
			}
		});
	}
	
	/*
	 * Procedure that retrieves the key below the cursor.
	 */
	private KeyFloat mouseOverKey(int xx ) {
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				KeyFloat k = keys[i];
				int x = sp.getTimeInPixelsScreen(k.getTime());
				if (xx < x + 8 && xx > x - 8)
				{
					return k;
				}
			}
		}
		return null;
	}

	@Override
	public void paint(Graphics g) {
		if(guiDebugData.debug){
			watch = new guiStopWatch(guiDebugData.STOP_KEYFRAMEPANEL);
		}
		Graphics2D gd = (Graphics2D) g;
		lastValue = 0;
		lastX=0;
		//clear background
		g.setColor(bg);
		g.fillRect(0, 0, getWidth(), getHeight());
		// draw base line
		g.setColor(Color.WHITE);
		g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		g.setColor(Settings.borderColor);
		g.drawLine(0, 0, 0,getHeight());
		// draw time cursor
		g.setColor(Settings.timing_cursor);
		int x = sp.getTimeInPixelsScreen(Project.getProject().getTime());
		g.drawLine(x, 0, x, getHeight());

		if (tweener != null) {
			if (getHeight() > 19) {
				
				
				// calcolo le curve
				int lastx=0,lasty=0;
				g.setColor(Color.black);
				// The curve is sampled every 0.02 time units, from the time at pixel -10 to the
				// time at the right edge, and negative times are skipped.
				for(float t=sp.getTimeFromPixelScreen(-10);t<sp.getTimeFromPixelScreen(getWidth());t+=0.02f){
					if(t>=0){	
					// A normalized value of 0 is drawn at the top and 1 at the bottom row.
					int dy = (int) (tweener.getNormalizedValue(t) * (getHeight() - 1));
					int dx = sp.getTimeInPixelsScreen(t);
					// No segment is drawn until a previous point lies right of pixel 0, which
					// avoids a line from the origin.
					if(lastx>0){
						g.drawLine(lastx, lasty, dx, dy);
					}
					
					lastx = dx;
					lasty=dy;
				
					}
				}		
			}
		}
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				if (keys[i] instanceof KeyFloat) {
					KeyFloat f = keys[i];
					drawKey(g, f, f.getTime(), (int)((1-f.getValue())*(getHeight()-1)));
				}
			}
		}
		// Shades the area set by setMarkedArea across the full height; only its x and width are
		// used.
		if (markedAreaStart != null) {
			g.setColor(new Color(0.3f, 0.3f, 0.3f, 0.3f));
			g.fillRect(markedAreaStart.getX(), 0,markedAreaSize.getX() ,getHeight());
		}

		if(guiDebugData.debug){
			watch.stop();
		}
	}

	private int lastValue = 0;
	private int lastX=0;
	private Tweener tweener;
	private int tempPosition;
	vec2i markedAreaStart,markedAreaSize;
	/**
	 * Returns true when the pointer hovers the key; painting also updates the marked set from the
	 * marked area.
	 */
	private boolean drawKey(Graphics g, KeyFloat k,float time, int valueScreen) {
		boolean ret = false;
		// The icon origin is 4 pixels left of the key's time position; example: a key at pixel 100
		// gives x 96, and the hover range then covers mouseX 94 to 103.
		int x = sp.getTimeInPixelsScreen(time) - 4;
		if (sp.isTimeVisible(time)) {
			if (mouseX < x + 8 && (mouseX > x - 3) && !mouseDragged) {
				g.setColor(Settings.mainColor1);
				g.fillRoundRect(x - 2, 1, 12, getHeight() - 2, 4, 4);
				ret = true;
			}
			// is key in marked area?
			if (markedAreaStart != null) {
				// Only keys strictly inside the marked area are added and all others are removed,
				// so each repaint keeps the marked set equal to the area's content. Example: start
				// 50 and width 100 keep keys with x 51 to 149.
				if (x > markedAreaStart.getX() && x < markedAreaSize.getX() + markedAreaStart.getX()) {
					
					sp.addMarkedKey(k);
				} else {
					sp.removeMarkedKey(k);
				}
			}

			int icon_in=0,icon_out=0;
			if (sp.isMarked(k)) {
				sp.addMarkedKey(k);
				icon_in = Icons.KEY_MARKED_IN_BEZIER;
				icon_out = Icons.KEY_MARKED_OUT_BEZIER;
			} else {
				icon_in = Icons.KEY_IN_BEZIER;
				icon_out = Icons.KEY_OUT_BEZIER;
			}
			int y = 3;
			// Rows 19 pixels tall or less draw every key at y 3; taller rows place the key by its
			// internal value.
			if(getHeight()>19)
				y = (int) ((getHeight()-6)*k.getInternalValue() - 3);
			Icons.drawIcon(g, icon_in, x - 1, y);
			Icons.drawIcon(g, icon_out, x + 4,y);
		}

		// update last key
		
		lastX = x;
		lastValue = valueScreen;
		return ret;
	}

	public void setBg(Color bg) {
		this.bg = bg;

	}
	public int getNumKeys() {
		// Returns 1, not 0, when the tweener is not keyframed.
		if (keys == null)
			return 1;
		else
			return keys.length;
	}

	public void setkeys(Tweener tweener) {
		this.tweener = tweener;
		if (tweener.isKeyframed()) {
			this.keys = tweener.getKeys();
		} else {
			this.keys = null;
		}

	}

	public int getTempPosition() {
		return tempPosition;
	}

	public void setTempPosition(int count) {
		this.tempPosition = count;

	}

	public void setMarkedArea(int x, int y, int width, int height) {
		// Ignored while space is held, so panning does not change the marked area.
		if(guitest.spacePressed  ){
			return;
		}else{
		markedAreaStart = new vec2i(x, y);
		markedAreaSize = new vec2i(width, height);
		repaint();
		}
	}

	public void resetMarkedArea() {
		markedAreaSize = null;
		markedAreaStart = null;
		repaint();

	}

	public KeyFloat[] getKeys() {
		return keys;
	}
}
