/*
 * Wall-clock timer. The time is the seconds elapsed since play, plus a stored base offset (diff),
 * plus an extra timeDiff. Pause folds the elapsed part into diff, and the next play restarts
 * counting from zero.
 */
package sumo.timing;

import org.lwjgl.Sys;
import org.w3c.dom.Element;

import sumo.resource.types.AudioFile;

import caldaTra.timer.TimerIF;

public class timerGUI implements TimerIF{

	float currentTime=0f;
	long startTime = 0;
	boolean playing = false;
	float diff = 0f;
	float timeDiff = 0f;

	public timerGUI(){
		
	}

	/**
	 * Only while playing is the tick delta divided by 1000 to give currentTime. For example, 3
	 * elapsed, diff 2 and timeDiff 0.5 give 5.5. When paused, currentTime stays at 0 after pause,
	 * so the result is diff plus timeDiff.
	 */
	public float getTime() {
		if (playing){
			currentTime = (Sys.getTime() - startTime)/1000f;
		}
		
		return currentTime+diff+timeDiff;
	}
	
	public void setPlayRange(float start, float end){
	}

	public void setTime(float time) {
		if (time<0){
			time=0;
		}

		// Resetting startTime makes the elapsed part start again at zero while playing, so the
		// result begins from the new diff.
		startTime = Sys.getTime();
		diff = time;
	}
	
	public void pause(){
		// Folds the current time, without timeDiff, into diff before clearing the elapsed part, so
		// play continues from here.
		diff = getTime() - timeDiff;
		currentTime = 0f;
		playing = false;
	}

	public void play() {
		startTime = Sys.getTime();
		playing = true;
	}
	
	public boolean isPlaying() {
		return playing;
	}

	public String getTitle() {
		return "default timing";
	}

	public void saveXML(Element root) {
		
	}
	
	public AudioFile getAudioFile() {
		//no effect
		return null;
	}

	public void setTimeDiff(float timeDiff) {
		this.timeDiff=timeDiff;
	}

}
