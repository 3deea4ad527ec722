/*
 * Base resource for rectangle textures: it loads an image file into a GL texture, binds it and
 * draws it as a quad. load reads path plus filename either through ImageIO and a temporary Texture
 * or through DevilImage, as chosen by the static IMAGE_LIB, then copies back the GL name and size.
 * Rectangle textures address texels, so in every quad drawn here the texture coordinates run up to
 * width and height rather than 1. reload clears loaded and tells the project's resource manager
 * that not all resources are loaded.
 */
package sumo.resource.types;

import static org.lwjgl.opengl.ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB;
import static org.lwjgl.opengl.GL11.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

import sumo.gui.Icons;
import sumo.logger.Logger;
import sumo.project.Project;
import sumo.resource.resource;
import sumo.resource.resourceIF;
import sumo.util.DevilImage;
import sumo.util.stopwatch;

public class textureFile extends resource implements resourceIF {

	/**
	 * GL texture name; -1 means there is none, which isValid and bind both check.
	 */
	public int id = -1;
	public static String typedescr = "texture";

	public static final int IMAGE_LIB_JAVA = 0;
	public static final int IMAGE_LIB_DEVIL = 2;

	/**
	 * Static, so one setting is shared by every instance and affects all later loads.
	 */
	public static int IMAGE_LIB = IMAGE_LIB_JAVA;

	boolean loaded = false;
	public int width, height;

	public textureFile() {
	}

	public int getIcon() {
		return Icons.RESOURCE_IMAGE;
	}

	public String getTypeDescr() {
		return typedescr;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public static void enable() {
		glEnable(GL_TEXTURE_RECTANGLE_ARB);
	}

	public static void disable() {
		glBindTexture(GL_TEXTURE_RECTANGLE_ARB, 0);
		glDisable(GL_TEXTURE_RECTANGLE_ARB);
	}

	public boolean isValid() {
		if (id != -1)
			return true;
		return false;
	}

	public void bind() {
		// With no texture, bind does nothing and leaves whatever texture was already bound.
		if (id != -1) {
			glEnable(GL_TEXTURE_RECTANGLE_ARB);
			glBindTexture(GL_TEXTURE_RECTANGLE_ARB, getID());
		}

	}

	
	public String getInfo(){
		return width+"x"+height+" glid:"+getID();
	}
	
	public void reload() {
		Project.getProject().getResourceManager().setAllLoaded(false);
		loaded = false;
	}

	public void load() {

		stopwatch stop = new stopwatch("loaded texture: " + filename + " ");

		Logger.log(this.getClass(), "loading resource texture...: " + path + " -- "+ filename);
		try {
			try {

				if (IMAGE_LIB == IMAGE_LIB_JAVA) {
					// loadFromImage gives the temporary Texture a new id sized to the image, and
					// that id, width and height are then copied into this resource.
					Texture gli = new Texture("", 1, 1, true, false);

					System.out.println(path + filename);
					 BufferedImage img = ImageIO.read(new File(path+filename));
					
					
					gli.loadFromImage(img);
					width = gli.width;
					height = gli.height;
					id = gli.id;
					gli = null;
				} else if (IMAGE_LIB == IMAGE_LIB_DEVIL) {
					System.out.println("devil image loading deprecated!!");
					id = DevilImage.loadTexture(path, filename, true);
					width = DevilImage.width;
					height = DevilImage.height;

				}

			} catch (Exception e) {
				Logger.log(this.getClass(), "loadtexture ", e);

			}

		} catch (Exception e) {
			Logger.log(this.getClass(), e);
		}

		// loaded is set even if reading failed; id then keeps its earlier value, -1 on a first
		// load, so isValid reports false.
		loaded = true;
		stop.stop();
	}

	public int getID() {
		return id;
	}

	public void renderPreview() {

		GL11.glClearColor(0.5f, 0.5f, 0.5f, 1f);
		GL11.glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
		GL11.glLoadIdentity();

		float texTop = this.height;
		float texBottom = 0;

		float x = 0;
		float y = 0;

		float w = this.width;
		float h = this.height;

		while (w > 1 || h > 1) {

			w *= 0.9f;
			h *= 0.9f;

		}

		// The quad is 1x1 in view units, centred and moved 1 unit back, whatever the texture's
		// size.
		w = 1;
		h = 1;
		GL11.glLoadIdentity();
		GL11.glDisable(GL_CULL_FACE);
		GL11.glDisable(GL_COLOR_MATERIAL);
		GL11.glDisable(GL_LIGHTING);
		GL11.glDisable(GL_BLEND);
		GL11.glDisable(GL_DEPTH_TEST);
		GL11.glClear(GL_DEPTH_BUFFER_BIT);

		// render our quad
		glEnable(GL_TEXTURE_RECTANGLE_ARB);
		GL13.glActiveTexture(GL13.GL_TEXTURE0);
		bind();

		// Render a quad
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glTranslatef(0f, 0f, -1f);
		GL11.glBegin(GL11.GL_QUADS);
		// draw textured quads for screen
		GL11.glColor4f(1, 1, 1, 1);
		// t is height at the top vertices and 0 at the bottom, and s runs from 0 to width, so the
		// whole texture covers the quad.
		GL11.glTexCoord2f(0, texTop);
		GL11.glVertex2f(x - w / 2, (-1 * y) + h / 2);

		GL11.glTexCoord2f(0, texBottom);
		GL11.glVertex2f(x - w / 2, -1 * y - h / 2);

		GL11.glTexCoord2f(1 * width, texBottom);
		GL11.glVertex2f(x + w / 2, -1 * y - h / 2);

		GL11.glTexCoord2f(1 * width, texTop);
		GL11.glVertex2f(x + w / 2, (-1 * y) + h / 2);

		GL11.glEnd();

		GL13.glActiveTexture(GL13.GL_TEXTURE0);
		GL11.glDisable(GL_TEXTURE_RECTANGLE_ARB);

	}

	/**
	 * Draws at the texture's own size in current units, with (x,y) as the bottom-left corner,
	 * which takes t=height; drawFlip maps the rows the other way round, so the image appears
	 * mirrored vertically.
	 */
	public void draw(float x, float y) {
		GL11.glDisable(GL11.GL_CULL_FACE);
		enable();
		bind();

		System.out.println("wxh: " + this.width + "x" + this.height);

		GL11.glBegin(GL11.GL_QUADS);
		// bl 0
		GL11.glTexCoord2f(0, 1 * this.height);
		GL11.glVertex2f(x, y);
		// tl 1
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex2f(x, y + this.height);
		// tr 2
		GL11.glTexCoord2f(1 * this.width, 0);
		GL11.glVertex2f(x + this.width, y + this.height);
		// br 3
		GL11.glTexCoord2f(1 * this.width, 1 * this.height);
		GL11.glVertex2f(x + this.width, y);
		GL11.glEnd();

	}

	public void drawFlip(float x, float y) {
		GL11.glDisable(GL11.GL_CULL_FACE);
		bind();

		GL11.glBegin(GL11.GL_QUADS);
		// bl 0
		GL11.glTexCoord2f(0, 1 * this.height);
		GL11.glVertex2f(x, y + this.height);
		// tl 1
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex2f(x, y);
		// tr 2
		GL11.glTexCoord2f(1 * this.width, 0);
		GL11.glVertex2f(x + this.width, y);
		// br 3
		GL11.glTexCoord2f(1 * this.width, 1 * this.height);
		GL11.glVertex2f(x + this.width, y + this.height);
		GL11.glEnd();

	}

}
