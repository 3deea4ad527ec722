/*
 * Checks across play, a seek and a pause that a PlaySound layer on the tone file keeps the sound's
 * position with the timer.
 */
package sumo.plugins.playSound;

import static org.junit.Assert.assertEquals;
import static sumo.plugins.LayerRender.*;

import org.junit.Test;

import caldaTra.timer.TimerIF;
import sumo.audio.AudioSystem;
import sumo.project.Project;

public class PlaySoundTest {

	/**
	 * The sound starts with the timer at its time, follows when the time is moved, and stops
	 * with it.
	 */
	@Test
	public void playsItsSoundInStepWithTheTimer() throws Exception {
		load(scene(0, layer("playSound.PlaySound", resource("soundFile", "tone.wav"))), "tone.wav");
		PlaySound layer = (PlaySound) layer(0);
		AudioSystem audio = Project.getProject().getAudioSystem();
		TimerIF timer = Project.getProject().getTimer();
		timer.setTime(1);
		timer.play();
		// A frame is rendered after each timer change before reading the sound's time, which may
		// lag the timer by up to 0.05 s.
		render();
		assertEquals(timer.getTime(), audio.getTime(layer.sound), 0.05);
		timer.setTime(3);
		render();
		assertEquals(timer.getTime(), audio.getTime(layer.sound), 0.05);
		timer.pause();
		render();
		float stopped = audio.getTime(layer.sound);
		// Once paused, 100 ms of waiting must leave the sound's position unchanged.
		Thread.sleep(100);
		assertEquals(stopped, audio.getTime(layer.sound), 0);
	}
}
