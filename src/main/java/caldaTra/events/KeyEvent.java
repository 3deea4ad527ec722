package caldaTra.events;

import caldaTra.KeyFloat;

/**
 * Listener of one key, called once each time playback passes it.
 */
public interface KeyEvent {

	public void KeyEvent(KeyFloat key);

}
