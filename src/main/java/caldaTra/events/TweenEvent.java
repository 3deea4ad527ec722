package caldaTra.events;

/**
 * Listener of a Tweener.
 */
public interface TweenEvent {

	/**
	 * Playback has passed the last key.
	 */
	public void finished();

	/**
	 * Keys, their values or the tweener's flags have changed.
	 */
	public void keysChanged();

}
