/*
 * Shows a shader's fragment or vertex source with padded line numbers, colouring comment lines and
 * marked error lines, above a list of compiler messages. refresh rebuilds both views from the
 * shader and must run before the list has entries. Selecting a message that starts with "(line)"
 * marks that line and renders again, then scrolls to it. Component bounds follow the panel's size
 * on each resize.
 */
package sumo.gui.dialogs;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import sumo.logger.Logger;
import sumo.resource.types.sShader;

public class ShaderPanel extends JPanel 
{

	JScrollPane scroll;
	JScrollPane scrollOutput;
	JList txtCompilerOutput;
	JTextPane txt;

	private int type = -1;
	sShader shader = null;
	String[] output;

	ArrayList<Integer> badlines = new ArrayList<Integer>();

	static SimpleAttributeSet NORMAL = new SimpleAttributeSet();
	static SimpleAttributeSet COMMENT = new SimpleAttributeSet();
	static SimpleAttributeSet ERROR = new SimpleAttributeSet();
	
	static
	{
		StyleConstants.setForeground(NORMAL, Color.black);
		StyleConstants.setFontFamily(NORMAL, "Monospaced");
		StyleConstants.setFontSize(NORMAL, 12);
		StyleConstants.setForeground(ERROR, Color.red);
		StyleConstants.setFontFamily(ERROR, "Monospaced");
		StyleConstants.setFontSize(ERROR, 12);
		StyleConstants.setForeground(COMMENT, new Color(56576));
		StyleConstants.setFontFamily(COMMENT, "Monospaced");
		StyleConstants.setFontSize(COMMENT, 12);
	}

	public ShaderPanel(sShader _shader, int type) 
	{
		setLayout(null);
		this.shader = _shader;
		this.type = type;

		scroll = new JScrollPane();
		scroll.setBorder(null);
		// The panel has no size yet at construction, so these bounds only hold until
		// componentResized calls updateResize.
		scroll.setBounds(0, 0, getWidth() - 10, 300);
		add(scroll);

		scrollOutput = new JScrollPane();
		add(scrollOutput);

		txtCompilerOutput = new JList();
		scrollOutput.setViewportView(txtCompilerOutput);

		txt = new JTextPane();
		txt.setEditable(false);
		scroll.setViewportView(txt);

		txtCompilerOutput.addListSelectionListener(new ListSelectionListener() 
		{			
			public void valueChanged(ListSelectionEvent e) 
			{
				String s = "";
				// output is only assigned by refresh(), so refresh must run before the list can
				// hold entries. The selected row is read, not the first row of the changed range;
				// none is selected while refresh replaces the list.
				int i = txtCompilerOutput.getSelectedIndex();
				if (i >= 0 && i < output.length)
				{
					s = output[i];
				}

				// compiler messages of the form "(line)..." mark the referenced line
				if (s.startsWith("(")) 
				{
					badlines = new ArrayList<Integer>();
					int line = Integer.parseInt(s.substring(1).split("\\)")[0]);
					badlines.add(line);
					// refresh also replaces the list model, which drops the current selection.
					refresh();

					txt.scrollRectToVisible(new Rectangle(0, (line - 1) * 20, 20, 20));
				}
			}
		});	

		addComponentListener(new ComponentAdapter() 
		{  
			@Override
			public void componentResized(ComponentEvent evt)
			{ 
				updateResize();
			}
		});
	}

	public void refresh()
	{			
		// type 0 selects fragment code; any other value selects vertex code.
		String t = (type==0 ? shader.getSumoShader().getFragmentCode() : shader.getSumoShader().getVertexCode());

		txt.setText("");

		String[] tx = t.split("\n");
		t="";
		for (int i=0; i<tx.length; i++)
		{
			tx[i]=tx[i].replace("\r","");
			// Longer tab runs are replaced first, so runs of two to five tabs each end as a single
			// tab.
			tx[i]=tx[i].replace("\t\t\t\t\t","\t");
			tx[i]=tx[i].replace("\t\t\t\t","\t");
			tx[i]=tx[i].replace("\t\t\t","\t");
			tx[i]=tx[i].replace("\t\t","\t");

			// Line numbers are padded with spaces to five characters, e.g. 7 becomes "7    ";
			// numbers of five or more digits get no padding.
			String ln = ((i+1)+"");
			for (int j=ln.length(); j<5; j++)
			{
				ln+=" ";	
			}
			
			// badlines holds 1-based numbers matching the printed ones, and an error mark takes
			// precedence over comment colouring.
			String finaltxt = ln+""+tx[i];
			
			// error
			if (badlines.contains(i + 1)) 
			{
				insertText(finaltxt, ERROR);
			} 
			// comment
			else if (tx[i].startsWith("//")) 
			{
				insertText(finaltxt, COMMENT);
			}
			// normal
			else 
			{
				insertText(finaltxt, NORMAL);
			}
		}

		DefaultListModel listModel = new DefaultListModel();
		txtCompilerOutput.setModel(listModel);
		
		// One message per row, so output indexes match list indexes, which the selection listener
		// relies on.
		output = shader.getSumoShader().getCompilerOutput().split("\n");
		for (int i=0; i<output.length; i++)
		{
			listModel.addElement(output[i]);
		}
	}


	protected void insertText(String text, AttributeSet Attribute) 
	{
		try 
		{			
			txt.getDocument().insertString( txt.getDocument().getLength(), text + "\n", Attribute );
		} 
		catch ( BadLocationException e ) 
		{ 
			Logger.log(getClass(),e);
		}
	}

	private void updateResize() 
	{
		// For a panel 400 pixels high, the source spans y 0 to 280 and the compiler list y 290 to
		// 390.
		scroll.setBounds(0, 0, getWidth() - 10, getHeight() - 120);
		txt.setBounds(0, getHeight() - 100, getWidth() - 10, 100);
		scrollOutput.setBounds(0, getHeight() - 110, getWidth() - 10, 100);
	}

}
