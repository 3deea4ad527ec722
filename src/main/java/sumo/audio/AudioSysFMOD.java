/*
 * Plays audio through LWJGL's FMOD 3 binding and stores each opened stream under an integer ID
 * that AudioFile carries. loadAudioFile starts FMOD on first use, and the playback calls look the
 * stream up by that ID. play and setTime keep audio.starttime aligned, so starttime plus elapsed
 * Sys.getTime() equals the stream position. play also enables the FFT DSP unit that getFFT reads
 * its spectrum from.
 */
package sumo.audio;

import java.nio.FloatBuffer;
import java.util.HashMap;

import org.lwjgl.Sys;
import org.lwjgl.fmod3.FMOD;
import org.lwjgl.fmod3.FMODException;
import org.lwjgl.fmod3.FSound;
import org.lwjgl.fmod3.FSoundStream;

import sumo.logger.Logger;
import sumo.project.Project;
import sumo.resource.types.AudioFile;

public class AudioSysFMOD implements AudioSystem {
	
	HashMap<Integer, FSoundStream> audioStreams = new HashMap<Integer, FSoundStream>();
	
	/**
	 * Static, so IDs keep counting across instances and start at 1.
	 */
	static int idCounter = 0;
	boolean inited = false;
	
	FloatBuffer spectrum = null;
	
	@Override
	public void init() {
		try {
			// A load failure logs the error and exits with status 1; an FSOUND_Init failure below
			// exits with status 0.
			FMOD.create();
		} catch (FMODException  fmode) {
			Logger.log(getClass(), fmode);
			System.exit(1);
		}
		
		System.out.println("Initializing FMOD");
		// Mixes at 44100 Hz with 32 software channels.
		if (!FSound.FSOUND_Init(44100, 32, 0)) {
			System.out.println("Failed to initialize FMOD");
			System.out.println("Error: "+FMOD.FMOD_ErrorString(FSound.FSOUND_GetError()));
			System.exit(0);
		}
		System.out.println("FMOD init ok!");
		inited = true;
	}
	
	@Override
	public int loadAudioFile(String filename) {
		if (!inited) init();
		
		FSoundStream stream = FSound.FSOUND_Stream_Open(filename, 0, 0, 0);
		
		int l = FSound.FSOUND_Stream_GetLengthMs(stream);
		System.out.println("length:"+l);
		
		idCounter++;
		audioStreams.put(idCounter, stream);
		
		return idCounter;
	}
	
	private FSoundStream getStream(AudioFile audioFile) {
		// A null audioFile throws NullPointerException here.
		return audioStreams.get(audioFile.getID());
	}
	
	@Override
	public float getTime(AudioFile audio) {
		FSoundStream stream = getStream(audio);
		if (stream != null) {
			return (FSound.FSOUND_Stream_GetTime(stream)/1000f);
		}
		return 0;
	}
	
	public boolean isPlaying(AudioFile audio) {
		return audio.isPlaying;
	}
	
	@Override
	public void pause(AudioFile audio) {
		FSoundStream stream = getStream(audio);
		if (stream != null) {
			FSound.FSOUND_Stream_Stop(stream);
			audio.isPlaying = false;
			System.out.println("pause");
		}
	}
	
	@Override
	public void play(AudioFile audio) {
		FSoundStream stream = getStream(audio);
		if (stream != null) {
			
			// Example: a project time of 2.5 s seeks to 2500 ms and sets starttime to now minus
			// 2500. The seek is repeated after FSOUND_Stream_Play starts the stream on channel 0.
			FSound.FSOUND_Stream_SetTime(stream, (int)(Project.getProject().getTime()*1000f));
			audio.starttime = ((Sys.getTime()) - (long)(Project.getProject().getTime()*1000f));
			// Enables the FFT unit so that FSOUND_DSP_GetSpectrum returns data for getFFT.
			FSound.FSOUND_DSP_SetActive(FSound.FSOUND_DSP_GetFFTUnit(), true);
			FSound.FSOUND_Stream_Play(0, stream);
			FSound.FSOUND_Stream_SetTime(stream, (int)(Project.getProject().getTime()*1000f));
			audio.isPlaying = true;
			System.out.println("play");
		}
	}
	
	@Override
	public void setTime(AudioFile audio, float f) {
		FSoundStream stream = getStream(audio);
		if (stream != null) {
			FSound.FSOUND_Stream_SetTime(stream, (int)(f*1000f));
			// Keeps starttime consistent with the seek, as play does.
			audio.starttime = ((Sys.getTime()) - (long)(f*1000f));
		}
	}

	@Override
	public String getName() {
		return "FMOD";
	}
	
	@Override
	public FloatBuffer getFFT(AudioFile audio) {
		// A null audio yields a one-element zero buffer, and a stopped file yields null.
		if (audio == null) { 
			return FloatBuffer.allocate(1);
		}
		
		if (audio.isPlaying == false) return null;
		
		if (!inited) init();
		
		return FSound.FSOUND_DSP_GetSpectrum();
	}

	@Override
	public void stop(AudioFile audioFile) {
		FSoundStream stream = getStream(audioFile);
		if (stream != null) {
			FSound.FSOUND_Stream_Stop(stream);
		}
	}
	

	@Override
	public void playSoundEffect(AudioFile audio, float volume) {
		FSoundStream stream = getStream(audio);
		if (stream != null) {
			FSound.FSOUND_Stream_Stop(stream);
			// Restarts the stream on audio.channel; the volume is scaled to FMOD's 0 to 255 range,
			// so 0.5 becomes 127.
			FSound.FSOUND_Stream_Play(audio.channel, stream);
			FSound.FSOUND_SetVolume(audio.channel, (int)(255f*volume));
		}
	}


	@Override
	public void close(AudioFile audio) {
		FSoundStream stream = getStream(audio);
		if (stream != null) FSound.FSOUND_Stream_Close(stream);
	}


	@Override
	public float getLengthSeconds(AudioFile audio) {
		FSoundStream stream = getStream(audio);
		if (stream != null) {
			return (FSound.FSOUND_Stream_GetLengthMs(stream)/1000f);
		}
		return 0;
	}


	@Override
	public void setFrequency(int i) {
		// Applies the rate to channels 0 and 1 only.
		FSound.FSOUND_SetFrequency(0, i);
		FSound.FSOUND_SetFrequency(1, i);
	}

}
