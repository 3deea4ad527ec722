package sumo.gui.dialogs;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Text prompt whose constructor blocks until a value is set.
 */
public class StringDialog extends JDialog 
{
	String value = "";
	
	public StringDialog(final JFrame parent, String text, String initvalue)
	{
		// asks again as long as the entry is empty; cancel yields null
		while (value!=null && value.equals(""))
		{
			value = JOptionPane.showInputDialog(text,initvalue);
		}
	}
	
	public String getValue()
	{
		return value;
	}
}
