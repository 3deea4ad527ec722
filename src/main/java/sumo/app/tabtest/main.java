/*
 * Sets the system look and feel, makes a new Project current, then builds the tab test frame; any
 * exception is shown in an exception dialog.
 */
package sumo.app.tabtest;

import javax.swing.UIManager;

import sumo.gui.dialogs.exceptionDialog;
import sumo.project.Project;

public class main {

	public static tabtestframe gui;
	
	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			
			Project.setProject(new Project());
			gui = new tabtestframe();
		} catch (Exception e) {
			new exceptionDialog(e);
		}
	}
	
}
