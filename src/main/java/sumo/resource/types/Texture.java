/*
 * Creates and fills OpenGL textures: empty colour or depth textures of a given size, or textures
 * uploaded from a BufferedImage. An image goes through getImagePixels (ARGB ints), flipPixels
 * (rows reversed), convertARGBtoRGBA (four bytes per pixel) and allocBytes (direct buffer) before
 * glTexImage2D. The resulting GL name is kept in the inherited id, and setID also sets loaded.
 * Every GL call here needs a current context.
 */
package sumo.resource.types;

import static org.lwjgl.opengl.ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL14.GL_DEPTH_COMPONENT24;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;

import sumo.logger.Logger;
import sumo.resource.resourceIF;

public class Texture extends textureFile implements resourceIF
{

	public boolean isDepthTexture = false;
    public boolean rgbamode = true;
    /**
     * GL target picked by the constructor; it stays -1 for textures that are made another way.
     */
    public int texturetype = -1;
	/**
	 * Holds the last grabbed pixel array; loadFromImage drops it after the upload.
	 */
	int[] pixels;

	public Texture(String filename, int w, int h, boolean rgba, boolean depth) {
		this.width = w;
		this.height = h;
		this.rgbamode = rgba;
		isDepthTexture = depth;

		Logger.log(this.getClass(), "res_texture created texture: " + filename + " width:"
				+ width + " height:" + height);

		// Square depth textures get a GL_TEXTURE_2D from createDepthTexture2D. Colour textures and
		// other sizes get a rectangle texture, the target that bind and the FBO colour attachment use.
		if (w == h && depth) {
			texturetype = GL_TEXTURE_2D;
			id = createDepthTexture2D(w, h, rgba, depth);
		} else {
			texturetype = GL_TEXTURE_RECTANGLE_ARB;
			id = createTexture(w, h, rgba, depth);
		}
		setFilename(filename);
	}

	/**
	 * Adopts an existing GL texture name and marks this resource loaded, so isLoaded is true
	 * without load having run.
	 */
	public void setID(int textureId) {
		id = textureId;
		loaded = true;
	}

	public void updateTexture() {
		 
	}

	/**
	 * Each call generates a new empty rectangle texture from the current width, height, rgbamode
	 * and isDepthTexture, then binds it.
	 */
	public void load() {

		Logger.log(this.getClass(), "creating texture " + getFilename() + " " + width + "x" + height);
		id = createTexture(width, height, rgbamode, isDepthTexture);
		bind();

		loaded = true;

	}

	/**
	 * Width and height come from the image before the upload, so a 640x480 image gives a 640x480
	 * rectangle texture whose coordinates run in texels, 0 to 640 across.
	 */
	public void loadFromImage(BufferedImage im) {

		IntBuffer buf = null;
		buf = BufferUtils.createIntBuffer(1);
		glGenTextures(buf);

		width = im.getWidth();
		height = im.getHeight();
		
		
		glBindTexture(GL_TEXTURE_RECTANGLE_ARB, buf.get(0));
		glTexParameteri(GL_TEXTURE_RECTANGLE_ARB, GL_TEXTURE_MIN_FILTER,GL_LINEAR);
		glTexParameteri(GL_TEXTURE_RECTANGLE_ARB, GL_TEXTURE_MAG_FILTER,GL_LINEAR);
		glTexImage2D(GL_TEXTURE_RECTANGLE_ARB, 0, GL_RGBA, width, height, 0,
		GL_RGBA, GL_UNSIGNED_BYTE,
		convertImagePixels(getImagePixels(im), width, height, true));
			
		setID(buf.get(0));
		pixels = null;

	}

	/**
	 * Fills the pixels field with width*height ARGB ints, row by row from the top, and returns it;
	 * returns null if grabbing throws.
	 */
	public int[] getImagePixels(BufferedImage image) {
		pixels = new int[image.getHeight() * image.getWidth()];
		PixelGrabber pg = new PixelGrabber(image, 0, 0, image.getWidth(), image
				.getHeight(), pixels, 0, image.getWidth());
		try {
			pg.grabPixels();
		} catch (Exception e) {
			System.out.println("Pixel Grabbing interrupted!");
			return null;
		}
		return pixels;
	}

	public static ByteBuffer convertImagePixels(int[] jpixels, int imgw, int imgh,
			boolean flipVertically) {

		if (flipVertically) {
			jpixels = flipPixels(jpixels, imgw, imgh);
		}

		return allocBytes(convertARGBtoRGBA(jpixels));
	}

	/**
	 * Row y moves to row imgh-1-y, so for a 3-row image rows 0, 1, 2 become 2, 1, 0. Null input
	 * gives null.
	 */
	public static int[] flipPixels(int[] imgPixels, int imgw, int imgh) {

		int[] flippedPixels = null;

		if (imgPixels != null) {
			flippedPixels = new int[imgw * imgh];

			for (int y = 0; y < imgh; y++) {
				for (int x = 0; x < imgw; x++) {
					flippedPixels[(imgh - y - 1) * imgw + x] = imgPixels[y
							* imgw + x];
				}
			}
		}

		return flippedPixels;
	}

