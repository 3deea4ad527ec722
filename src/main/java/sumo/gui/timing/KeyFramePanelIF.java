package sumo.gui.timing;

import java.awt.Color;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import caldaTra.KeyFloat;

/**
 * Keyframe part of a timeline row. Implementations are JPanels, since BasicLine adds them as such.
 */
public interface KeyFramePanelIF {

	public KeyFloat[] getKeys();
	
	/**
	 * 1-based row position in the plugin panel, used to find the row a rubber band starts in.
	 */
	public int getTempPosition();
	public void setTempPosition(int count);
	
	public void resetMarkedArea();
	public void setMarkedArea(int x, int y, int width, int height);
	
	public void setBg(Color bg);
	
	public void addMouseListener(MouseListener l);
	public void addMouseMotionListener(MouseMotionListener l);
	public int getHeight();
	public void repaint();
	public void setBounds(int x, int y, int width, int height);
	
}
