/*
 * Stand-in for org.lwjgl.devil.ILUT, the DevIL renderer binding of old LWJGL versions, which no
 * registry serves. Own code with only the members sumo.util.DevilImage calls.
 */
package org.lwjgl.devil;

public class ILUT {

	/**
	 * Nothing native to load here.
	 */
	public static void create() {
	}

	/**
	 * The caller hands the image data to GL itself, so there is no renderer to choose.
	 */
	public static void ilutRenderer(int renderer) {
	}

}
