/*
 * Reduces the current audio file's spectrum to one value over a chosen band, and also exposes the
 * raw spectrum. Both read the file from the project timer and the spectrum from the project's
 * audio system.
 */
package sumo.audio;

import java.nio.FloatBuffer;

import sumo.project.Project;

public class FFT {
	public static float fftvalue = 0;
	public static float fftvalue2 = 0;
	public static boolean repaintSpectrum = false;
	
	public static final int FFT_MODE_AVERAGE = 0;
	public static final int FFT_MODE_MAX = 1;
	
	public static float getFFT(int mode, int start, int end, float fftMinus, float fftmulti) {
		if (Project.getProject().getTimer().getAudioFile() == null) return 0;
		
		FloatBuffer spectrum = Project.getProject().getAudioSystem().getFFT(Project.getProject().getTimer().getAudioFile());
		
		if (spectrum != null) {
			// Requires start of at least 1 and end greater than start, so bin 0 is never read; any
			// other range returns 0.
			if (end > start && start > 0 && end > 0) {
				float temp = 0;
				int size = end - start;
				float r = 0;
				
				if (mode == FFT_MODE_AVERAGE) {
					for (int i = start; i < end; i++) {
						r += spectrum.get(i);
					}
					r = r / ((float)size);
				} else if (mode == FFT_MODE_MAX) {
					for (int i = start; i < end; i++) {
						temp = spectrum.get(i);
						if (temp > r) r = temp;
					}
				}
				// Example: an average of 0.6 with fftMinus 0.1 gives 0.5, which is clamped to 0..1
				// and then divided by fftmulti 2 to give 0.25. An fftmulti of 0 gives Infinity or
				// NaN.
				r = r - fftMinus;
				if (r < 0) r = 0;
				if (r > 1) r = 1;
				
				r = r * (1f/fftmulti);
				
				return r;
			}
		}
		
		return 0;
	}
	
	public static FloatBuffer getSpectrum() {
		return Project.getProject().getAudioSystem().getFFT(Project.getProject().getTimer().getAudioFile());
	}
}
