/*
 * Loads a WAV file into an OpenAL buffer when constructed and attaches it to a non-looping source
 * so that play can start it. The constructor generates the buffers and then calls loadsound, which
 * reads the file and binds the buffer to a source. An OpenAL error at any checked point ends the
 * process with the error code as the exit status, while file and other exceptions are only
 * printed.
 */
package sumo.evoke.plugins.evokebeam.data;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;
import org.lwjgl.util.WaveData;

public class sound
{

	String filename = "";
	public sound(String filen)
	{
		filename=filen;
		try
		{
			AL10.alGenBuffers(buffers);
			int lastError;
			if (( lastError = AL10.alGetError() ) != AL10.AL_NO_ERROR)
			{
				System.exit(lastError);
			}
			loadsound();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Static start offset into each instance's sources buffer; play itself always uses slot 0.
	 */
	static int			sourcecounter	= 0;
	/**
	 * Two slots are allocated, but only the first buffer receives data.
	 */
	IntBuffer			buffers			= BufferUtils.createIntBuffer(2);
	IntBuffer			sources			= BufferUtils.createIntBuffer(2);

	public void loadsound()
	{
		int lastError;
		try
		{
			InputStream is = new BufferedInputStream(new FileInputStream(
					filename));
			WaveData wavefile = WaveData.create(is);

			AL10.alBufferData(buffers.get(0), wavefile.format, wavefile.data,
					wavefile.samplerate);

			wavefile.dispose();
			buffers.position(0).limit(1);

			// alGenSources fills the buffer's remaining slots, so with sourcecounter 0 both
			// sources are generated, and only the one at sourcecounter gets the sound.
			sources.position(sourcecounter).limit(2);
			AL10.alGenSources(sources);

			AL10.alSourcei(sources.get(sourcecounter), AL10.AL_BUFFER, buffers
					.get(0));

			if (( lastError = AL10.alGetError() ) != AL10.AL_NO_ERROR)
			{
				System.exit(lastError);
			}
			AL10.alSourcei(sources.get(sourcecounter), AL10.AL_LOOPING, AL10.AL_FALSE);
			if (( lastError = AL10.alGetError() ) != AL10.AL_NO_ERROR)
			{
				System.exit(lastError);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public void play()
	{
		// Plays slot 0, which is the bound source only while sourcecounter is 0.
		AL10.alSourcePlay(sources.get(0));
	}
	int	whichsource	= 0;

}
