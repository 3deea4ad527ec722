package sumo.gui;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Draws one icon from Icons at its top left corner; -1 draws nothing.
 */
public class IconLabel extends JComponent {

	private int icon = -1;
	
	public void setIcon(int icon) {
		this.icon = icon;
		repaint();
	}
	
	@Override
	public void paint(Graphics g) {
		Icons.drawIcon(g, icon, 0, 0);
	}
}
