/*
 * Builds a frame with a TabbedComponents area that shows one SumoList under two tabs. The list
 * gets three plain children plus childa, which holds childb, and reOrder runs only after the whole
 * tree is built. After showing the frame, the constructor loops forever, sleeping 10 ms at a time
 * and logging any interruption.
 */
package sumo.app.tabtest;

import javax.swing.JFrame;

import sumo.gui.Button;
import sumo.gui.Icons;
import sumo.gui.sumoComponents.list.ListLine;
import sumo.gui.sumoComponents.list.SumoList;
import sumo.gui.sumoComponents.tab.TabbedComponents;
import sumo.logger.Logger;

public class tabtestframe extends JFrame {

	public tabtestframe() {
		Icons.init(getClass());
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		
		TabbedComponents tabbed = new TabbedComponents();
		add(tabbed);
		tabbed.setBounds(0, 0, 400, 300);
		
		// These buttons are created but not added to any container here.
		new Button(Icons.ICON_BOX, "1");
		new Button(Icons.ICON_BOX_CHECK, "2");
		
		SumoList mylist = new SumoList();
		mylist.setBounds(0, 80, 200, 200);
		mylist.getRoot().addChild(mylist.createLine("child1"));
		mylist.getRoot().addChild(mylist.createLine("child2"));
		mylist.getRoot().addChild(mylist.createLine("child3"));
		ListLine c = mylist.createLine("childa");
		c.addChild(mylist.createLine("childb"));
		
		mylist.getRoot().addChild(c);
		
		mylist.reOrder();
		
		tabbed.addTab("hallo", mylist);
		tabbed.addTab("hallo2", mylist);
		
		setSize(500, 300);
		setVisible(true);
		
		while(true) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				Logger.log(getClass(), e);
			}
		}
	}

}
