/*
 * Debug panel whose button flips the shared static doDebug flag. setWatches shows stopwatch
 * entries in a list, and checkGLError, while doDebug is on, polls OpenGL for an error and writes
 * it to two labels and the console. The list and labels are static fields that the constructor
 * assigns, so a DebugDetail must exist before the static methods touch them, and each new instance
 * replaces the components they write to.
 */
package sumo.gui.detail;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.lwjgl.opengl.GL11;

import sumo.gui.Icons;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.util.stopwatch;

public class DebugDetail extends DetailEmpty implements DetailIF {

	/**
	 * Shared by all instances and read by checkGLError; while it is off, glGetError is never
	 * called.
	 */
	public static boolean doDebug = false;
	static JList list;
	DetailButton debug;
	static JLabel errorlabel;
	static JLabel errorlabel2;
	
	@Override
	public void dispose() {
		
	}	
	
	public DebugDetail() {		
		
		setTitle(this, "debug ");		
		setSize(270, 300);
		setLayout(null);
		
		debug = new DetailButton(Icons.ICON_NONE, "debug: "+doDebug);
	
		Area area = new Area("debug",this,Area.LAYOUT_ONE);
		area.addLine(debug);
		addArea(area);	
		
		errorlabel = new JLabel();
		errorlabel.setBounds(10, 100, 250, 20);
		errorlabel.setText("no error");
		add(errorlabel);
		
		errorlabel2 = new JLabel();
		errorlabel2.setBounds(10, 115, 250, 20);
		errorlabel2.setText("");
		add(errorlabel2);
		
		list = new JList();
		list.setVisibleRowCount(3);	
		
		JScrollPane js = new JScrollPane(list);
		js.setBounds(10,140, 250, 200);
		add(js);
		
		debug.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				// Flip first, then retitle, so the button shows the new state: false becomes
				// "debug: true".
				doDebug=!doDebug;
				updateDebugButton();
			}
		});	
	
		
	}
	
	void updateDebugButton() {
		debug.setTitle("debug: "+doDebug);
	}
				
	public static void setWatches(ArrayList<stopwatch> watches) {
		String s="";
		// A null list leaves the entries already shown in place.
		if (watches==null) return;
		list.setListData(watches.toArray());
	}

	public static void checkGLError(String s) {
		if (doDebug) {
			// glGetError returns one recorded error flag and clears it, so each call reports at
			// most one error.
			int er = GL11.glGetError(); 
			if(er != GL11.GL_NO_ERROR ) { 
				String t = "";
				if (er==GL11.GL_INVALID_ENUM) t = "GL_INVALID_ENUM (GLenum argument out of range)";
				if (er==GL11.GL_INVALID_VALUE) t = "GL_INVALID_VALUE (Numeric argument out of range)";
				if (er==GL11.GL_INVALID_OPERATION) t = "GL_INVALID_OPERATION (Operation illegal in current state)";
				if (er==GL11.GL_STACK_OVERFLOW) t = "GL_STACK_OVERFLOW (Command would cause a stack overflow)";
				if (er==GL11.GL_STACK_UNDERFLOW) t = "GL_STACK_UNDERFLOW (Command would cause a stack underflow)";
		        if (er==GL11.GL_OUT_OF_MEMORY) t = "GL_OUT_OF_MEMORY";
		        // A code that matches none of the checks leaves t empty, so only the number
		        // appears after "OPENGL ERROR".
		        t="OPENGL ERROR ("+er+") "+t;
		        errorlabel.setText(t);
		        errorlabel2.setText(s);
		        errorlabel.setForeground(Color.red);
		        errorlabel2.setForeground(Color.red);
		        System.out.println(t+s);
			}
			else {
		        // Only the first label's text resets here; its red colour and the caller text in
		        // the second label stay from the last error.
		        errorlabel.setText("OK");
			}
		}
		
	}
	
}
