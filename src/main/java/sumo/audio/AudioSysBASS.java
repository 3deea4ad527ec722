/*
 * Plays audio through the BASS native library and maps each loaded file to an integer ID that
 * AudioFile later carries. loadAudioFile starts BASS on first use, opens a stream and stores it
 * under the next ID. The other calls look the stream up by audioFile.getID() and do nothing when
 * none is found. getFFT serves a spectrum cached for the whole instance and refreshes it at most
 * once every 25 Sys.getTime() units.
 */
package sumo.audio;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.HashMap;

import org.jouvieje.bass.Bass;
import org.jouvieje.bass.Init;
import org.jouvieje.bass.exceptions.InitException;
import org.jouvieje.bass.structures.HSTREAM;
import org.lwjgl.BufferUtils;
import org.lwjgl.Sys;

import sumo.resource.types.AudioFile;

public class AudioSysBASS implements AudioSystem {
	/**
	 * Stays false after a failed init, so each later loadAudioFile tries init again.
	 */
	boolean inited = false;
	
	HashMap<Integer, HSTREAM> audioStreams = new HashMap<Integer, HSTREAM>();
	
	/**
	 * Static, so IDs keep counting across instances; the first ID issued is 1.
	 */
	static int idCounter = 0;
	
	long FFTLastUpdate = 0;
	ByteBuffer FFTByteBuffer = null;
	
	@Override
	public void init() {
		try {
			Init.loadLibraries(1);
		} catch (InitException e) {
			System.out.println("NativeBass error! "+e.getMessage());
			return;
		}
		
		// Opens device 1 at 44100 Hz; on failure, inited stays false.
		if (!Bass.BASS_Init(1, 44100, 0, null, null)) {
			System.out.println("Can't initialize device");
			return;
		}
		inited = true;
	}

	@Override
	public String getName() {
		return "BASS";
	} 

	@Override
	public int loadAudioFile(String filename) {
		if (!inited) init();
		
		HSTREAM stream = null;
		stream = Bass.BASS_StreamCreateFile(false, filename, (long)0, (long)0, 0);
		
		// A null stream is still stored under a new ID; lookups then return null, and the playback
		// calls skip it.
		if (stream == null) System.out.println("Can't open stream");
		
		idCounter++;
		audioStreams.put(idCounter, stream);
		
		return idCounter;
	}
	
	private HSTREAM getStream(AudioFile audioFile) {
		if (audioFile == null) return null;
		return audioStreams.get(audioFile.getID());
	}

	@Override
	public float getTime(AudioFile audio) {
		HSTREAM stream = getStream(audio);
		if (stream != null ) {
			return (float)Bass.BASS_ChannelBytes2Seconds(stream.asInt(), Bass.BASS_ChannelGetPosition(stream.asInt(), 0));
		}
		return 0;
	}

	@Override
	public void play(AudioFile audio) {
		
		HSTREAM stream = getStream(audio);
		if (stream != null) {
			int chan = (stream != null ? stream.asInt() : 0);
			// Passing false resumes from the current position instead of restarting.
			Bass.BASS_ChannelPlay(chan, false);
		}
		// isPlaying is set even when no stream was found.
		audio.isPlaying = true;
	}

	@Override
	public void setTime(AudioFile audioFile, float f) {
		HSTREAM stream = getStream(audioFile);
		if (stream != null) Bass.BASS_ChannelSetPosition(stream.asInt(), Bass.BASS_ChannelSeconds2Bytes(stream.asInt(), f), 0);
	}

	@Override
	public void stop(AudioFile audioFile) {
		HSTREAM stream = getStream(audioFile);
		if (stream != null) Bass.BASS_ChannelStop(stream.asInt());
	}
	
	@Override
	public void pause(AudioFile audio) {
		HSTREAM stream = getStream(audio);
		// Uses the same stop call as stop(); only the isPlaying flag differs.
		if (stream != null) Bass.BASS_ChannelStop(stream.asInt());
		audio.isPlaying = false;
	}

	// speedup -> internal cache
	FloatBuffer FFTFloatBuffer = null;
	
	@Override
	public FloatBuffer getFFT(AudioFile audio) {
		
		// Refreshes only when 25 or more Sys.getTime() units have passed. Otherwise it returns the
		// last buffer, which may belong to another file or be null before any update.
		if (Sys.getTime() - FFTLastUpdate >= 25) updateFFTData(audio);
		
		return FFTFloatBuffer;
	}
	
	
	private void updateFFTData(AudioFile audio) {
		FFTLastUpdate = Sys.getTime();
		
		HSTREAM stream = getStream(audio);
		if (stream != null) {
			if (FFTByteBuffer == null) {
				// Allocated once and reused for every later update.
				FFTByteBuffer = BufferUtils.createByteBuffer(4096);
			}
			// FFT data flag (BASS_DATA_FFT2048): 1024 floats, 4096 bytes
			Bass.BASS_ChannelGetData(stream.asInt(), FFTByteBuffer, -2147483645);
			// A float view over the shared byte buffer, so later updates overwrite the data
			// earlier callers still hold.
			FFTFloatBuffer = FFTByteBuffer.asFloatBuffer();
		}
	}

	@Override
	public void playSoundEffect(AudioFile audio, float volume) {
		System.out.println("bass playsoundeffect not implemented yet...");
	}

	@Override
	public void close(AudioFile audio) {
		System.out.println("bass close not implemented yet...");
	}

	@Override
	public float getLengthSeconds(AudioFile audio) {
		System.out.println("bass getLengthSeconds not implemented yet...");
		return 0f;
	}

	@Override
	public void setFrequency(int i) {
		System.out.println("bass setFrequency not implemented yet...");
	}

}
