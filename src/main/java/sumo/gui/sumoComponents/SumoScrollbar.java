/*
 * Draws a vertical scrollbar with a BUTTONS_HEIGHT button area at each end and a SumoScroll track
 * between them. updateResize fits the track into the gap between the buttons, so it must run again
 * after the bar's own bounds change; SumoContainer does this right after calling setBounds. Each
 * paint first sets the thumb to half the track height through calc. It then fills the background
 * and draws the buttons only while active. The child track is painted last, so it sits on top.
 */
package sumo.gui.sumoComponents;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

import sumo.gui.Icons;
import sumo.gui.Settings;

public class SumoScrollbar extends JComponent {
	static final int BUTTONS_HEIGHT = 18;
	private boolean active = true;
	boolean mouseOver = false;
	int mousey = 0;
	int scroll_height = 1000;
	int scroll_pos = 0;
	float scroll_heightPercent = 0.5f;
	SumoScroll scroll = null;

	public void updateResize() {
		// For example, a bar 300 px tall gives a track at y=18 with height 264. The constructor
		// calls this while the bar is still zero-sized, which gives the track a height of -36
		// until the owner calls it again with real bounds.
		scroll.setBounds(0, BUTTONS_HEIGHT, getWidth(), getHeight() - 2 * BUTTONS_HEIGHT);
	}

	public SumoScrollbar() {
		setLayout(null);
		scroll = new SumoScroll();
		updateResize();
		add(scroll);
		addMouseMotionListener(new MouseMotionListener() {
			public void mouseMoved(MouseEvent e) {
				mousey = e.getY();
			}

			public void mouseDragged(MouseEvent e) {}
		});
		addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {}

			public void mousePressed(MouseEvent e) {}

			public void mouseClicked(MouseEvent e) {}

			public void mouseExited(MouseEvent e) {
				mouseOver = false;
				repaint();
			}

			public void mouseEntered(MouseEvent e) {
				mouseOver = true;
				repaint();
			}
		});
	}

	void calc() {
		// Resets the fraction on every paint, so the thumb height follows the current track
		// height, e.g. a 264 px track gives a 132 px thumb.
		scroll_heightPercent = 0.5f;
		scroll.setHeight(scroll_heightPercent);
	}

	@Override
	public void paint(Graphics g) {
		calc();
		g.setColor(Settings.SUMO2_BRIGHTER);
		g.fillRect(0, 0, getWidth(), getHeight());

		if (active) {
			g.setColor(Settings.SUMO2_BG);
			g.fillRect(0, 0, getWidth() - 1, BUTTONS_HEIGHT);
			g.setColor(Settings.SUMO2_DARKER);
			g.drawRect(0, 0, getWidth() - 1, BUTTONS_HEIGHT);

			g.setColor(Settings.SUMO2_BG);
			g.fillRect(0, getHeight() - BUTTONS_HEIGHT, getWidth() - 1, BUTTONS_HEIGHT);
			g.setColor(Settings.SUMO2_DARKER);
			g.drawRect(0, getHeight() - BUTTONS_HEIGHT - 1, getWidth() - 1, BUTTONS_HEIGHT);
			
			Icons.drawIcon(g, Icons.ICON_SCROLL_UP, 1, 1);
			Icons.drawIcon(g, Icons.ICON_SCROLL_DOWN, 1, getHeight() - BUTTONS_HEIGHT);
		}

		paintComponents(g);
	}

	public void setActive(boolean b) {
		active = b;
		repaint();
	}

}
