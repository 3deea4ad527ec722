/*
 * Renders each SelectorItem of a JList as one row showing its icon and bold title on an inner
 * panel with absolute layout. The inner panel is built on the first call and reused afterwards.
 * Each call recolours the row, using the selection colour or alternating stripes, and sets the
 * icon and title from the item. The same renderer instance is returned for every row.
 */
package sumo.gui.dialogs.selector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import sumo.gui.IconLabel;
import sumo.gui.Settings;

public class SelectorItemRenderer 
	extends JPanel 
	implements ListCellRenderer 
{
	/**
	 * Copied in by selector.setItems.
	 */
	public String filter="";
	private static final long serialVersionUID = 1L;
	private IconLabel icon;
	private JLabel title;
	private JLabel bordertop;
	private JLabel description;
    /**
     * Odd indexes get this colour, so the first row (index 0) is light grey and the second is
     * white.
     */
    private Color evenRowColor = Color.white;
    private Color oddRowColor = new Color(235,235,235);
	/**
	 * Created lazily on the first render call and kept for every later row.
	 */
	JPanel mypanel;
	public SelectorItemRenderer() 
    {
		this.icon = new IconLabel(); 
		this.title = new JLabel(); 
		this.bordertop = new JLabel(" ");
		this.description = new JLabel(); 
	}

	public java.awt.Component getListCellRendererComponent(
		JList list, 
		Object value, 
		int index, 
		boolean isSelected, 
		boolean cellHasFocus) 
	{	
		// Built only once; later calls just recolour and refill the existing labels.
		if(mypanel==null){
			mypanel = new JPanel();
			mypanel.setLayout(null);
			
			// The title starts 20px in, to the right of the 16px icon; the negative y lets a 14px
			// label sit in the 12px-high panel.
			title.setBounds(20,-2,230,14);
			mypanel.add(title);
			
			icon.setBounds(0,-1,16,16);
			mypanel.add(icon);			

			mypanel.setPreferredSize(new Dimension(230,12));
			
			add(mypanel);
		}

		title.setFont(Settings.fontBold);
		description.setFont(Settings.font);

		if(isSelected)
		{
			mypanel.setBackground(Settings.mainColor1);
			this.setBackground(Settings.mainColor1);
			this.setForeground(list.getSelectionForeground());
			
			title.setBackground(Settings.mainColor1);
			title.setForeground(list.getForeground());
			
			description.setBackground(Settings.mainColor1);
			description.setForeground(Color.white);
		} 
		else 
		{
			// For index 3, 3 & 1 is 1, giving white; for index 4, 4 & 1 is 0, giving the grey.
			Color c = (index & 1) == 1 ? evenRowColor : oddRowColor;
			mypanel.setBackground(c);
			this.setBackground(c);
			this.setForeground(list.getForeground());
			
			title.setBackground(c);
			title.setForeground(list.getForeground());
			
			description.setBackground(c);
			description.setForeground(Settings.borderColor);
		}
		
		// The list model must supply SelectorItem values, or this cast throws ClassCastException.
		SelectorItem item = (SelectorItem) value;
		
		String t = item.getTitle(); 
		String d =item.getDescr();  
		
		if (!filter.equals(""))
		{
		}
		
		this.icon.setIcon(item.getIcon());
		this.title.setText(t);

		// The list paints this component for the row and then reconfigures it for the next one.
		return this;
	}
}
