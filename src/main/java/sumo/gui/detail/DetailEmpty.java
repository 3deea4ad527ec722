/*
 * Base panel for detail views with absolute layout. setTitle creates a DetailBigTitle at the top
 * once, addArea stacks areas below it and grows the preferred height, and reposition re-stacks
 * every child from y 0.
 */
package sumo.gui.detail;

import java.awt.Dimension;

import javax.swing.JPanel;

import sumo.gui.Settings;
import sumo.gui.detail.Elements.Area;

public class DetailEmpty extends JPanel {

	boolean windowed=false;
	DetailBigTitle title;
	
			
	public void setTitle(DetailIF d,String s,boolean setMainMenu) {
		setTitle(d,s);
		if (setMainMenu) title.setMainMenu();		
	}
	
	public void setTitle(DetailIF d,String s) {
		
		setBackground(Settings.SUMO2_BG);	
		setLayout(null);
		if (title==null) {
			title = new DetailBigTitle(d,s);
			title.setBounds(0,0,300,30);	
			add(title);
		}
		else title.setTitle(s);
		
	}
	
	public JPanel getJPanel() {
		return this;
	}
	
	public boolean isWindowed() {
		return windowed;
	}
	public void setIsWindowed(boolean b) {
		windowed=b;
		// title must already exist, so setTitle has to run first.
		if (b) title.removeButton();
	}
	
	public void setHeight(int h) {
		setPreferredSize(new Dimension(getWidth(),h+20));
	}
	
	/**
	 * Starts at 30, just under the 30-pixel-high title.
	 */
	int areasPosy = 30;
	public void addArea(Area a) {
		a.setBounds(0,areasPosy,getWidth(),10);
		add(a);
		areasPosy+=a.CalcHeight();
		setHeight(areasPosy);
		reposition();
	}	
	
	public void reposition() {
		int posy = 0;
		for (int i=0;i<getComponentCount();i++) {
			// Keeps each child's size and sets only y: the title goes at 0, a 40-high area at 30,
			// and the next one at 70.
			getComponent(i).setBounds(0, posy, (int)getComponent(i).getBounds().getWidth(), (int)getComponent(i).getBounds().getHeight());				                                
			posy+=getComponent(i).getBounds().getHeight();
		}
	}	
}
