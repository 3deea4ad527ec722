/*
 * Implements a row in a SumoList that holds its own child rows, so the rows form a tree that the
 * list lays out flat. Pressing a row toggles whether it is collapsed. If the row is selectable,
 * the press also notifies listeners, clears every selection from the list root down and marks this
 * row, then asks the list to lay the rows out again. During that layout the list sets level, which
 * paint uses to indent the title and the disclosure triangle. Giving a row a drag string lets it
 * be dragged, exporting that string as plain text.
 */
package sumo.gui.sumoComponents.list;

import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JComponent;

import sumo.gui.Icons;
import sumo.gui.Settings;

public class ListLine extends JComponent implements DragGestureListener, DragSourceListener {
	DragSource dragSource;
	public static final int LINE_HEIGHT = 19;
	private ArrayList<ListLine> lines = new ArrayList<ListLine>();
	private ArrayList<ListLineSelectListener> selectedListeners = new ArrayList<ListLineSelectListener>();
	private String title = "no title";
	private int level = 0;
	private boolean minimized = false;
	protected boolean selected = false;
	private boolean selectable = false;
	private SumoList root;
	/**
	 * Gives the anonymous mouse listener a direct reference to the row's fields.
	 */
	private final ListLine me = this;
	private String dndString = "";
	private int icon = -1;

	protected ListLine(SumoList root, String title) {
		this.root = root;
		this.title = title;
		addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {}

			public void mousePressed(MouseEvent e) {
				// Toggled on every press, including rows without children, where reOrderLine
				// ignores the flag.
				me.minimized = !me.minimized;
				if (me.isSelectable()) {
					// Listeners hear about the press before the old selection is cleared. Clearing
					// from the root must come before marking this row, or it would reset this row
					// too.
					notifySelectListeners();
					me.root.clearSelections();
					me.selected = true;
				}
				me.root.reOrder();
			}

			public void mouseExited(MouseEvent e) {}

			public void mouseEntered(MouseEvent e) {}

			public void mouseClicked(MouseEvent e) {}

		});
	}

	@Override
	public void paint(Graphics g) {
		if (hasChilds())
			g.setFont(Settings.fontBold);
		else
			g.setFont(Settings.font);

		if (hasChilds())
			g.setColor(Settings.SUMO2_BRIGHT);
		else if (selected && isSelectable())
			g.setColor(Settings.SUMO2_BRIGHTER);
		else
			g.setColor(Settings.SUMO2_DETAILBG);

		g.fillRect(0, 0, getWidth(), getHeight());

		g.setColor(Settings.SUMO2_BG);
		g.drawLine(0, 0, getWidth(), 0);

		g.setColor(Settings.SUMO2_TEXT_DARK);
		// The title starts 10 px further right per level, e.g. level 2 starts it at x=40, while
		// the icon is always drawn at x=3.
		g.drawString(title, 20 + level * 10, 13);

		if (icon != -1)
			Icons.drawIcon(g, icon, 3, 2);

		if (hasChilds()) {
			g.setColor(Settings.SUMO2_DARKER);

			// The triangle points right when the row is collapsed and down when it is expanded,
			// shifted 10 px per level like the title.
			int x = level * 10;
			if (minimized) {

				Polygon polyClosed = new Polygon();
				polyClosed.addPoint(x + 8, 5);
				polyClosed.addPoint(x + 13, 9);
				polyClosed.addPoint(x + 8, 13);
				g.fillPolygon(polyClosed);

			} else {
				Polygon polyOpened = new Polygon();
				polyOpened.addPoint(x + 6, 9);
				polyOpened.addPoint(x + 14, 9);
				polyOpened.addPoint(x + 10, 13);
				g.fillPolygon(polyOpened);
			}

		}

	}

	public void setLevel(int level) {
		this.level = level;
	}

	public ArrayList<ListLine> getChilds() {
		return lines;
	}

	public boolean hasChilds() {
		return lines.size() > 0 ? true : false;
	}

	public void addChild(ListLine newLine) {
		lines.add(newLine);
	}

	public boolean isMinimized() {
		return minimized;
	}

	public void removeChilds() {
		lines.clear();
		// Also shrinks the backing array after removing the children.
		lines.trimToSize();
	}

	public String getDNDString() {
		return dndString;
	}

	public void setDNDString(String dndString) {
		this.dndString = dndString;
		// Drag support is set up only here, so a row that is never given a drag string cannot be
		// dragged.
		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

	public void dragDropEnd(DragSourceDropEvent e) {}

	public void dragEnter(DragSourceDragEvent e) {}

	public void dragExit(DragSourceEvent e) {}

	public void dragOver(DragSourceDragEvent e) {}

	public void dropActionChanged(DragSourceDragEvent e) {}

	public void dragGestureRecognized(DragGestureEvent evt) {
		// The dropped data is the drag string as plain text, and the drag starts with the copy
		// cursor.
		Transferable t = new StringSelection(dndString);
		dragSource.startDrag(evt, DragSource.DefaultCopyDrop, t, this);
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isSelectable() {
		return selectable;
	}

	/**
	 * Resets this row and then each descendant in turn, depth first.
	 */
	public void clearSelections() {
		selected = false;
		if (hasChilds())
			for (ListLine line : lines)
				line.clearSelections();
	}

	public void setIcon(int i) {
		icon = i;
	}

	private void notifySelectListeners() {
		for (ListLineSelectListener l : selectedListeners)
			l.selected(this);

	}

	public void addSelectListener(ListLineSelectListener listLineSelectListener) {
		selectedListeners.add(listLineSelectListener);
	}

	/**
	 * Searches depth first, starting with this row itself, and returns the first row in child
	 * order whose title matches, or null if none does.
	 */
	public ListLine getChildByTitle(String s) {
		if (title.equals(s)) {
			return this;
		} else {
			for (ListLine l : lines) {
				ListLine ll = l.getChildByTitle(s);
				if (ll != null)
					return ll;
			}
		}
		return null;
	}
}
