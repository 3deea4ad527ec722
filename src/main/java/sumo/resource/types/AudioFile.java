/*
 * Wraps a sound file as a project resource whose loading and playback go through the current
 * project's audio system. load passes the file's path joined with its filename to that system and
 * keeps the handle it returns; playSoundEffect and stop hand this object itself to the same
 * system.
 */
package sumo.resource.types;

import sumo.gui.Icons;
import sumo.project.Project;
import sumo.resource.resource;
import sumo.resource.resourceIF;

public class AudioFile extends resource implements resourceIF {
    public int channel = 1;
    public static String myClassName = "BASSFile";
    public float volume = 1f;
    static String typedescr = "bass sound file";
    boolean isloaded;
    /**
     * Handle returned by the audio system; it stays -1 until load runs.
     */
    private int id = -1;
    public boolean isPlaying = false;
    public long starttime = 0;

    public String getTypeDescr() {
	return typedescr;
    }

    public String getTitle() {
	return "fmod sound file";
    }

    public boolean isLoaded() {
	return isloaded;
    }

    public void reload() {
    }

    public void load() {

	id = Project.getProject().getAudioSystem().loadAudioFile(getPath() + getFilename());

	isloaded = true;

    }

    public int getIcon() {
	return Icons.RESOURCE_MUSIC;
    }

    public void renderPreview() {

    }

    public Object getID() {

	return id;
    }

    public void playSoundEffect(float volume2d) {
	Project.getProject().getAudioSystem().playSoundEffect(this, volume2d);
    }

    public void stop() {
	Project.getProject().getAudioSystem().stop(this);

    }

}
