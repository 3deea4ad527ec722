/*
 * Draws a small square icon button by hand instead of using Swing's look and feel. A mouse
 * listener records hover and press and repaints; paint then fills the background, an optional
 * active highlight and a hover or pressed colour, and finally draws the icon from the Icons
 * registry at the top-left corner. When debug data is on, each paint is timed with a stopwatch.
 */
package sumo.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;

public class Button extends JPanel{

	private boolean mouseOver = false;
	private boolean mousePressed = false;
	/**
	 * The default is read from Icons when the button is created; before Icons.init has run it is
	 * -1, which drawIcon skips, so such a button draws no icon until setIcon is called.
	 */
	int icon = Icons.ICON_QUESTION;

    Color bgColor = Settings.SUMO2_BG;
	Color bgMouseOverColor = Settings.mainColor1;
	Color bgMousePressedColor = Settings.mainColor1a;
	
	private String tooltiptext;

	public void setBgColor(Color color) {
		bgColor = color;
	}
	
	public Button(int iconIndex, String tooltip) {
		super();
		tooltiptext = tooltip;
		icon = iconIndex;
		init();
	}
	
	public Button() {
		super();
		init();	
	}
	
	void init() {
		// The no-argument constructor leaves tooltiptext null, so that button gets no tooltip.
		setToolTipText(tooltiptext);
		
		// Starts 15 by 15 pixels at the origin; setPosition moves it and keeps that size.
		setBounds(new Rectangle(15,15));
				
		addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				
			}

			public void mouseEntered(MouseEvent e) {
				mouseOver = true;
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				repaint();
			}

			public void mouseExited(MouseEvent e) {
				mouseOver = false;
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				repaint();
			}

			public void mousePressed(MouseEvent e) {
				mousePressed = true;
				repaint();
			}

			public void mouseReleased(MouseEvent e) {
				mousePressed = false;
				repaint();
			}
		});
	}
	
	public void setIcon (int iconIndex) {
		icon = iconIndex;
		repaint();
	}
	
	guiStopWatch watch = null;
	public boolean isActive=false;
	/**
	 * Fills are layered so the last one wins: the background, then the active highlight, then
	 * while hovered the pressed colour if the button is held down or the hover colour if not. The
	 * pressed colour shows only while the mouse is also over the button, because mouseExited
	 * clears mouseOver.
	 */
	public void paint(Graphics g) {
		
		if(guiDebugData.debug) {
			watch = new guiStopWatch(guiDebugData.STOP_BUTTON);
		}
		
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(bgColor);
		g2.fillRect(0,0, this.getWidth(), this.getHeight());
		
		if(isActive) {
			g2.setColor(Settings.mainColor1);
			g2.fillRect(0,0, this.getWidth(), this.getHeight());
		}
			
		if(mouseOver) {
			if(mousePressed) {
				g2.setColor(bgMousePressedColor);
			} else {
				g2.setColor(bgMouseOverColor);
			}
			g2.fillRect(0,0, this.getWidth(), this.getHeight());
			Icons.drawIcon(g, icon, 0, 0);
		} else {
			Icons.drawIcon(g, icon, 0, 0);
		}
		
		if(guiDebugData.debug) {
			watch.stop();
		}
		
		
		
	}

	public void setPosition(int x, int y) {
		setBounds(x, y, getWidth(), getHeight());
	}
	
	public void setBgMouseOverColor(Color bg) {
		bgMouseOverColor = bg;
	}

	public void setBgMousePressedColor(Color bg) {
		bgMousePressedColor = bg;
	}
	
	
	public int getIcon() {
		return icon;
	}
}
