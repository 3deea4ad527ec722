/*
 * Builds a scrollable two-level list of the project's effect configurations, with effect lines
 * grouped under category lines. The constructor sizes the panel, creates the list, fills it
 * through rebuild and wraps it in a scroll pane. Each rebuild clears the root, repopulates it from
 * the project's effect manager, and resizes the list to the height returned by reOrder.
 */
package sumo.gui.detail.SelectLists;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

import sumo.effects.EffectConfig;
import sumo.gui.Settings;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.dialogs.selector.SelectorItem;
import sumo.gui.sumoComponents.list.ListLine;
import sumo.gui.sumoComponents.list.SumoList;
import sumo.project.Project;

/**
 * Liste mit allen möglichen Effekten (vom codeing / config)
 */
public class EffectSelect extends DetailEmpty implements DetailIF {

	SumoList mylist;

	@Override
	public void dispose() {
		
	}

	public EffectSelect() {

		setSize(300, 300);

		setLayout(null);
		
		setBackground(Settings.SUMO2_BG);
		
		mylist = new SumoList();
		// The width is 260 because setSize(300, 300) already ran; the height of 400 and the
		// 500x500 preferred size hold only until rebuild replaces them.
		mylist.setBounds(0, 0, getWidth() - 40, 400);
		mylist.setPreferredSize(new Dimension(500, 500));
		rebuild();

		JScrollPane scrollList = new JScrollPane();
		scrollList = new JScrollPane(mylist);

		scrollList.getViewport().setBackground(Settings.SUMO2_BG);
		
		scrollList.setBorder( BorderFactory.createLineBorder(Settings.lineBackground,0));
		
		// On the 300x300 panel this gives a 280x280 scroll pane inset by 10 on each side.
		scrollList.setBounds(10, 10, getWidth() - 20, getHeight() - 20);
		scrollList.getHorizontalScrollBar().setVisible(false);

		add(scrollList);

		rebuild();

	}

	public void rebuild() {

		mylist.getRoot().removeChilds();

		String lastTypeDesc = "";

		ArrayList<SelectorItem> items = new ArrayList<>();

			
		ArrayList<EffectConfig> effects = Project.getProject().getEffectManager().getEffectConfigs();
		for (int i = 0; i < effects.size(); i++) {
			SelectorItem item = new SelectorItem();
			item.setTitle(effects.get(i).getTitle());
			item.setIcon(effects.get(i).getIcon());
			item.setCategory(effects.get(i).getCategory());
			item.setObj(effects.get(i).getId());
			items.add(item);
		}

		
		for (SelectorItem item : items) {

			ListLine l = mylist.createLine(item.getTitle());
			// The cast only succeeds if the effect id stored by setObj is a String; the resulting
			// drag string is "effect:" followed by that id.
			l.setDNDString("effect:" + (String) item.getObj());
			l.setSelectable(true);
			l.setIcon(item.getIcon());
			
			// The category line is looked up by title. The first effect of a category creates it
			// under the root, and later ones reuse it, so two effects in category "Blur" share one
			// "Blur" line.
			ListLine lcat = mylist.getChildByTitle(item.getCategory());
			if (lcat==null) {
				lcat = mylist.createLine(item.getCategory());
				mylist.getRoot().addChild(lcat);
			}
			
			lcat.addChild(l);

		}

		// reOrder returns the laid-out content height, which sizes the list so the scroll pane can
		// reach every line.
		int height = mylist.reOrder();
		mylist.setBounds(0, 0, getWidth()-40, height);
		mylist.setPreferredSize(new Dimension(getWidth()-40, height));
	}

}
