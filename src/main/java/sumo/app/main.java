/*
 * Starts the GUI: it sets the system look and feel, logs system and JVM properties, registers an
 * empty Project and builds the main window into the static gui field.
 */
package sumo.app;

import javax.swing.UIManager;

import sumo.gui.dialogs.exceptionDialog;
import sumo.logger.Logger;
import sumo.project.Project;

//***********************************************************************
/**
 * Starts SUMO in GUI Mode<br>
 */
//***********************************************************************
public class main 
{
	// main gui
	public static guitest gui;

	public static void main( String[] args ) 
	{
		try 
		{
			// init menu look
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
			Logger.log(main.class,"sysinfo OS: "+System.getProperty("os.name"));
			Logger.log(main.class,"sysinfo arch: "+System.getProperty("os.arch"));
			Logger.log(main.class,"sysinfo arch: "+System.getProperty("os.version"));
			Logger.log(main.class,"sysinfo vm: "+System.getProperty("java.vm.name")+" "+System.getProperty("java.specification.version"));
			Logger.log(main.class,"sysinfo ver: "+System.getProperty("java.version"));
			Logger.log(main.class,"sysinfo user: "+System.getProperty("user.name"));

			// The project is registered before guitest is built.
			Project.setProject( new Project() );
			gui = new guitest();
		}
		catch ( Exception e ) 
		{
			// Any exception during startup is shown in a dialog rather than printed.
			new exceptionDialog(e);
		}
		
	}
	

}
