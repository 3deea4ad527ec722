/*
 * Keeps an audio resource playing in step with the project timer. init installs an AudioFile in
 * the keyframed resource and a listener that caches the loaded file in sound whenever keys change.
 * render is called every frame: the first playing frame seeks the audio to the project time and
 * starts it, later frames correct drift, and a paused timer stops it. The playing flag carries
 * this start state from frame to frame.
 */
package sumo.plugins.playSound;

import org.w3c.dom.Element;

import sumo.audio.AudioSystem;
import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.Plugin;
import sumo.project.Project;
import sumo.resource.types.AudioFile;

import caldaTra.Tweener;
import caldaTra.easing.Cubic;

public class PlaySound extends Plugin {

	public KeyframedResource soundFile;
	
	AudioFile sound;
	
	@Override
	public void init() {
		soundFile.setResource(new AudioFile());
		soundFile.addKeysChangedListener(
			        new KeyFramesChangedListener() {
					
						@Override
						public void keysChanged(KeyFramedIF keyframed) {
							// Until keys first change, sound stays null and render does nothing.
							sound = (AudioFile) soundFile.getResource();
						}
					});		
		flash = new Tweener(new Cubic());

		flash.setKeyframed(true);
		flash.setTimer(Project.getProject().getTimer());
		flash.clear(0);
	}

	boolean playing = false;
	
	Tweener flash;
	
	long lastFFT= 0;

	@Override
	public void render() {

		AudioSystem audiosys = Project.getProject().getAudioSystem();
		
		if (sound != null) {
			if (Project.getProject().getTimer().isPlaying()) {
				
				// Seeking and starting happen only on the first frame after the timer starts, not
				// every frame.
				if (!playing) {
					audiosys.setTime(sound, Project.getProject().getTime());
					playing = true;
					audiosys.play(sound);
				}
				
				// resync when the audio drifts more than 0.1 from the project time
				if ((audiosys.getTime(sound) < Project.getProject().getTime()-0.1f)||(audiosys.getTime(sound) > Project.getProject().getTime()+0.1f)) {
					audiosys.setTime(sound,Project.getProject().getTime());
				}

			} else {

				// This runs on every paused frame, and clearing playing makes the next play frame
				// seek again.
				audiosys.stop(sound);
				playing = false;
				flash.clear(0);

			}

		}

		
	}

	@Override
	public String getAuthor() {
		return "author_one";
	}

	@Override
	public float getVersion() {
		return 0;
	}

	@Override
	public void loadXML(Element root) {
	}

	@Override
	public void saveXML(Element root) {
		
	}

}
