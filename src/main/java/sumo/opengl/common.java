/*
 * Static OpenGL helpers shared by the renderers. glInit sets the perspective projection that
 * GLWindow rebuilds every frame. Paired calls switch into 2D orthographic drawing and back, and
 * further helpers capture the framebuffer to an image or file and provide smoothStep easing.
 * switchTo2d and switchTo2dd each push one projection and one modelview matrix, and switchTo3d
 * pops both. Each switch to 2D therefore needs exactly one matching switchTo3d to keep both matrix
 * stacks balanced.
 */
package sumo.opengl;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

import sumo.project.Project;

public class common {
	public static boolean debugOpenGL=false;
	/**
	 * Sets a 45 degree perspective, near 0.2 and far 1000, with aspect width/height, e.g. 1280x720
	 * gives 1.78; height must be nonzero, and the modelview matrix is left selected.
	 */
	public static void glInit(int width, int height) {
		GL11.glShadeModel(GL11.GL_SMOOTH); // Enables Smooth Shading
		GL11.glClearDepth(999999.0); // Depth Buffer Setup
		GL11.glEnable(GL11.GL_DEPTH_TEST); // Enables Depth Testing
		GL11.glMatrixMode(GL11.GL_PROJECTION); // Select The Projection Matrix
		GL11.glLoadIdentity(); // Reset The Projection Matrix
		GLU.gluPerspective(45.0f, (float) width / height, 0.2f, 1000.0f);
		GL11.glMatrixMode(GL11.GL_MODELVIEW); // Select The Modelview Matrix
		GL11.glHint(GL11.GL_PERSPECTIVE_CORRECTION_HINT,
				GL11.GL_NICEST); // Really Nice Perspective Calculations
	}

	public static void switchTo2d() {
		// Size comes from the current project's settings; the aspect argument is false.
		switchTo2d(Project.getProject().getOpenGLSsettings().getWidth(),Project.getProject().getOpenGLSsettings().getHeight(),false);
	}
	public static void switchTo2d(int width,int height,boolean ratio) {
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glPushMatrix();

		float r=1.7777778f;
		if (ratio==true) {
			r=(float) width/height;
		}
		GLU.gluPerspective(45.0f, r, 0.1f, 100000.0f);
		GL11.glLoadIdentity();
		// Maps x 0..width left to right and y 0..height bottom to top, so one unit is one pixel
		// when the size matches the viewport.
		GLU.gluOrtho2D(0, width, 0, height);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);

		// This modelview push is the one switchTo3d pops.
		GL11.glPushMatrix();
		GL11.glLoadIdentity();

	}
	
	public static void switchTo2dd() {
		switchTo2dd(Project.getProject().getOpenGLSsettings().getWidth(),Project.getProject().getOpenGLSsettings().getHeight());
	}
	/**
	 * Like switchTo2d but with y flipped: y 0 is the top edge and y height the bottom, as in image
	 * coordinates.
	 */
	public static void switchTo2dd(int width,int height) {
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glPushMatrix();

		GLU.gluPerspective(45.0f, 1.7777778f, 0.1f, 100000.0f);
		GL11.glLoadIdentity();
		GLU.gluOrtho2D(0, width , height ,0);		
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glPushMatrix();
		GL11.glLoadIdentity();

	}

	/**
	 * Restores the matrices pushed by either 2D switch, leaving texturing and blending off and
	 * depth testing on, whatever the state was before.
	 */
	public static void switchTo3d(){
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_BLEND);

		GL11.glMatrixMode( GL11.GL_PROJECTION );
		GL11.glPopMatrix();

		GL11.glMatrixMode( GL11.GL_MODELVIEW );
		GL11.glPopMatrix();
		GL11.glEnable(GL11.GL_DEPTH_TEST);
	}
	
	/**
	 * Writes the capture to path+filename+"."+format, e.g. ("shots/", "a", "png") gives
	 * "shots/a.png", so path needs its trailing separator; the composed name is returned even when
	 * writing fails.
	 */
	public static String screenShot(String path,String filename,String format,int width,int height)
	{
		try {
			BufferedImage image = common.screenShot(width,height);

			filename=path+filename+"."+format;
			System.out.println("screenshot: "+filename);
			ImageIO.write(image,format , new File(filename));
		} catch (Exception e) {
			System.out.println("ScreenShot() exception: " + e);
		}
		return filename;
	}


	/**
	 * Reads width by height pixels from the bottom-left corner as RGB bytes, packs them into int
	 * pixels and flips the image, because GL rows start at the bottom; returns null if building
	 * the image fails.
	 */
	public static BufferedImage screenShot(int width, int height) {

		// Three bytes per pixel, packed with no row padding.
		ByteBuffer fb = ByteBuffer.allocateDirect(width * height * 3);
		int[] pixels = new int[width * height];
		GL11.glReadPixels(0, 0, width, height, GL11.GL_RGB, GL11.GL_BYTE, fb);

		// signed bytes hold 0..127, doubled to fill the 8-bit channel range
		for (int i = 0; i < pixels.length; i++) {
			int bindex = i * 3;
			// Red goes to bits 16-23, green to 8-15 and blue to 0-7; e.g. a byte of 100 becomes
			// channel value 200.
			pixels[i] = (fb.get(bindex) * 2 << 16)
					+ (fb.get(bindex + 1) * 2 << 8)
					+ (fb.get(bindex + 2) * 2 << 0);
		}
		try {
			BufferedImage image = new BufferedImage(width, height,
					BufferedImage.TYPE_INT_RGB);
			image.setRGB(0, 0, width, height, pixels, 0, width);
			image = common.flipImage(image);

			
			return image;
		} catch (Exception e) {
			System.out.println("ScreenShot() exception: " + e);
		}

		return null;
	}

	/**
	 * Scaling y by -1 and then translating by -height sends row y to height - y, which mirrors the
	 * image top to bottom into a new image.
	 */
	public static BufferedImage flipImage(BufferedImage bi) {
		AffineTransform tx = AffineTransform.getScaleInstance(1.0, -1.0);
		tx.translate(0.0, -bi.getHeight());
		AffineTransformOp op = new AffineTransformOp(tx,
				AffineTransformOp.TYPE_NEAREST_NEIGHBOR);

		return op.filter(bi, null);
	}

	/**
	 * Cubic easing with 0 to 0, 0.5 to 0.5 and 1 to 1 and a flat slope at both ends; x is not
	 * clamped to 0..1.
	 */
	public static float smoothStep(float x) {
		return x * x * (3 - 2 * x);
	}
}
