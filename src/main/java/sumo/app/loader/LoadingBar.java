/*
 * Draws a loading screen with two textures: "loader2.png" over the whole screen and "loader.png"
 * over an area whose extent grows with the progress value. The textures are added to the resource
 * manager under the static path prefix on the first call, and the frame is shown right away by
 * swapping the Display buffers.
 */
package sumo.app.loader;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

import sumo.app.demoplayer;
import sumo.logger.Logger;
import sumo.opengl.FullScreenRect;
import sumo.opengl.common;
import sumo.project.Project;
import sumo.resource.types.textureFile;

	public class LoadingBar implements LoadingBarIF
	{
		textureFile background = null;
		textureFile bar = null;
		
		public static String path = "";
		
		public void render(float f)
		{
			// The textures load lazily on the first render, so path must be set before that call.
			if(background==null)
			{
				Project.getProject().getResourceManager().add(path,"loader2.png");
				background = (textureFile)Project.getProject().getResourceManager().getResourceByFileName("loader2.png");
				background.load();

				Project.getProject().getResourceManager().add(path,"loader.png");
				bar = (textureFile)Project.getProject().getResourceManager().getResourceByFileName("loader.png");
				bar.load();
			}
			common.switchTo2d();
			common.switchTo3d();
			GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB); 
			GL11.glDisable(GL11.GL_BLEND);
			GL11.glLoadIdentity();
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
			GL11.glDisable(GL11.GL_LIGHTING);
			GL11.glDisable(GL11.GL_DEPTH_TEST);
			GL11.glDisable(GL11.GL_TEXTURE_2D);
			GL11.glLoadIdentity();
			GL11.glClearColor(0.0f,0.0f,0.0f,1.0f);
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
			GL11.glLoadIdentity();
			common.switchTo2d();
			GL11.glLoadIdentity();
			textureFile.enable();
			background.bind();
			GL11.glColor4f(1,1,1,1);
			FullScreenRect.draw(background);
			// The argument runs from 0.460 at f=0 to 0.545 at f=1 (0.460 + 1*0.085).
			FullScreenRect.drawArea(bar,0.460f+(f*0.085f));
			common.switchTo3d();
			textureFile.disable();
			Display.update();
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
	}
