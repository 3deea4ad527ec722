/*
 * Timer that passes reads, seeks, play and pause to the project's audio system for the assigned
 * audio file, so the time follows audio playback. Call setAudioFile before using it.
 */
package sumo.timing;

import org.lwjgl.Sys;
import org.w3c.dom.Element;

import sumo.project.Project;
import sumo.resource.types.AudioFile;

import caldaTra.timer.TimerIF;

public class TimerAudioSys implements TimerIF{

	float currentTime=0f;
	long startTime = 0;
	boolean playing = false;
	float diff = 0f;

	private AudioFile audioFile = null;
	
	public TimerAudioSys(){
		
	}

	public float getTime() {
		return Project.getProject().getAudioSystem().getTime(audioFile);
	}
	
	public void setPlayRange(float start, float end){
	}

	/**
	 * The audio system gets the time before the clamp below, so a negative value reaches it
	 * unchanged. The clamped diff and startTime are not read by getTime here.
	 */
	public void setTime(float time) {
		
		Project.getProject().getAudioSystem().setTime(audioFile, time);
		
		if (time<0){
			time=0;
		}
		
		startTime = Sys.getTime();
		diff = time;
	}
	
	public void pause(){
		Project.getProject().getAudioSystem().pause(audioFile);
	}

	public void play() {
		Project.getProject().getAudioSystem().play(audioFile);
	}

	public boolean isPlaying() {
		// This reads the flag from the audio file itself, so calling it with no audio file set
		// throws a NullPointerException.
		return audioFile.isPlaying;
	}

	public String getTitle() {
		return "audio timing";
	}

	public void saveXML(Element root) {
		
	}
	
	public void setAudioFile(AudioFile audioFile) {
		this.audioFile=audioFile;
	}

	public AudioFile getAudioFile() {
		return audioFile;
	}

	public void setTimeDiff(float timeDiff) {
		//no effect
	}

}
