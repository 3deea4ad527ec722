/*
 * DetailButton draws a one-row button with an optional icon and a title. While the pointer is over
 * it, it is highlighted and shows a hand cursor. A left-button press calls pressed() on each
 * registered listener. A right-click menu with two binding entries is attached through
 * setComponentPopupMenu.
 */
package sumo.gui.detail.Elements;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import sumo.gui.Icons;
import sumo.gui.Settings;
import sumo.gui.detail.DetailButtonPressedListener;

public class DetailButton extends JPanel{

	public int myData = -1;
	
	private int iconposy = 1;
	private int iconposx = 2;
	private boolean mouseOver = false;
	
	private String title = "";
	private int icon = Icons.ICON_QUESTION;
	
	ArrayList<DetailButtonPressedListener> pressedListeners = new ArrayList<DetailButtonPressedListener>();
	public void addDetailButtonPressedListener(DetailButtonPressedListener l) {
		pressedListeners.add(l);
	}
	
	/**
	 * Area stacks rows by this fixed value, so the button gets 18 pixels there even though the
	 * constructor sets a size of 100 by 20. Paint also fills only these 18 pixels.
	 */
	public int getHeight() {
		
		return 18;
		
	}
	
	public DetailButton(int icon,String txt) {
		
		this.icon = icon;
		title = txt;
		
		setLayout(null);
		setSize(100,20);
		
		JPopupMenu contextMenu = new JPopupMenu("...");
		JMenuItem itemKeyb = new JMenuItem("bind keyboard shortcut");
		JMenuItem itemMidi = new JMenuItem("bind midi shortcut");
		
		contextMenu.add(itemKeyb);
		contextMenu.add(itemMidi);

		setComponentPopupMenu(contextMenu);
		
		addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
				
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				
				// This fires on press rather than on click, and only for the left button, so a
				// right-click just opens the menu. Listeners run in the order they were added, and
				// one added twice runs twice.
				if(e.getButton() == MouseEvent.BUTTON1) {
				
					for(DetailButtonPressedListener  l : pressedListeners) {
						
						l.pressed();
						
					}
					
				}
				
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				mouseOver = false;
				repaint();
				
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				
				mouseOver = true;
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				repaint();
				
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				
			}
		});
		
	}
	
	@Override
	public void paint(Graphics g) {

		Graphics2D gd = (Graphics2D) g;
		
		if(mouseOver) {
			g.setColor(Settings.SUMO2_BG);
		} else {
			g.setColor(Settings.SUMO2_BRIGHTER);
		}
		g.fillRect(0, 0, getWidth(), getHeight());

		if(icon != -1) Icons.drawIcon(g, icon, iconposx, iconposy);
		g.setFont(Settings.font);
		g.setColor(Settings.SUMO2_DARKER);

		// The title starts 18 pixels right of the icon, which puts it at x 20 with the defaults.
		// With icon -1 no icon is drawn and the text moves to x 10.
		int x = iconposx + 18;
		if(icon == -1) x = 10;
			
		g.drawString(title, x, 12);
	}

	public int getIconposy() {
		return iconposy;
	}

	/**
	 * Unlike setTitle and setIcon, the icon position setters do not repaint, so a change shows at
	 * the next paint.
	 */
	public void setIconposy(int iconposy) {
		this.iconposy = iconposy;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		repaint();
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
		repaint();
	}

	public int getIconposx() {
		return iconposx;
	}

	public void setIconposx(int iconposx) {
		this.iconposx = iconposx;
	}
	
}
