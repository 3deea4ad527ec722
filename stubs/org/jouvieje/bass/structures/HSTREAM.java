/*
 * Stand-in for org.jouvieje.bass.structures.HSTREAM of NativeBass, a Java binding of the native
 * BASS audio library, which no registry serves. Own code, so sumo.audio.AudioSysBASS compiles: a
 * stream handle.
 */
package org.jouvieje.bass.structures;

public class HSTREAM {

	int handle;

	public int asInt() {
		return handle;
	}

}
