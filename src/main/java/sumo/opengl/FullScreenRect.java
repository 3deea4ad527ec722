/*
 * Draws screen-sized quads in pixel coordinates, either plain or textured with a rectangle texture
 * letterboxed to a 16:9 band centered vertically in the project's output size. The textured
 * variants take texture coordinates in texels from the texture's width and height and can flip the
 * image vertically. drawArea draws only a left fraction of the image.
 */
package sumo.opengl;

import org.lwjgl.opengl.GL11;

import sumo.project.Project;
import sumo.resource.types.textureFile;

public class FullScreenRect {
	/**
	 * Height-to-width ratios; of these, only res16_9 is used by the methods here.
	 */
	static final float res16_9  = (9f/16f);
	static final float res16_10 = (10f/16f);
	static final float res4_3 = 3f/4f;
	
	public static void draw(textureFile tf) {
		draw(tf, false, 1.0f);
	}
	
	public static void draw(textureFile tf,boolean flip) {
		draw(tf,flip,1.0f);	
	}
	
	public static void draw(textureFile tf,boolean flip,float fade) {
		float x = 0;
		float y = 0;
		
		GL11.glDisable(GL11.GL_CULL_FACE);
		
		textureFile.enable();
		tf.bind();
		
		float width = Project.getProject().getOpenGLSsettings().getWidth();
		float height = Project.getProject().getOpenGLSsettings().getHeight();
		
		// The band height is the width times 9/16, centered vertically. For 640x480 the height is
		// 360, so y1 is 60 and the bottom edge y2 is 420.
		height = (int)(Project.getProject().getOpenGLSsettings().getWidth()*res16_9);
		int y1 = (int)(Project.getProject().getOpenGLSsettings().getHeight()-height)/2;
		int y2 = (int)(y1 + height);
		height = y2;
		
		float hflip = y1;
		// Flipping swaps which edge gets texture row 0, which mirrors the image vertically.
		if ( flip) {
			hflip = height;
			height = y1;
		}
		GL11.glBegin(GL11.GL_QUADS);
			// fade becomes the alpha of the quad's color.
			GL11.glColor4f(1.0f,1.0f,1.0f,fade);
		    GL11.glTexCoord2f(0,1*tf.height);   GL11.glVertex2f(x,y+height);
		    GL11.glTexCoord2f(0,0);             GL11.glVertex2f(x,y+hflip);
		    GL11.glTexCoord2f(1*tf.width,0);            GL11.glVertex2f(x+width, y+hflip);
		    GL11.glTexCoord2f(1*tf.width,1*tf.height);  GL11.glVertex2f(x+width, y+height);
		GL11.glEnd();
	}
	
	/**
	 * Covers the whole output size without touching any texture state, for callers that set up
	 * their own.
	 */
	public static void draw() {
		float x = 0;
		float y = 0;
		
		GL11.glDisable(GL11.GL_CULL_FACE);
		
		
		float width = Project.getProject().getOpenGLSsettings().getWidth();
		float height = Project.getProject().getOpenGLSsettings().getHeight();
		
		
		GL11.glBegin(GL11.GL_QUADS);		
		    GL11.glVertex2f(x,y+height);    
		    GL11.glVertex2f(x,y);    
		    GL11.glVertex2f(x+width, y);    
		    GL11.glVertex2f(x+width, y+height);  
		GL11.glEnd();

	}
	
	/**
	 * w is a fraction of the width applied to both the quad and the texture coordinates. For
	 * example, 0.5 draws the left half of the image over the left half of the band, without
	 * stretching it.
	 */
	public static void drawArea(textureFile tf,float w) {
		float x = 0;
		float y = 0;
		
		GL11.glDisable(GL11.GL_CULL_FACE);
		
		textureFile.enable();
		tf.bind();
		
		float width = Project.getProject().getOpenGLSsettings().getWidth();
		float height = Project.getProject().getOpenGLSsettings().getHeight();
		
		height = (int)(Project.getProject().getOpenGLSsettings().getWidth()*res16_9);
		
		int y1 = (int)(Project.getProject().getOpenGLSsettings().getHeight()-height)/2;
		
		int y2 = (int)(y1 + height);
		height = y2;
		
		float hflip = y1;
		
		GL11.glBegin(GL11.GL_QUADS);
			GL11.glColor4f(1.0f,1.0f,1.0f,1.0f);
		    GL11.glTexCoord2f(0,1*tf.height);   GL11.glVertex2f(x,y+height);
		    GL11.glTexCoord2f(0,0);             GL11.glVertex2f(x,y+hflip);
		    GL11.glTexCoord2f(1*tf.width*w,0);            GL11.glVertex2f(x+width*w, y+hflip);
		    GL11.glTexCoord2f(1*tf.width*w,1*tf.height);  GL11.glVertex2f(x+width*w, y+height);
		GL11.glEnd();
	}

}
