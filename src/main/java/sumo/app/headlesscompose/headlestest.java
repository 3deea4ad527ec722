/*
 * Renders one frame of a SUMO project offscreen and saves it as a half-size PNG. A pbuffer of
 * 1920x1080 with 8x multisampling serves as the GL context. The project file is loaded with its
 * resources and frame buffers, and up to two image files may replace the diffuse textures of named
 * materials in the "model.v3d" resource. Scene 0 is rendered once, read back, scaled down by area
 * averaging and written to the output path. The process exits with status 1 on a usage or write
 * error and 0 otherwise.
 */
package sumo.app.headlesscompose;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.Pbuffer;
import org.lwjgl.opengl.PixelFormat;

import sumo.opengl.FBO;
import sumo.opengl.OpenGLSettings;
import sumo.opengl.common;
import sumo.project.Project;
import sumo.project.ProjectFile;
import sumo.resource.ResourceManager;
import sumo.resource.types.textureFile;
import sumo.resource.types.v3d;
import sumo.shader.ShaderPartProgram;
import sumo.util.FPSCounter;
import sumo.util.stopwatch;
import sumo.v3d.material.Material;

//***********************************************************************
/**
 * Headless SUMO compositing mode<br>
 *<br>
 * usage: Headless scriptfile outputfile materialmap1 materialmap2<br>
 * <br>
 */
//***********************************************************************
public class headlestest
{
	static Pbuffer pbuffer;

	public static void main(String[] args) 
	{
		stopwatch watch = new stopwatch("headlessrendering");

		// The project file and output file are required; with fewer than two arguments the usage
		// text is printed and the process exits with status 1.
		if(args.length < 2)
		{
			System.out.println("usage:");
			System.out.println(" headlessrenderer [SUMO XML FILE] [PNG OUTPUT FILE] [OPTIONAL: MATERIAL 1 IMAGE] [OPTIONAL: MATERIAL 2 IMAGE]");
			System.exit(1);
		}
		String filename = args[0];
		String outputfilename = args[1];
		
		// setup project
		Project.headless=true;
		// Project.headless is set on the line above, before the Project is built;
		// LoadingCircle.draw checks it and draws nothing when it is true.
		Project p = new Project();
		Project.guimode = false;
		p.init();
		ShaderPartProgram.watchshaders=false;						// don't watch shader files for changes
		ResourceManager.useRelativePath=true;						// resolve resources relative to the working directory
		Project.setProject(p);

		// setup opengl
		OpenGLSettings settings = new OpenGLSettings();
		settings.setWidth(1920);
		settings.setHeight(1080);

		settings.setMultisampling(8);
		p.setOpenGLSsettings(settings);
		try 
		{
			// create offscreen pbuffer as render context
			stopwatch s = new stopwatch("pbuffer init");
			// The pbuffer is made current so every later GL call, including common.glInit and the
			// FBO setup, goes to it; if creation fails the error is only printed and the run
			// continues.
			pbuffer = new Pbuffer(settings.getWidth(),settings.getHeight(),new PixelFormat(8, 8, 8), null);
			pbuffer.makeCurrent();
			common.glInit(settings.getWidth(),settings.getHeight());
			s.stop();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// This code opens no window, so this block runs only if a Display already exists.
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
				e.printStackTrace();
			}
		}
		// Frame buffer textures are built from the 1920x1080 settings before the project is
		// loaded; the frame buffers themselves are created only after the loading loop below has
		// finished.
		FBO.initFrameBufferTextures(settings);
		// load sxml
		ProjectFile.load(p, filename);
		while(Project.getProject().getResourceManager().loadingBar()){};
		FBO.initFrameBuffers();
		
		// replace MaterialMap1 item
		v3d v = (v3d)Project.getProject().getResourceManager().getResourceByFileName("model.v3d");
		// The third argument is added with an empty path, loaded, looked up by its own file name
		// and set as the diffuse texture of material "mat1_flat"; if that title is not found only
		// a message is printed.
		if(args.length>2)
		{
			Project.getProject().getResourceManager().add("", args[2]);
			while(Project.getProject().getResourceManager().loadingBar()){};
			Material m = v.getScene().getMaterialByTitle("mat1_flat");
			if(m==null)
			{
				System.out.println("material 1 null!");
			}
			else
			{
				m.settings.mapDiffuse.texture = (textureFile)Project.getProject().getResourceManager().getResourceByFileName(args[2]);
			}
		}
		// Same steps for the fourth argument and material "mat2_flat".
		if(args.length>3)
		{
			Project.getProject().getResourceManager().add("", args[3]);
			while(Project.getProject().getResourceManager().loadingBar()){};
			Material m = v.getScene().getMaterialByTitle("mat2_flat");
			if(m==null)
			{
				System.out.println("material 2 null!");
			}
			else
			{
				m.settings.mapDiffuse.texture = (textureFile)Project.getProject().getResourceManager().getResourceByFileName(args[3]);
			}
		}
		while(Project.getProject().getResourceManager().loadingBar()){};

		// clear screen
		GL11.glClearColor( 1.0f, 1.0f, 0.0f, 1.0f );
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
				e.printStackTrace();
			}
		}
		// clear all screens
		for(int i=0;i<Project.getProject().getNumScenes();i++)
		{
			// The clear is repeated once per scene; with zero scenes nothing is cleared.
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		}
		
		boolean isPlaying = false;
		FPSCounter fps = new FPSCounter();
		fps.setOutput(false);
		try
		{
			// Output is half the render size: 1920/2 = 960 by 1080/2 = 540.
			int width = ((settings.getWidth())/2);
			int height = ((settings.getHeight())/2);
			
			// Only scene 0 is rendered, and only once; there is no timer or playback here.
			Project.getProject().getScene(0).render();

			// grab the rendered frame and write it at half size
			BufferedImage img = common.screenShot(settings.getWidth(), settings.getHeight());
			BufferedImage bdest = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = bdest.createGraphics();

			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

			// The unit scale adds nothing; the downscale comes from getScaledInstance with area
			// averaging.
			AffineTransform at = AffineTransform.getScaleInstance(1, 1);

			g.drawImage(img.getScaledInstance(width, height,Image.SCALE_AREA_AVERAGING),at, null);
			
			ImageIO.write(bdest, "PNG", new File(outputfilename));
		}
		catch(Exception e)
		{
			// No one sees a dialog here: the failure is printed and the exit status tells it.
			e.printStackTrace();
			System.exit(1);
		}
		watch.stop();

		System.exit(0);
	}
}
