/*
 * Shows a ListLine tree as a flat column of fixed-height rows under a hidden root row. reOrder
 * removes every row, then walks the tree depth first and places each visible row below the
 * previous one. Children of collapsed rows are skipped, and reOrder returns the total height used;
 * rows call it after each press.
 */
package sumo.gui.sumoComponents.list;

import javax.swing.JComponent;

import sumo.gui.Settings;

public class SumoList extends JComponent {

	ListLine root;

	public SumoList() {
		setBackground(Settings.SUMO2_DETAILBG);
		setLayout(null);
		root = new ListLine(this, "root");
		reOrder();
	}

	public int reOrder() {
		removeAll();
		tempPosY = 0;
		// The root starts at level -1 so that its direct children get level 0.
		reOrderLine(root, -1);
		repaint();
		updateUI();
		return tempPosY;
	}

	public ListLine getRoot() {
		return root;
	}

	int tempPosY = 0;

	private void reOrderLine(ListLine line, int level) {
		if (line != root) {
			add(line);
			line.setBounds(0, tempPosY, getWidth(), ListLine.LINE_HEIGHT);
			tempPosY += line.getHeight();
		}

		line.setLevel(level);

		if (line.hasChilds() && !line.isMinimized()) {
			level++;
			for (ListLine cline : line.getChilds())
				reOrderLine(cline, level);

		}
	}

	public ListLine createLine(String title) {
		return new ListLine(this, title);
	}

	public void clearSelections() {
		root.clearSelections();
	}

	public ListLine getChildByTitle(String s) {
		return root.getChildByTitle(s);
	}

}
