/*
 * Shows a row of action buttons, a second row of filter buttons and a scrolling JList of
 * SelectorItems, all in a fixed 295x400 absolute layout. The list reads its rows through a model
 * that re-filters the current items on every call, keeping those whose title or description
 * contains the filter text. setItems swaps in a new item list and refreshes the JList. setSelected
 * picks a row by the identity of the object an item wraps.
 */
package sumo.gui.dialogs.selector;

import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.table.DefaultTableModel;

import sumo.gui.Button;
import sumo.gui.Settings;
import sumo.logger.Logger;

	public class selector 
		extends JPanel 
	{
		JScrollPane scroll;
		DefaultTableModel model;
		JTable table;
		public JList jl;
		
		String[] columnNames = {"name", "description", "type"};
		
		Object[][] data = 
		{
		    {"test", "bla",
		     "hund"},
		    {"test", "bla",
		     "hund"}
		};		
		
		String filter="";
		int incValue = 10; 
		
		private int width  = 295;
		private int height = 400;

		SelectorItemRenderer renderer = new SelectorItemRenderer();
		ArrayList<SelectorItem> items = new ArrayList<SelectorItem>();
		
		/**
		 * Builds a fresh list in item order on each call. An empty filter keeps every item, since
		 * any string contains "". Titles and descriptions must be non-null.
		 */
		private ArrayList<SelectorItem> getFilteredItems() 
		{ 
			ArrayList<SelectorItem> fitems = new ArrayList<SelectorItem>();
			for (int i=0; i<items.size(); i++)
				if (items.get(i).getTitle().contains(filter)  ||
					items.get(i).getDescr().contains(filter)){
					fitems.add(items.get(i));
				}
			return fitems;			
		}		
		
		/**
		 * getSize and getElementAt rerun the filter on every call, so each call costs a pass over
		 * all items. The model fires no change events, which is why setItems calls updateUI.
		 */
		ListModel filteredModel = new AbstractListModel()
		{			
			public int getSize()
			{
				return getFilteredItems().size();
			}			
			public Object getElementAt(int index)
			{
				// Indexes past the end of the filtered list yield null rather than an exception.
				if (index<getFilteredItems().size())
					return getFilteredItems().get(index);
				return null;
			}
		};
		
		
		JFrame parent;
		public JScrollPane scrollList;
		
		/**
		 * it becomes the live item list and must be non-null, because the model iterates it as
		 * soon as the JList asks for its size.
		 */
		public selector(
				JFrame _parent, 
				ArrayList<SelectorItem> it, 
				ArrayList<Button> buttons, 
				ArrayList<Button> filterbuttons)
		{						
			parent = _parent;
			items  = it;			
			setLayout(null);
			setBackground(Settings.windowBackground);
			
			jl = new JList(filteredModel); 
			jl.setSelectedIndex(0);
			jl.setCellRenderer(renderer);
			jl.setBorder(BorderFactory.createLineBorder(Settings.borderColor,0));
			jl.setFocusable(false);
			
			//add buttons
			if (buttons!=null)
			{
				for (int i=0; i<buttons.size(); i++)
				{
					// Action buttons are 16x16, spaced 20px apart from x=10: 10, 30, 50 and so on.
					buttons.get(i).setBounds(10+i*20,13,16,16);
					add(buttons.get(i));
				}
			}
			
			//add filterbuttons
			if (filterbuttons!=null)
			{
				// Filter buttons start 60px plus one 20px slot per action button. With two action
				// buttons they sit at x=100, 120 and so on.
				int buttonCount = buttons == null ? 0 : buttons.size();
				for (int i=0; i<filterbuttons.size(); i++)
				{
					filterbuttons.get(i).setBounds(buttonCount*20+60+i*20,13,16,16);
					add(filterbuttons.get(i));
				}
			}
			

			
			// Without an action-button row the list moves up from y=35 to y=15.
			int posy = 35;
			if (buttons==null)
				posy = 15;
			
			scrollList = new JScrollPane(jl);					
			scrollList.setBorder(BorderFactory.createLineBorder(Settings.lineBackground, 1));
			// With width 295 and height 400 this gives a 275x340 list area at x=10.
			scrollList.setBounds(10,posy, width-20,height-60);
			scrollList.setFocusable(false);
			add(scrollList);
		}
		
		/**
		 * The caller must be on the Swing thread, since this changes a displayed JList.
		 */
		public void setItems(ArrayList<SelectorItem> newItems)
		{
			this.items = newItems;
			renderer.filter = this.filter;
			// updateUI makes the JList re-read the model's size and rows for the new items.
			jl.updateUI();
			// JList ignores an index beyond the model size, so an empty list ends up with no
			// selection.
			jl.setSelectedIndex(0);
			Logger.log(getClass(), "set items...");
		}
		
		/**
		 * Compares getObj() by reference against the unfiltered items. The loop does not stop at a
		 * match, so the last matching index wins.
		 */
		public void setSelected(Object o)
		{
			boolean found=false;
			for (int i=0; i<items.size(); i++)
				if (items.get(i).getObj() == o){
					jl.setSelectedIndex(i);
					found = true;
				}
			
			if (!found){
				System.out.println("JOA!!!");
				jl.clearSelection();
			}
		}
}
