package sumo.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

import sumo.project.Project;
import sumo.resource.types.AudioFile;

public class TimerAudioSysTest {

	/**
	 * The project's audio system plays a 4 s WAV file; the project time is its play position.
	 */
	@Test
	public void theAudioTimerFollowsTheStreamsClock() throws Exception {
		File dir = Files.createTempDirectory("sumo").toFile();
		AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[64000]), format, 32000),
				AudioFileFormat.Type.WAVE, new File(dir, "beat.wav"));
		Project p = new Project();
		Project.setProject(p);
		p.init();
		AudioFile audio = (AudioFile) p.getResourceManager().add(dir.getPath() + "/", "beat.wav");
		audio.load();
		TimerAudioSys timer = new TimerAudioSys();
		timer.setAudioFile(audio);
		p.setTimer(timer);

		assertEquals(4, p.getAudioSystem().getLengthSeconds(audio), 0.01);
		timer.setTime(1.5f);
		assertEquals(1.5f, p.getTime(), 0.01);
		timer.play();
		Thread.sleep(300);
		assertTrue(timer.isPlaying());
		float t = p.getTime();
		assertTrue("" + t, t >= 1.75f && t < 4);
		timer.pause();
		assertFalse(timer.isPlaying());
		// paused, the time stays where playback stopped
		t = p.getTime();
		assertTrue("" + t, t >= 1.75f);
		Thread.sleep(100);
		assertEquals(t, p.getTime(), 0.001);
	}

}
