/*
 * Stand-in for org.jouvieje.bass.exceptions.InitException of NativeBass, a Java binding of the
 * native BASS audio library, which no registry serves. Own code, so sumo.audio.AudioSysBASS
 * compiles.
 */
package org.jouvieje.bass.exceptions;

public class InitException extends Exception {

	public InitException(String message) {
		super(message);
	}

}
