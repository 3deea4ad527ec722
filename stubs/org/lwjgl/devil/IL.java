/*
 * Stand-in for org.lwjgl.devil.IL, the DevIL image library binding of old LWJGL versions, which no
 * registry serves. Own code with only the members sumo.util.DevilImage calls: images load through
 * javax.imageio and are held as RGBA bytes, rows in the file's order (top row first).
 */
package org.lwjgl.devil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;

import javax.imageio.ImageIO;

public class IL {

	public static final int IL_RGBA = 1;
	public static final int IL_BYTE = 2;
	public static final int IL_IMAGE_WIDTH = 3;
	public static final int IL_IMAGE_HEIGHT = 4;

	static class Image {
		int width, height;
		/**
		 * direct, so GL can read it
		 */
		ByteBuffer data;
	}

	static HashMap<Integer, Image> images = new HashMap<Integer, Image>();
	static int lastId = 0;
	static Image bound = null;

	/**
	 * Nothing native to load here.
	 */
	public static void create() {
	}

	/**
	 * Fills the buffer, from its position to its limit, with the ids of new empty images.
	 */
	public static void ilGenImages(IntBuffer ids) {
		for (int i = ids.position(); i < ids.limit(); i++) {
			lastId++;
			images.put(lastId, new Image());
			ids.put(i, lastId);
		}
	}

	public static void ilBindImage(int id) {
		bound = images.get(id);
	}

	/**
	 * Loads the file into the bound image. False if it cannot be read as an image.
	 */
	public static boolean ilLoadImage(String filename) {
		try {
			BufferedImage im = ImageIO.read(new File(filename));
			if (im == null)
				return false;
			bound.width = im.getWidth();
			bound.height = im.getHeight();
			int[] argb = im.getRGB(0, 0, bound.width, bound.height, null, 0, bound.width);
			bound.data = ByteBuffer.allocateDirect(argb.length * 4);
			for (int p : argb) {
				bound.data.put((byte) (p >> 16));
				bound.data.put((byte) (p >> 8));
				bound.data.put((byte) p);
				bound.data.put((byte) (p >> 24));
			}
			bound.data.rewind();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Images are always held as RGBA bytes, the one format asked for, so nothing changes.
	 */
	public static void ilConvertImage(int format, int type) {
	}

	public static int ilGetInteger(int mode) {
		if (mode == IL_IMAGE_WIDTH)
			return bound.width;
		if (mode == IL_IMAGE_HEIGHT)
			return bound.height;
		return 0;
	}

	/**
	 * the RGBA bytes of the bound image
	 */
	public static ByteBuffer ilGetData() {
		return bound.data;
	}

	/**
	 * Copies a width x height block from (x, y) of the bound image into data as RGBA bytes. Images
	 * are flat, so z and depth do not matter.
	 */
	public static void ilCopyPixels(int x, int y, int z, int width, int height, int depth, int format, int type, ByteBuffer data) {
		for (int row = 0; row < height; row++) {
			for (int i = 0; i < width * 4; i++) {
				data.put(row * width * 4 + i, bound.data.get(((y + row) * bound.width + x) * 4 + i));
			}
		}
	}

	public static void ilDeleteImages(IntBuffer ids) {
		for (int i = ids.position(); i < ids.limit(); i++) {
			images.remove(ids.get(i));
		}
	}

}