	/**
	 * Each int becomes four bytes in R, G, B, A order; 0x80FF0000, a half-transparent red, gives
	 * FF 00 00 80.
	 */
	public static byte[] convertARGBtoRGBA(int[] jpixels) {

		if (jpixels == null) {
			return null;

		}

		// Java ARGB
		// 0xAARRGGBB

		// OpenGL expects RGBA
		byte[] bytes = new byte[jpixels.length * 4];

		int j = 0;
		for (int i = 0; i < jpixels.length; i++) {

			int outPixel = 0;

			// Get Java Color ARGB
			int p = jpixels[i];

			// Extract ARGB components
			int a = (p >> 24) & 0xff;
			int r = (p >> 16) & 0xff;
			int g = (p >> 8) & 0xff;
			int b = (p >> 0) & 0xff;

			// We now have ARGB. We can write to the output buffer.
			bytes[j + 0] = (byte) r;
			bytes[j + 1] = (byte) g;
			bytes[j + 2] = (byte) b;
			bytes[j + 3] = (byte) a;

			j += 4;

		}

		return bytes;
	}

	// Copies the byte array into a direct buffer in native order.
	public static ByteBuffer allocBytes(byte[] bytearray) {

		int SIZE_BYTE = 1;
		ByteBuffer bb = ByteBuffer.allocateDirect(bytearray.length * SIZE_BYTE)
				.order(ByteOrder.nativeOrder());

		bb.put(bytearray).rewind();

		return bb;
	}

	

	
	/**
	 * Returns the new texture name, left bound to GL_TEXTURE_RECTANGLE_ARB. The buffer has 4 bytes
	 * per texel, as the RGBA or depth upload reads them also for an RGB texture, so a 256x128 RGB
	 * texture allocates 131072 bytes.
	 */
	public static int createTexture(int width, int height, boolean rgba, boolean isDepthTexture) {

		int bytepp = 4;

		if (isDepthTexture)
			bytepp = 4; // depthsize

		IntBuffer buf = null;
		try {

			// One int of direct, native-order memory receives the generated texture name.
			buf = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder())
					.asIntBuffer();
			glGenTextures(buf);

			glBindTexture(GL_TEXTURE_RECTANGLE_ARB, buf.get(0));
			// same as allocate memory for pixels
			ByteBuffer bb = ByteBuffer.allocateDirect(width * height * bytepp);

			glTexParameteri(GL_TEXTURE_RECTANGLE_ARB, GL_TEXTURE_MIN_FILTER,
					GL_LINEAR);
			glTexParameteri(GL_TEXTURE_RECTANGLE_ARB, GL_TEXTURE_MAG_FILTER,
					GL_LINEAR);

			int rgbamode = GL_RGBA;
			if (!rgba)
				rgbamode = GL_RGB;

			// Depth textures get a 24-bit depth format and read float data. Colour textures use
			// rgba to choose RGBA or RGB as the internal format, and the zero-filled buffer is
			// read as RGBA bytes in both cases.
			if (isDepthTexture) {
				glTexImage2D(GL_TEXTURE_RECTANGLE_ARB, 0, GL_DEPTH_COMPONENT24,
						width, height, 0, GL_DEPTH_COMPONENT, GL_FLOAT, bb);
			} else {
				glTexImage2D(GL_TEXTURE_RECTANGLE_ARB, 0, rgbamode, width,
						height, 0, GL_RGBA, GL_UNSIGNED_BYTE, bb);
			}

			bb = ByteBuffer.allocateDirect(1);

		} catch (Exception e) {
			System.out.println("mem error...");
		}

		return buf.get(0);
	}

	/**
	 * Follows the same steps as createTexture, but on GL_TEXTURE_2D, with a depth format read as
	 * unsigned ints; the texture is left bound to GL_TEXTURE_2D.
	 */
	public static int createDepthTexture2D(int width, int height, boolean rgba, boolean isDepthTexture) {

		int bytepp = 4;
		IntBuffer buf = null;
		try {

			buf = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder())
					.asIntBuffer();
			glGenTextures(buf);

			glBindTexture(GL_TEXTURE_2D, buf.get(0));
			// same as allocate memory for pixels
			ByteBuffer bb = ByteBuffer.allocateDirect(width * height * bytepp);

			glTexImage2D(GL_TEXTURE_2D, 0, GL_DEPTH_COMPONENT,
					width, height, 0, GL_DEPTH_COMPONENT,
					GL_UNSIGNED_INT, bb);
			
			glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER,GL_LINEAR);
			glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER,GL_LINEAR);

			 bb = ByteBuffer.allocateDirect(1);

		} catch (Exception e) {
			Logger.log(Texture.class, e);
		}

		return buf.get(0);
	}

}
