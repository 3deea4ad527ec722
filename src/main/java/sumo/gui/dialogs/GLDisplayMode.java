package sumo.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.lwjgl.opengl.DisplayMode;

import sumo.opengl.GLWindow;
import sumo.opengl.OpenGLSettings;

/**
 * Start dialog of the player: lists the display modes, and on ok fills mode and settings with the
 * chosen one and sets finished. It does not block; the caller waits for finished.
 */
public class GLDisplayMode 
{
	public volatile boolean finished = false;
	public DisplayMode mode = null;
	public OpenGLSettings settings = null;
	
	JFrame jf;
	JList list;
	JCheckBox fullscreen;
	
	public GLDisplayMode()
	{
		final ArrayList<DisplayMode> modes = GLWindow.getDisplayModes();
		
		String[] titles = new String[modes.size()];
		for (int i=0; i<titles.length; i++)
		{
			DisplayMode m = modes.get(i);
			titles[i] = m.getWidth()+"x"+m.getHeight()+" "+m.getBitsPerPixel()+"bpp "+m.getFrequency()+"Hz";
		}
		
		jf = new JFrame();
		jf.setLayout(null);
		// Closing the window ends the program, since nothing can be played without a mode.
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jf.setTitle("display mode");
		
		list = new JList(titles);
		list.setSelectedIndex(0);
		JScrollPane js = new JScrollPane(list);
		js.setBounds(10, 10, 260, 200);
		jf.add(js);
		
		fullscreen = new JCheckBox("fullscreen", true);
		fullscreen.setBounds(10, 215, 150, 25);
		jf.add(fullscreen);
		
		JButton ok = new JButton("  ok  ");
		ok.setBounds(190, 215, 80, 25);
		jf.add(ok);
		
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				mode = modes.get(list.getSelectedIndex());
				settings = new OpenGLSettings(mode.getWidth(), mode.getHeight(), fullscreen.isSelected());
				settings.setBpp(mode.getBitsPerPixel());
				settings.setFrequency(mode.getFrequency());
				jf.dispose();
				finished = true;
			}
		});
		
		jf.getRootPane().setDefaultButton(ok);
		jf.setSize(290, 285);
		jf.setLocationRelativeTo(null);
		jf.setVisible(true);
	}
}
