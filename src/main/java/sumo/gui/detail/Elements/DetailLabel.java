/*
 * DetailLabel paints one line of text at x 10 on the detail background and is used as a plain text
 * row inside Area.
 */
package sumo.gui.detail.Elements;

import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import sumo.gui.Settings;
import sumo.gui.detail.DetailButtonPressedListener;

public class DetailLabel extends JPanel{

	private String title = "";

	ArrayList<DetailButtonPressedListener> pressedListeners = new ArrayList<DetailButtonPressedListener>();
	
	JLabel l;
	
	/**
	 * The fixed 16 pixels is the row height Area uses when stacking labels.
	 */
	public int getHeight() {
		
		return 16;
		
	}
	
	public DetailLabel(String s) {
		
		title = s;
		setSize(100,16);

	}

	public void paint(Graphics g) {
		
		g.setColor(Settings.SUMO2_DETAILBG);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Settings.SUMO2_DARKER);
		g.drawString(title, 10, 12);
		
	}
	
}
