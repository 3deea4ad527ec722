package sumo.util;

/**
 * Told by a FileChangeWatcher, on its own thread, that the watched file has changed.
 */
public interface FileChangeListener {
	public void fileChanged();
}
