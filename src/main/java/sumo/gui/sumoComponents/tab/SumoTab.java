/*
 * Draws one tab header of a tab bar and reports presses on it to registered listeners. A press
 * anywhere on the tab calls each listener's clicked with this tab, in the order they were added.
 * The active flag only changes the painting: the title shifts down 3 pixels and the bottom line is
 * replaced by side lines. The close button is a child component that exists only while the tab is
 * closable, and paint places it each time.
 */
package sumo.gui.sumoComponents.tab;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JComponent;

import sumo.gui.Button;
import sumo.gui.Icons;
import sumo.gui.Settings;

public class SumoTab extends JComponent {
	String title = "not title";
	ArrayList<tabClickedListener> clickEvents = new ArrayList<tabClickedListener>();
	public JComponent component;
	/**
	 * Holds this tab so the anonymous mouse listener can pass it on, since this inside that
	 * listener refers to the listener itself.
	 */
	final SumoTab me;
	private boolean active = false;
	private boolean closeable=false;
	private Button buttonClose;
	public SumoTab( String title ) {
		this.title = title ;
		// The button's background in every state matches the tab background, so only its icon
		// shows.
		buttonClose = new Button( Icons.ICON_X , "close");
		buttonClose.setBgColor(Settings.SUMO2_BG);
		buttonClose.setBgMouseOverColor(Settings.SUMO2_BG);
		buttonClose.setBgMousePressedColor(Settings.SUMO2_BG);
		me=this;
		if(closeable) 
		add(buttonClose);
		addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				// Listeners run in the order of addTabClickedListener; a duplicate registration is
				// called twice.
				for(tabClickedListener cl:clickEvents){
					cl.clicked(me);
				}
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});
	}
	public String getTitle(){
		return title;
	}
	public void setTitle(String t){
		title = t;
	}
	@Override
	public void paint(Graphics g) {
		g.setColor(Settings.SUMO2_BG);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		// The active title is drawn at y 18 and an inactive one at y 15.
		if(active){
			g.setColor(Settings.SUMO2_DARKER);
			g.drawString(title, 10, 18);
		}else{
			g.setColor(Settings.SUMO2_BRIGHT);
			g.drawString(title, 10, 15);
		}
		// Inactive tabs get a bottom line that, together with the bar's line, closes them off;
		// active tabs get side lines starting at y 7 and stay open at the bottom.
		if(active==false){
			g.setColor(Settings.SUMO2_DARKER);
			g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		}else{
			g.setColor(Settings.SUMO2_DARKER);
			g.drawLine(0, 7, 0,getHeight()-1);
			g.drawLine(getWidth()-1,7, getWidth()-1,getHeight()-1);
		}
		
		if(closeable){
			// The button is laid out here on every paint, 18 pixels in from the right edge, so it
			// follows width changes made by the bar's layout.
			buttonClose.setBounds(getWidth()-18, 5, 13, 13);
		}
		
		paintComponents(g);
	}
	
	public void addTabClickedListener(tabClickedListener sumoTabClicked) {
		clickEvents.add(sumoTabClicked);
	}
	/**
	 * Does not repaint; SumoTabBar.setActiveTab repaints after calling this.
	 */
	public void setActive(boolean b){
		active = b;
	}
	public boolean getActive(){
		return active;
	}	
	/**
	 * Adds or removes the close button child to match the flag; calling it twice with true adds
	 * the same button again.
	 */
	public void setClosable(boolean closableTabs){
		this.closeable = closableTabs;
		if(closeable)
			add(buttonClose);
		else
			remove(buttonClose);
	}
}
