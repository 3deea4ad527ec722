package sumo.gui.sumoComponents;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

import sumo.gui.Settings;

public class SumoScroll extends JComponent {
	/**
	 * Top of the thumb, in this component's coordinates.
	 */
	int scrollerY = 0;
	int mousey = 0;
	boolean dragging = false;
	boolean mouseOver = false;
	private int scrollHeight = 10;

	public SumoScroll() {
		addMouseMotionListener(new MouseMotionListener() {
			public void mouseMoved(MouseEvent e) {
				// Remembers the pointer y before a drag starts, as its distance from the thumb top,
				// used as the drag offset; it is not updated while dragging.
				if (!dragging)
					mousey = e.getY() - scrollerY;
			}

			public void mouseDragged(MouseEvent e) {
				dragging = true;
				// Thumb top follows the pointer minus that offset, kept on the track, e.g. thumb at
				// 0, last move at y=40, drag to y=55 gives scrollerY=15.
				scrollerY = Math.max(0, Math.min(getHeight() - scrollHeight, e.getY() - mousey));
				repaint();
			}
		});
		addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {
				dragging = false;
			}

			public void mousePressed(MouseEvent e) {
				dragging = true;
			}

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

	@Override
	public void paint(Graphics g) {
		g.setColor(Settings.SUMO2_BRIGHTER);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.setColor(Color.red);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		
		if (mouseOver)
			g.setColor(Settings.SUMO2_DARKER);
		else
			g.setColor(Settings.SUMO2_DARK);
		g.fillRect(0, scrollerY, getWidth() - 1, scrollHeight);

	}

	/**
	 * Takes a fraction of the current height, e.g. 0.5 on a 200 px track gives 100 px, so the
	 * track must be sized first.
	 */
	public void setHeight(float scrollHeightPercent) {
		scrollHeight = (int) (scrollHeightPercent * getHeight());
	}
}
