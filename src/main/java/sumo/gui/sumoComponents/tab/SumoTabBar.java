/*
 * Lays out and paints a row of SumoTab headers and keeps exactly one of them active after a
 * selection. Tabs are placed in paint, left to right from x 10, each as wide as its title in
 * Settings.font plus TABHEIGHT. Each tab created by addTab gets a listener that makes it the
 * active tab when pressed. setActive finds a tab by title, and setActiveTab clears every other
 * active flag before setting the new one.
 */
package sumo.gui.sumoComponents.tab;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JComponent;

import sumo.gui.Icons;
import sumo.gui.Settings;

public class SumoTabBar extends JComponent {

	ArrayList<SumoTab> tabs;
	public static final int TABHEIGHT = 20;
	private boolean closableTabs=false;
	
	public SumoTabBar() {
		tabs = new ArrayList<SumoTab>();
	}
	
	/**
	 * Returns the first tab whose title matches, after activating it, or null when no title
	 * matches.
	 */
	public SumoTab setActive( String title ) {
		for(SumoTab tab:tabs){
			if(tab.title.equals(title)){
				setActiveTab(tab);
				return tab;
			}
		}
		return null;
	}
	
	public SumoTab addTab( String title ) {
		// New tabs take the bar's closable setting when created.
		final SumoTab t = new SumoTab( title );
		t.setClosable(closableTabs);
		tabs.add(t);
		add(t);

		t.addTabClickedListener(new tabClickedListener(){
			public void clicked(SumoTab c){
				setActiveTab(c);
			}
		});
		return t;
	}
	/** 
	 * sets wanted tab active and all other inactive, and repaints all
	 * */
	public void setActiveTab(SumoTab t){
		for(SumoTab tab:tabs){
			if(tab.getActive()){
				tab.setActive(false);
				tab.repaint();
			}
		}
		t.setActive(true);
		t.repaint();
		this.repaint();
	}

	@Override
	public void paint(Graphics g ) {
		
		g.setColor( Settings.SUMO2_BG );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		// The gradient image is tiled every 200 pixels at y TABHEIGHT+2, with one extra tile past
		// the right edge.
		for(int i=0;i<=getWidth()+200;i+=200){
			Icons.drawIcon(g , Icons.IMAGE_GRADIENT, i, TABHEIGHT+2);
		}
		int posx=10;
		Graphics2D g2=(Graphics2D)g;

		for(SumoTab t:tabs){
			// Example: a title 40 pixels wide gives a tab 60 pixels wide, so starting at x 10 the
			// next tab starts at x 70.
			int w=TABHEIGHT+(int)Settings.font.getStringBounds(t.title, g2.getFontRenderContext() ).getWidth();
			t.setBounds(posx, 0,w,TABHEIGHT);
			if(t.getActive()){
				g.setColor(Settings.SUMO2_BG);
				// Under the active tab, a TABHEIGHT-tall block in the background color covers the
				// gradient, so that tab appears joined to the area below.
				g.fillRect(posx,TABHEIGHT,t.getWidth(), TABHEIGHT);
			}
			posx += w;
		
		}
		g.setColor(Settings.SUMO2_DARKER);
		g.drawLine(0, TABHEIGHT - 1, getWidth(), TABHEIGHT - 1);
		paintComponents(g);
	}
}
