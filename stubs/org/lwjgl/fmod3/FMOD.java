/*
 * Stand-in for org.lwjgl.fmod3.FMOD, the FMOD 3 binding of old LWJGL versions, which no registry
 * serves. Own code with only the members sumo calls; see FSound for what the stand-in does.
 */
package org.lwjgl.fmod3;

public class FMOD {

	/**
	 * Nothing native to load here.
	 */
	public static void create() throws FMODException {
	}

	/**
	 * Text for an error code of FSound.FSOUND_GetError.
	 */
	public static String FMOD_ErrorString(int error) {
		return error == FSound.ERROR_NONE ? "no error" : "the file could not be read as audio";
	}

}
