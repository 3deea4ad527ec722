/*
 * Declares a playback timer for an audio file, with seeking, play and pause, a limited play range,
 * a title and a time offset.
 */
package caldaTra.timer;

import sumo.resource.types.AudioFile;

public interface TimerIF {

	public void setTime(float time);

	public float getTime();

	public void play();

	public void pause();

	public void setPlayRange(float start, float end);

	public boolean isPlaying();

	public String getTitle();

	public AudioFile getAudioFile();

	public void setTimeDiff(float timeDiff);

}
