/*
 * Places a content component next to a SumoScrollbar inside a container with no layout manager.
 * Whenever the container moves or resizes, it pins the scrollbar to the right edge and finds the
 * lowest bottom edge among the other children. When the content is taller than the visible height,
 * it turns the scrollbar's buttons on.
 */
package sumo.gui.sumoComponents;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

import sumo.gui.Settings;

public class SumoContainer extends JComponent {
	SumoScrollbar scroll = new SumoScrollbar();

	public SumoContainer(JComponent scr) {
		addComponentListener(new ComponentAdapter() {
			public void componentMoved(ComponentEvent e) {
				updateResize();
			}

			public void componentResized(java.awt.event.ComponentEvent evt) {
				updateResize();
			}
		});
		setLayout(null);
		setBackground(Settings.SUMO2_BG);
		add(scroll);
		add(scr);
	}

	private void updateResize() {
		scroll.setBounds(getWidth() - 18, 0, 18, getHeight());
		int maxy = 0;
		for (int i = 0; i < getComponentCount(); i++) {
			if (!(getComponent(i) instanceof SumoScrollbar)) {
				// Bottom edge of a child, e.g. y=10 and height=300 give 310, which is then
				// compared with the container height.
				int m = getComponent(i).getBounds().height + getComponent(i).getBounds().y;
				if (m > maxy)
					maxy = m;
			}
		}		
		// If the content fits inside the visible height, the scrollbar stops painting its buttons;
		// taller content shows them again.
		if (maxy < getHeight())
			scroll.setActive(false);
		else
			scroll.setActive(true);
		scroll.updateResize();
		updateUI();
		repaint();
	}
}
