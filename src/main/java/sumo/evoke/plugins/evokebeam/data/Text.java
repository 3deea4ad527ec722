/*
 * Wraps a TextBlock that renders a string into a texture, and draws that texture as a quad: either
 * in 2D, scaled from a 1280-wide layout to the actual output width, or in 3D at a small fixed
 * scale. setText builds a new TextBlock from the current position, size and limits, so these must
 * be set first; changing them afterwards does not re-render the texture.
 */
package sumo.evoke.plugins.evokebeam.data;

import org.lwjgl.opengl.GL11;

import sumo.project.Project;
import sumo.resource.types.Texture;

public class Text
{	
	private int x,y;
	private int maxWidth,maxHeight;
	public TextBlock tb;
	/**
	 * Used by getHeight and the four-argument drawRect; draw and draw3d compute their own local
	 * scale instead.
	 */
	public float scale=1;
	public int size = 30;
	public Text()
	{
		tb = new TextBlock();
	}
	public void setText(String s, int r, int g, int b, boolean bold)
	{
		tb = new TextBlock(s,x,y,size,maxWidth,maxHeight,false,r,g,b,bold);
		tb.createTexture();
	}
	public float getHeight()
	{
		// Only the height is multiplied by scale; getWidth returns the raw texture width.
		return tb.gli.height*scale;	
	}
	public int getWidth()
	{
		return tb.gli.width;
	}
	public void draw3d(float fade, float xx, float yy,float z)
	{
		Texture gli = tb.gli;
		Texture.enable();
		tb.gli.bind();			
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA); // c = alpha
		GL11.glColor4f(1,1,1,fade);
		// 0.02 world units per texture pixel, so a 500-pixel-wide text becomes 10 units wide.
		float scale=0.02f;
		float w=tb.gli.width;
		float h=tb.gli.height;
		GL11.glBegin(GL11.GL_QUADS);
			GL11.glTexCoord2f(1*w,0*h);
			GL11.glVertex3f(xx+w*scale,yy,z);
			GL11.glTexCoord2f(1*w,1*h);
			GL11.glVertex3f(xx+w*scale,yy+h*scale,z);
			GL11.glTexCoord2f(0*w,1*h);
			GL11.glVertex3f(xx,yy+h*scale,z);
			GL11.glTexCoord2f(0,0);
			GL11.glVertex3f(xx,yy,z);
		GL11.glEnd();			
	}
	public void draw(float fade)
	{
		int w=tb.gli.width;
		int h=tb.gli.height;
		// Example: on a 1920-wide output the scale is 1.5, so x = 100 lands at 150 and a 200-pixel
		// texture draws 300 wide.
		float scale = Project.getProject().getOpenGLSsettings().getWidth()/1280f;
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glDisable(GL11.GL_CULL_FACE);
		Texture gli = tb.gli;
		Texture.enable();
		tb.gli.bind();		
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA); // c = alpha
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glColor4f(1,1,1,fade);
		drawRect(x*scale,y*	scale,w,h,scale);
		GL11.glDisable(GL11.GL_BLEND);
	}
	public void drawRect(float x, float y, float w, float h)
	{
	    drawRect(x, y, w, h, scale);
	}
	/**
	 * Texture coordinates are in texture pixels (w, h), with v running opposite to the vertex y so
	 * the image is not drawn upside down.
	 */
	public static void drawRect(float x, float y, float w, float h, float scale)
	{
		GL11.glBegin(GL11.GL_QUADS);
			GL11.glTexCoord2f(0,1*h);
			GL11.glVertex2f(x,y);
			GL11.glTexCoord2f(0,0);
			GL11.glVertex2f(x,y+h*scale);
			GL11.glTexCoord2f(1*w,0*h);
			GL11.glVertex2f(x+w*scale,y+h*scale);
			GL11.glTexCoord2f(1*w,1*h);
			GL11.glVertex2f(x+w*scale,y);
		GL11.glEnd();
	}
	public int getX()
	{
		return x;
	}
	public void setX(int x)
	{
		this.x = x;
	}
	public int getY()
	{
		return y;
	}
	public void setY(int y)
	{
		this.y = y;
	}
	public int getMaxWidth()
	{
		return maxWidth;
	}
	public void setMaxWidth(int maxWidth)
	{
		this.maxWidth = maxWidth;
	}
	public int getMaxHeight()
	{
		return maxHeight;
	}
	public void setMaxHeight(int maxHeight)
	{
		this.maxHeight = maxHeight;
	}
	public void setPos(int x, int y)
	{
		 this.y=y; this.x=x;		
	}
}
