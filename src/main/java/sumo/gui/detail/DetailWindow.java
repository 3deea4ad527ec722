package sumo.gui.detail;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Frame that takes a detail panel out of the main window and shows it on its own.
 */
public class DetailWindow extends JFrame {

	public DetailWindow(DetailIF d) {
		// Scrollbars as in the main window.
		JScrollPane scroll = new JScrollPane(d.getJPanel(), JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.getVerticalScrollBar().setUnitIncrement(35);
		add(scroll);
		setSize(350, 500);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setVisible(true);
	}
}
