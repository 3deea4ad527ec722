/*
 * Silent AudioSystem in which every call does nothing. Loading returns ID 0, times and lengths
 * read 0, and isPlaying is false. getFFT returns null, which FFT.getFFT treats as no data and
 * answers with 0.
 */
package sumo.audio;

import java.nio.FloatBuffer;

import sumo.resource.types.AudioFile;

public class AudioSysNONE implements AudioSystem {

	@Override
	public void init() {
	}

	@Override
	public int loadAudioFile(String filename) {
		return 0;
	}

	@Override
	public float getTime(AudioFile audioFile) {
		return 0;
	}

	public boolean isPlaying(AudioFile audio) {
		return false;
	}

	@Override
	public void pause(AudioFile audio) {
		
	}

	@Override
	public void play(AudioFile audio) {
		
	}

	@Override
	public void setTime(AudioFile audioFile, float f) {

	}

	@Override
	public String getName() {
		return "NONE";
	}

	@Override
	public FloatBuffer getFFT(AudioFile audio) {
		return null;
	}

	@Override
	public void playSoundEffect(AudioFile audio, float volume) {
		
	}

	@Override
	public void close(AudioFile audio) {
		
	}

	@Override
	public void stop(AudioFile audioFile) {
		
	}

	@Override
	public float getLengthSeconds(AudioFile audio) {
		return 0;
	}

	@Override
	public void setFrequency(int i) {
		
	}

}
