/*
 * Builds the detail panel for one plugin layer line, with an info label, an optional shader edit
 * button and buttons to move the layer up, move it down or delete it. The static field al holds
 * the currently selected line across all panel instances. Each constructor clears the selection
 * mark on the previous line and sets it on the new one. The static markNextLayer and markPrevLayer
 * step that selection to the neighbouring line in the same plugin panel and install a fresh
 * PluginDetail for it through the project's setDetailPanel.
 */
package sumo.gui.detail;

import java.awt.Dimension;
import java.util.ArrayList;

import sumo.effects.EffectConfig;
import sumo.gui.AbstractLine;
import sumo.gui.Icons;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.gui.detail.Elements.DetailLabel;
import sumo.gui.dialogs.selector.SelectorItem;
import sumo.gui.sumoComponents.list.ListLine;
import sumo.gui.sumoComponents.list.SumoList;
import sumo.project.Project;

public class PluginDetail extends DetailEmpty implements DetailIF {
	public void dispose() {

	}

	SumoList mylist;
	/**
	 * Shared by every instance. The button listeners read this field when pressed, so they act on
	 * whichever line was selected most recently.
	 */
	static AbstractLine al = null;

	public PluginDetail(AbstractLine abstractLine) {
		// Unmark the previously selected line before this panel takes over, so only one line
		// carries the selection mark.
		if (al != null)
			al.drawableLine.setSelectedR(false);
		al = abstractLine;
		al.drawableLine.setSelectedR(true);

		setTitle(this, "plugin: " + al.getTitle(), false);

		setSize(300, 300);
		setLayout(null);

		Area ar = new Area("infos", this, Area.LAYOUT_ONE);

		DetailLabel l = new DetailLabel(al.plugin.getName() + " v"
				+ al.plugin.getVersion() + " by "
				+ al.plugin.getAuthor());

		ar.addLine(l);

		// The effects area and its button are created only when the plugin has a shader resource.
		if(al.plugin.getShaderResource()!=null){
			Area arEff = new Area("effects", this, Area.LAYOUT_ONE);
			DetailButton btShader = new DetailButton(Icons.RESOURCE_SHADER, "edit shader");
			arEff.addLine(btShader);
			this.addArea(arEff);
			btShader.addDetailButtonPressedListener(new DetailButtonPressedListener(){
				@Override
				public void pressed() {
					// Replaces this panel with a shader editor for the plugin's shader resource.
					Project.getProject().setDetailPanel(new ShaderDetail(al.plugin.getShaderResource()));
				}
			});
		}
		
		addArea(ar);

		Area aLayer = new Area("layer", this, Area.LAYOUT_ONE);

		DetailButton btDelete = new DetailButton(Icons.ICON_BOX_X, "delete ");
		DetailButton btUp = new DetailButton(Icons.ICON_LAYER_UP, "move up");
		DetailButton btDown = new DetailButton(Icons.ICON_LAYER_DOWN, "move down");

		aLayer.addLine(btUp);
		aLayer.addLine(btDown);
		aLayer.addLine(btDelete);

		addArea(aLayer);

		btDelete.addDetailButtonPressedListener(new DetailButtonPressedListener() {

			@Override
			public void pressed() {
				// After the line is removed, the detail panel is cleared because the line it
				// described is gone.
				al.pluginPanel.removeLine(al);
				Project.getProject().setDetailPanel(null);
			}
		});

		btUp.addDetailButtonPressedListener(new DetailButtonPressedListener() {

			@Override
			public void pressed() {
				al.pluginPanel.moveLineUp(al);
			}
		});

		btDown.addDetailButtonPressedListener(new DetailButtonPressedListener() {

			@Override
			public void pressed() {
				al.pluginPanel.moveLineDown(al);
				
			}
		});

		System.out.println("plugindetail constructed...");
	}

	private void rebuildEffectList() {
		mylist.getRoot().removeChilds();

		ArrayList<EffectConfig> effects = al.plugin.getEffects();
		for (int i = 0; i < effects.size(); i++) {
			SelectorItem item = new SelectorItem();
			item.setTitle(effects.get(i).getTitle());
			item.setIcon(effects.get(i).getIcon());
			item.setCategory(effects.get(i).getCategory());
			item.setObj(effects.get(i).getId());
			ListLine l = mylist.createLine(item.getTitle());
			l.setSelectable(true);
			mylist.getRoot().addChild(l);
		}

		int height = mylist.reOrder();
		mylist.setBounds(0, 50, getWidth() - 40, height);
		mylist.setPreferredSize(new Dimension(getWidth() - 40, height));

	}

	public static void markNextLayer() {

		// With nothing selected yet, the first line of the current scene becomes the starting
		// point.
		if (al == null)
			al = Project.getProject().getCurrentScene().getAllLines().get(0);

		ArrayList<AbstractLine> lines = al.pluginPanel.getAllLines();
		
		// With three lines and al at index 2, the check 3 > 3 fails and nothing changes. If al is
		// not in the list, indexOf gives -1, so the first line is selected.
		int index = lines.indexOf(al);
		if(lines.size() > index+1)
		{
			System.out.println("ahaaaaaaaaa");
			al.drawableLine.setSelectedR(false);
			AbstractLine nal = lines.get(index+1);
			nal.drawableLine.setSelectedR(true);
			// The new panel's constructor also makes nal the value of al, so repeated calls keep
			// stepping forward.
			Project.getProject().setDetailPanel(new PluginDetail(nal));
			
			// Clears the mark on every other line so that nal is the only selected line.
			for(AbstractLine l : lines)
			{
				if(l!=nal)
					l.drawableLine.setSelectedR(false);
			}
		}
		
	}

	public static void markPrevLayer() {

		if (al == null)
			al = Project.getProject().getCurrentScene().getAllLines().get(0);

		ArrayList<AbstractLine> lines = al.pluginPanel.getAllLines();
		
		int index = lines.indexOf(al);
		
		// At index 0, or when al is not in the list (index -1), the check fails and the selection
		// stays.
		if(index-1>=0)
		{
			System.out.println("ahaaaaaaaaa");
			al.drawableLine.setSelectedR(false);
			AbstractLine nal = lines.get(index-1);
			nal.drawableLine.setSelectedR(true);
			Project.getProject().setDetailPanel(new PluginDetail(nal));
			
			for(AbstractLine l : lines)
			{
				if(l!=nal)
					l.drawableLine.setSelectedR(false);
			}
		}
		
	}

}
