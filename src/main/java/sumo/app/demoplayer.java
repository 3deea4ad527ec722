package sumo.app;

import javax.swing.UIManager;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

import sumo.app.loader.LoadingBar;
import sumo.app.loader.LoadingBarIF;
import sumo.gui.dialogs.GLDisplayMode;
import sumo.gui.dialogs.exceptionDialog;
import sumo.logger.Logger;
import sumo.opengl.FBO;
import sumo.opengl.GLWindow;
import sumo.project.Project;
import sumo.project.ProjectFile;
import sumo.resource.ResourceManager;
import sumo.shader.ShaderPartProgram;
import sumo.util.FPSCounter;

public class demoplayer
{
	//***********************************************************************
	/**
	 * Starts SUMO in demo playback mode<br>
	 * Loads the project "demofinal23" from the data folder<br>
	 *<br>
	 * usage: demoplayer<br>
	 *<br>
	 * @param args
	 */	
	//***********************************************************************
	public static void main( String[] args ) 
	{
		// init menu look to system version
		try
		{
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
		}
		catch ( Exception e )
		{
			Logger.log(demoplayer.class, e);
		}
		
		// init display properties
		GLDisplayMode gldisplayselect = new GLDisplayMode();
		// Blocks until the display-mode dialog sets finished. Its mode and settings are read
		// below, so this loop has to end first.
		while(gldisplayselect.finished==false)
		{
			try 
			{
				Thread.sleep(10);
			} 
			catch (Exception e) 
			{			
			};
		}

		Project p = new Project();
		// Set after construction but before p.init(), so init runs with GUI mode off.
		Project.guimode = false;
		p.init();
		ShaderPartProgram.watchshaders=false;						// don't watch shader files for changes
		ResourceManager.useRelativePath=true;						// resolve resources relative to the working directory
		Project.setProject(p);

		p.setOpenGLSsettings(gldisplayselect.settings);
		gldisplayselect.settings.print();
		
		// init opengl window
		GLWindow win = new GLWindow(gldisplayselect.mode,gldisplayselect.settings);
		win.open();
		
		// show load screen
		LoadingBarIF lb = new LoadingBar();
		while(Project.getProject().getResourceManager().loadingBar(lb)){};
	
		// clear screen
		if (Display.isCreated()) 
		{
			// Draws the loading screen at progress 0 before the frame buffer textures are created.
			lb.render(0);
			Display.processMessages();
			try 
			{
				Display.swapBuffers();
				Display.update();
			} 
			catch (Exception e) 
			{
				Logger.log(demoplayer.class, e);
			}
		}
		
		// init render buffer textures
		System.gc();
		FBO.initFrameBufferTextures(gldisplayselect.settings);
		System.gc();

		String path = "data/";
		// Loading-bar images are looked up under "bin/data/", while the project file loads from
		// "data/demofinal23".
		LoadingBar.path = "bin/" + path;
		ProjectFile.load(p, path + "demofinal23");
		while(Project.getProject().getResourceManager().loadingBar(lb)){};	
		
		// init render buffers
		FBO.initFrameBuffers();
		GL11.glClearColor(0.0f,0.0f,0.0f,1.0f);
		// clear screen
		if (Display.isCreated()) 
		{
			Display.processMessages();
			try 
			{
				Display.swapBuffers();
				Display.update();
			} 
			catch (Exception e) 
			{
				Logger.log(demoplayer.class, e);
			}
		}
				
		// call preinit methods
		Project.getProject().preInitializeAll(win);
		
		// start and play resources
		boolean isPlaying = false;
		
		// loop while window is not closed
		FPSCounter fps = new FPSCounter();
		fps.setOutput(true);
		// clear screen
		GL11.glClearColor(0.0f,0.0f,0.0f,1.0f);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		try
		{
			// Only scene 0 is rendered. The loop ends when renderScene returns false.
			while(win.renderScene(Project.getProject().getScene(0)))
			{
				fps.nextFrame();
				// At the end of the timeline, playback stops, but the window keeps rendering until
				// it is closed.
				if(Project.getProject().getTime()>=Project.getProject().getLength())
				{
					win.playing=false;
				}
				// The timer starts once, on the first frame where every resource is loaded.
				// isPlaying stops it from being restarted.
				if(isPlaying==false && Project.getProject().getResourceManager().isAllLoaded())
				{
					Project.getProject().getTimer().play();
					isPlaying=true;
				}
				Thread.sleep(5);
			} 
			win.close();
		}
		catch(Exception e)
		{
			new exceptionDialog(e);
		}
		// The process exits on both a normal close and an error, after the exception dialog.
		System.exit(0);
	}
}
