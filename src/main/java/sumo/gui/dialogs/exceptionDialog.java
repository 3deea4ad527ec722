/*
 * Shows an exception in a small window: a header with the throwing class, method and message, ok
 * and details buttons, and a text area holding the caller's note and the full stack trace. The
 * details button enlarges the window to reveal that text area. log builds the window only on its
 * first call; later calls on the same object reuse it, replace the text and show it again.
 */
package sumo.gui.dialogs;

import java.awt.Color;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import sumo.app.main;
import sumo.gui.Icons;
import sumo.gui.Settings;
import sumo.logger.Logger;

public class exceptionDialog 
{
	JFrame jf;
	TextArea jl;
	
	JButton closebut, detailbut;
	/**
	 * Height of the compact view; the text area starts at y=120 and is mostly cut off at this
	 * height, so the 500-pixel view is needed to read the trace.
	 */
	private int orig_height = 145;
	
	public exceptionDialog(Exception e)
	{
		log(e, "unknown source");
	}
	
	public void log(Exception e, String s)
	{
		
		if (jf == null)
		{
			jf = new JFrame();
			jf.setLayout(null);
			// Closing through the window controls disposes the frame, as Escape does, while ok only
			// hides it.
			jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			jf.setTitle("exception");
			
			int width = 650;
			
			JPanel p = new JPanel();
			p.setBounds(0, 0, width, 60);
			p.setBackground(Color.white);
			p.setLayout(null);
			// Reads the top stack frame, so e must be non-null with a non-empty trace here; the
			// header is built only with the window, so later calls keep the first exception's
			// text.
			JLabel lab = new JLabel("<html>Error:<br/><b>"+e.getStackTrace()[0].getClassName()+"."+e.getStackTrace()[0].getMethodName()+": "+e.getMessage()+"</b></html>");
			lab.setBounds(20, 0, width - 40, 60);
			lab.setOpaque(true);
			lab.setForeground(Settings.lineTitleColor);
			lab.setBackground(Color.white);
			 
			p.add(lab);			
			jf.add(p);
			
			closebut = new JButton("  ok  ");
			closebut.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					jf.setVisible(false);
				}
			});
			
			
			detailbut = new JButton("  details  ");
			detailbut.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{					
					// toggles between the compact and the expanded view with the stack trace
					if (jf.getSize().height == orig_height) jf.setSize(jf.getSize().width, 500);
					else jf.setSize(jf.getSize().width, orig_height);					
				}
			});
			
			

			closebut.setBounds(10, 70, 80, 25);
			detailbut.setBounds(100, 70, 80, 25);
			
			jf.add(closebut);
			jf.add(detailbut);
							
			
			jl = new TextArea();
			jl.setEditable(true);
			jl.setBounds(10, 120, width-30, 320);
			jf.add(jl);			
			
			jf.setSize(width, orig_height);
			jf.setIconImage(Icons.getImage(Icons.SUMO).getImage());
		}
		
		jf.addKeyListener(new KeyListener() 
		{
			public void keyPressed(KeyEvent e)
			{
				// Escape disposes the frame, while ok only hides it.
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) jf.dispose();
			}
			
			public void keyReleased(KeyEvent e) {}
			
			public void keyTyped(KeyEvent e) {}
		});
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Also sends the exception to the Logger; when e is null the text area keeps its previous
		// text.
		if (e!=null)
		{
			Logger.log(this.getClass(),e);
			e.printStackTrace(pw);
			pw.flush();
			
			jl.setText(s+"\n\n"+sw.toString());
		}
		
		jf.setLocationRelativeTo(main.gui);
		jf.setVisible(true);		
		// Overrides the centring done two lines above, placing the window at 100,100 with its
		// current size.
		jf.setBounds(100,100,jf.getWidth(),jf.getHeight());
		
		if (!closebut.hasFocus()) closebut.requestFocus();
	}
}
