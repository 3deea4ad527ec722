/*
 * Stand-in for org.lwjgl.devil.ILU, the DevIL utility binding of old LWJGL versions, which no
 * registry serves. Own code with only the members sumo.util.DevilImage calls; works on the image
 * bound in the IL stand-in.
 */
package org.lwjgl.devil;

import java.nio.ByteBuffer;

public class ILU {

	/**
	 * Nothing native to load here.
	 */
	public static void create() {
	}

	/**
	 * Turns the bound image upside down: the first row becomes the last.
	 */
	public static void iluFlipImage() {
		IL.Image im = IL.bound;
		int row = im.width * 4;
		ByteBuffer flipped = ByteBuffer.allocateDirect(im.data.capacity());
		for (int y = 0; y < im.height; y++) {
			for (int i = 0; i < row; i++) {
				flipped.put((im.height - 1 - y) * row + i, im.data.get(y * row + i));
			}
		}
		im.data = flipped;
	}

}
