package sumo.gui;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Line at the bottom of the main window: a status text on the left and the frame counter on the
 * right.
 */
public class StatusBar extends JPanel {

	private String text = "";
	private int fps = 0;
	
	public void setText(String text) {
		this.text = text;
		repaint();
	}
	
	public void setFPS(int fps) {
		this.fps = fps;
		repaint();
	}
	
	@Override
	public void paint(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(Settings.font);
		g.setColor(Settings.lineTitleColor);
		g.drawString(text, 10, 15);
		g.drawString("fps: "+fps, getWidth()-80, 15);
	}
}
