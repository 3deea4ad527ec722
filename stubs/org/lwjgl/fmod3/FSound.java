/*
 * Stand-in for org.lwjgl.fmod3.FSound, the FMOD 3 binding of old LWJGL versions, which no registry
 * serves. Own code with only the members sumo calls (AudioSysFMOD).
 *
 * There is no sound device here, so nothing is heard: a stream decodes its file through
 * javax.sound.sampled (WAV, and MP3 through the mp3spi provider on the class path) and keeps its
 * own play clock. Play, stop and set time move that clock, and the time read back runs with the
 * wall clock while playing, up to the stream's length. The spectrum is taken from the samples of
 * the playing streams at their play positions.
 */
package org.lwjgl.fmod3;

import java.io.File;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class FSound {

	static final int ERROR_NONE = 0;
	static final int ERROR_FILE = 1;

	/**
	 * bins of the spectrum; it is taken over twice as many samples
	 */
	static final int SPECTRUM_SIZE = 512;

	static int error = ERROR_NONE;
	static ArrayList<FSoundStream> streams = new ArrayList<FSoundStream>();
	static boolean fftActive = false;
	static FloatBuffer spectrum = FloatBuffer.allocate(SPECTRUM_SIZE);
	static long spectrumNanos = 0;

	/**
	 * Needs no device, so it always succeeds.
	 */
	public static boolean FSOUND_Init(int mixrate, int maxchannels, int flags) {
		return true;
	}

	/**
	 * the error of the last stream opened
	 */
	public static int FSOUND_GetError() {
		return error;
	}

	/**
	 * Decodes the whole file into mono samples. A file that cannot be read gives a stream of
	 * length 0 and sets the error.
	 */
	public static FSoundStream FSOUND_Stream_Open(String name, int mode, int offset, int length) {
		FSoundStream s;
		try {
			AudioInputStream in = AudioSystem.getAudioInputStream(new File(name));
			AudioFormat f = in.getFormat();
			int channels = f.getChannels();
			AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, f.getSampleRate(), 16, channels, channels * 2, f.getSampleRate(), false);
			byte[] b = AudioSystem.getAudioInputStream(pcm, in).readAllBytes();
			in.close();
			float[] samples = new float[b.length / (channels * 2)];
			for (int i = 0; i < samples.length; i++) {
				for (int c = 0; c < channels; c++) {
					int p = (i * channels + c) * 2;
					samples[i] += (short) ((b[p] & 0xff) | (b[p + 1] << 8)) / 32768f / channels;
				}
			}
			s = new FSoundStream(samples, f.getSampleRate());
			error = ERROR_NONE;
		} catch (Exception e) {
			System.out.println("FSound: cannot read " + name + ": " + e);
			s = new FSoundStream(new float[0], 44100);
			error = ERROR_FILE;
		}
		streams.add(s);
		return s;
	}

	public static int FSOUND_Stream_GetLengthMs(FSoundStream stream) {
		return (int) (stream.samples.length * 1000L / (long) stream.sampleRate);
	}

	public static int FSOUND_Stream_GetTime(FSoundStream stream) {
		long t = stream.positionMs;
		if (stream.playing)
			t += (System.nanoTime() - stream.startNanos) / 1000000;
		return (int) Math.min(t, FSOUND_Stream_GetLengthMs(stream));
	}

	public static void FSOUND_Stream_SetTime(FSoundStream stream, int ms) {
		stream.positionMs = ms;
		stream.startNanos = System.nanoTime();
	}

	/**
	 * Starts the clock from the current position, or from the start once the stream has played to
	 * its end; a playing stream goes on.
	 */
	public static int FSOUND_Stream_Play(int channel, FSoundStream stream) {
		if (!stream.playing) {
			if (stream.positionMs >= FSOUND_Stream_GetLengthMs(stream))
				stream.positionMs = 0;
			stream.startNanos = System.nanoTime();
			stream.playing = true;
		}
		return channel;
	}

	/**
	 * Stops the clock where it is.
	 */
	public static void FSOUND_Stream_Stop(FSoundStream stream) {
		stream.positionMs = FSOUND_Stream_GetTime(stream);
		stream.playing = false;
	}

	public static void FSOUND_Stream_Close(FSoundStream stream) {
		stream.playing = false;
		streams.remove(stream);
	}

	/**
	 * The FFT unit is the only DSP unit.
	 */
	public static int FSOUND_DSP_GetFFTUnit() {
		return 0;
	}

	public static void FSOUND_DSP_SetActive(int unit, boolean active) {
		fftActive = active;
	}

	/**
	 * Magnitudes of the sum of the playing streams' samples from their play positions on, through
	 * a Hann window and scaled so that a full-scale sine gives about 1 in its bin. Bin k is k *
	 * rate / 1024 Hz. Worked out at most every 10 ms, as a mixer would per block, and only while
	 * the FFT unit is active; otherwise the last values stay.
	 */
	public static FloatBuffer FSOUND_DSP_GetSpectrum() {
		long now = System.nanoTime();
		if (fftActive && now - spectrumNanos >= 10000000) {
			spectrumNanos = now;
			int n = SPECTRUM_SIZE * 2;
			float[] x = new float[n];
			for (FSoundStream s : streams) {
				if (s.playing) {
					int start = (int) (FSOUND_Stream_GetTime(s) / 1000f * s.sampleRate);
					for (int i = 0; i < n && start + i < s.samples.length; i++)
						x[i] += s.samples[start + i] * (0.5f - 0.5f * (float) Math.cos(2 * Math.PI * i / n));
				}
			}
			float[] cos = new float[n];
			float[] sin = new float[n];
			for (int i = 0; i < n; i++) {
				cos[i] = (float) Math.cos(2 * Math.PI * i / n);
				sin[i] = (float) Math.sin(2 * Math.PI * i / n);
			}
			for (int k = 0; k < SPECTRUM_SIZE; k++) {
				float re = 0, im = 0;
				for (int i = 0; i < n; i++) {
					re += x[i] * cos[(k * i) % n];
					im -= x[i] * sin[(k * i) % n];
				}
				spectrum.put(k, (float) Math.sqrt(re * re + im * im) * 4f / n);
			}
		}
		return spectrum;
	}

	/**
	 * No sound device: there is no volume to set.
	 */
	public static void FSOUND_SetVolume(int channel, int volume) {
	}

	/**
	 * No sound device: there is no playback rate to set.
	 */
	public static void FSOUND_SetFrequency(int channel, int frequency) {
	}

}
