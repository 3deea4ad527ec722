package sumo.plugins.AudioFFT;

import static org.junit.Assert.assertTrue;
import static sumo.plugins.LayerRender.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

import caldaTra.timer.TimerIF;
import sumo.project.Project;

public class AudioFFTTest {

	/**
	 * the column of the line's highest point
	 */
	static int peak(BufferedImage img) {
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				if (img.getRGB(x, y) == 0xfffefefe)
					return x;
		return -1;
	}

	/**
	 * While the project's WAV plays, the line is its spectrum: the peak moves right when the tone
	 * goes from 440 Hz to 3000 Hz.
	 */
	@Test
	public void theLineFollowsTheSpectrumOfThePlayingAudio() throws Exception {
		load("<timer filename='tone.wav' path='DIR/'/>" + scene(0, layer("AudioFFT.AudioFFT")));
		TimerIF timer = Project.getProject().getTimer();
		timer.setTime(0.5f);
		timer.play();
		Thread.sleep(20);
		int low = peak(render());
		timer.setTime(2.5f);
		Thread.sleep(20);
		int high = peak(render());
		assertTrue(low > 0 && high > low + W / 4);
	}
}
