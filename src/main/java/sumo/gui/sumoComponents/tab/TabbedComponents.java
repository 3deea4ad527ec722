/*
 * Switches between several content components using a SumoTabBar placed along the top. It uses
 * absolute positioning, with the bar at height TABBAR_HEIGHT and the active component filling the
 * rest. The first tab added shows its component at once. Later tabs show theirs only when pressed
 * or chosen through setActiveTab.
 */
package sumo.gui.sumoComponents.tab;

import javax.swing.JComponent;

/**
 * component un panel che permette la gestione di multipli panel
 **/
public class TabbedComponents extends JComponent {

	public static final int TABBAR_HEIGHT = 30;
	SumoTabBar tabBar;
	/**
	 * Becomes true once any content has been shown, so only the first addTab displays its
	 * component.
	 */
	boolean setContentComponent=false;

	public TabbedComponents() {
		tabBar = new SumoTabBar();
		setLayout(null);
		add(tabBar);
	}

	JComponent activeComponent = null;

	void setComponent(JComponent c) {
		setContentComponent = true;
		// Removing all children and adding the content and the bar again leaves only these two as
		// children.
		removeAll();
		c.setBounds(0, TABBAR_HEIGHT, getWidth(),
				getHeight() - TABBAR_HEIGHT);
		tabBar.setBounds(0, 0, 300, TABBAR_HEIGHT);
		add(c);
		add(tabBar);
		c.repaint();
		c.updateUI();
		tabBar.repaint();
		repaint();
		updateUI();
		activeComponent = c;
	}

	public void setActiveTab(String c) {
		SumoTab t = tabBar.setActive(c);
		if(t!=null)
			setComponent(t.component);
		// Needs a tab to have been added earlier, because updateResize uses activeComponent.
		updateResize();
	}

	public SumoTab addTab(String title, JComponent c) {
		SumoTab t = tabBar.addTab(title);
		t.component = c;
		if(!setContentComponent)
			setComponent(t.component);
		// This listener is registered after the bar's own one, so the tab is highlighted before
		// its content is shown.
		t.addTabClickedListener(new tabClickedListener() {
			public void clicked(SumoTab t) {
				setComponent(t.component);
			}
		});
		return t;
	}

	public void updateResize() {
		activeComponent.setBounds(0, TABBAR_HEIGHT, getWidth(), getHeight()
				- TABBAR_HEIGHT);
	}
}
