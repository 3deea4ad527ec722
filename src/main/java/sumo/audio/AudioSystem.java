/*
 * Contract shared by the BASS, FMOD and NONE backends. loadAudioFile returns an ID that later
 * calls find through the AudioFile passed in, and times are in seconds.
 */
package sumo.audio;

import java.nio.FloatBuffer;

import sumo.resource.types.AudioFile;

public interface AudioSystem {
	public void init();
	public String getName();
	
	public int loadAudioFile(String filename);
	
	public void play(AudioFile audio);
	public void pause(AudioFile audio);
	
	public float getTime(AudioFile audio);
	public void setTime(AudioFile audio, float f);
	
	public FloatBuffer getFFT(AudioFile audio);

	public void playSoundEffect(AudioFile audio, float volume);

	public void stop(AudioFile audioFile);

	public void close(AudioFile audio);

	public float getLengthSeconds(AudioFile audio);

	public void setFrequency(int i);
}
