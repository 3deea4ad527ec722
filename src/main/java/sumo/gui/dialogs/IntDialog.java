/*
 * Asks for an integer through JOptionPane inside the constructor, which blocks, so getValue is
 * ready once construction returns.
 */
package sumo.gui.dialogs;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import sumo.logger.Logger;

public class IntDialog extends JDialog 
{
	int value = 0;
	
	public IntDialog(final JFrame parent, String text, int initvalue)
	{
		// asks again as long as no usable value was entered; cancel yields -1
		while (value==0)
		{
			String eingabe = JOptionPane.showInputDialog(text,String.valueOf(initvalue));
			
			if (eingabe == null) 
			{ 
				value=-1;
			}
			try
			{ 
				// On cancel parseInt(null) throws and is logged, keeping -1; other text that is
				// not a number also throws, keeping 0, so the box reappears.
				value = Integer.parseInt(eingabe);
			}
			catch(Exception e){Logger.log(IntDialog.class,e);}
		}
	}
	
	public int getValue()
	{
		return value;
	}
}
