/*
 * Stand-in for org.lwjgl.fmod3.FSoundStream, a stream handle of the FMOD 3 binding of old LWJGL
 * versions, which no registry serves. Own code: the decoded samples and the play clock of one
 * stream, worked by FSound.
 */
package org.lwjgl.fmod3;

public class FSoundStream {

	/**
	 * mono, -1..1
	 */
	float[] samples;
	float sampleRate;

	boolean playing = false;
	/**
	 * the position in ms when the clock was last set, started or stopped
	 */
	int positionMs = 0;
	long startNanos;

	FSoundStream(float[] samples, float sampleRate) {
		this.samples = samples;
		this.sampleRate = sampleRate;
	}

}
