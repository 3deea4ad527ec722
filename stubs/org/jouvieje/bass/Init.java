/*
 * Stand-in for org.jouvieje.bass.Init of NativeBass, a Java binding of the native BASS audio
 * library, which no registry serves. Own code with only the members sumo.audio.AudioSysBASS calls,
 * so it compiles; nothing selects that audio system.
 */
package org.jouvieje.bass;

import org.jouvieje.bass.exceptions.InitException;

public class Init {

	/**
	 * The native library is not part of the stand-in, so this always fails.
	 */
	public static void loadLibraries(int version) throws InitException {
		throw new InitException("the BASS library is not available");
	}

}
