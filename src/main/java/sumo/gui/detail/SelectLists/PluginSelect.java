/*
 * Shows the project's plugin configurations as a scrollable list grouped by category, in the same
 * way as the effect list. The constructor builds the list once through rebuild and places it in a
 * scroll pane. rebuild clears the root and reads the plugin manager's configs. Each plugin line
 * shows the plugin name, uses the class name as its object, and carries the drag string "plugin:"
 * plus that class name.
 */
package sumo.gui.detail.SelectLists;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

import sumo.gui.Settings;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.dialogs.selector.SelectorItem;
import sumo.gui.sumoComponents.list.ListLine;
import sumo.gui.sumoComponents.list.SumoList;
import sumo.plugin.PluginConfig;
import sumo.project.Project;

/**
 * Liste mit allen möglichen Plugins
 */
public class PluginSelect extends DetailEmpty implements DetailIF {

	SumoList mylist;

	@Override
	public void dispose() {
		
	}

	public PluginSelect() {

		setSize(300, 300);

		setLayout(null);
		
		setBackground(Settings.SUMO2_BG);
		
		mylist = new SumoList();
		// getWidth() is 300 here because setSize ran first; rebuild overwrites these bounds and
		// the preferred size with the measured height.
		mylist.setBounds(0, 0, getWidth() - 40, 400);
		mylist.setPreferredSize(new Dimension(500, 500));
		rebuild();

		JScrollPane scrollList = new JScrollPane();
		scrollList = new JScrollPane(mylist);

		scrollList.getViewport().setBackground(Settings.SUMO2_BG);
		
		scrollList.setBorder( BorderFactory.createLineBorder(Settings.lineBackground,0));
		
		scrollList.setBounds(10, 10, getWidth() - 20, getHeight() - 20);
		scrollList.getHorizontalScrollBar().setVisible(false);

		add(scrollList);

		
	}

	public void rebuild() {

		mylist.getRoot().removeChilds();

		String lastTypeDesc = "";

		ArrayList<SelectorItem> items = new ArrayList<>();

			
		ArrayList<PluginConfig> plugcfgs = Project.getProject().getPluginManager().getPluginsConfigs();
		for (int i = 0; i < plugcfgs.size(); i++) {
			SelectorItem item = new SelectorItem();
			item.setTitle(plugcfgs.get(i).getName());
			item.setDescr(plugcfgs.get(i).getClassName());
			// The class name, not the display name, becomes the drag payload, so drop targets
			// receive an identifier rather than a title.
			item.setObj(plugcfgs.get(i).getClassName());
			item.setIcon(plugcfgs.get(i).getIcon());
			item.setCategory(plugcfgs.get(i).getCategory());
			
			items.add(item);
		}

		
		for (SelectorItem item : items) {

			ListLine l = mylist.createLine(item.getTitle());
			l.setDNDString("plugin:" + (String) item.getObj());
			l.setSelectable(true);
			l.setIcon(item.getIcon());
			
			// A missing category line is created and attached to the root; later plugins with the
			// same category title are added under that existing line.
			ListLine lcat = mylist.getChildByTitle(item.getCategory());
			if (lcat==null) {
				lcat = mylist.createLine(item.getCategory());
				mylist.getRoot().addChild(lcat);
			}
			
			lcat.addChild(l);

		}

		// The list takes the height measured by reOrder, and its width stays 40 less than the
		// panel's.
		int height = mylist.reOrder();
		mylist.setBounds(0, 0, getWidth()-40, height);
		mylist.setPreferredSize(new Dimension(getWidth()-40, height));
	}

}
