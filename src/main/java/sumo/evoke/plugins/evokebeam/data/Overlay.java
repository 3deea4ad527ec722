package sumo.evoke.plugins.evokebeam.data;

import org.lwjgl.opengl.GL11;

import sumo.project.Project;
import sumo.resource.types.textureFile;

/**
 * A title image drawn at its own size at x,y, in the 1280-wide units Text uses, with the screen's
 * fade as alpha. A texture that is not registered (null) draws nothing, as in
 * Screen.renderFullscreen.
 */
public class Overlay
{
	private int x,y;
	private textureFile texture;
	public Overlay(int x, int y, textureFile texture)
	{
		this.x=x;
		this.y=y;
		this.texture=texture;
	}
	public void draw(float fade)
	{
		if (texture==null)
			return;
		float scale = Project.getProject().getOpenGLSsettings().getWidth()/1280f;
		textureFile.enable();
		texture.bind();
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA); // c = alpha
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glColor4f(1,1,1,fade);
		Text.drawRect(x*scale,y*scale,texture.width,texture.height,scale);
		GL11.glDisable(GL11.GL_BLEND);
	}
}
