/*
 * Serves as a timeline row that never holds keys. paint fills the row with bgcolor and draws the
 * current project time as a vertical cursor line. The marking and position methods of
 * KeyFramePanelIF do nothing, and getKeys returns null.
 */
package sumo.gui.timing;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.project.Project;

import caldaTra.KeyFloat;

/**
 * Timeline row without keys. It paints only the background and the time cursor, and its marking
 * and position methods do nothing.
 */
public class KeyFramePanelVisibility extends JPanel implements KeyFramePanelIF {
	private Color bgcolor =Settings.SUMO2_BG;
	private ScenePanel sp;

	public KeyFramePanelVisibility(ScenePanel sp) {
	this.sp = sp;
	}

	@Override
	public KeyFloat[] getKeys() {
		// Callers get null here, the same value KeyFramePanel returns for a tweener that is not
		// keyframed.
		return null;
	}

	@Override
	public int getTempPosition() {
		return 0;
	}

	@Override
	public void resetMarkedArea() {
		return ;
	}
	@Override
	public void setBg(Color bg) {
		bgcolor = bg;
		
	}

	@Override
	public void setMarkedArea(int x, int y, int width, int height) {
		
		
	}

	@Override
	public void setTempPosition(int count) {
		
	}
	

	@Override
	public void paint(Graphics g) {
		g.setColor(bgcolor);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Settings.timing_cursor);
		// Uses the same time-to-screen call as KeyFramePanel, so the cursor lines up with the
		// cursor on keyed rows.
		int x = sp.getTimeInPixelsScreen(Project.getProject().getTime());
		g.drawLine(x, 0, x, getHeight());
	}

}
