package sumo.gui.detail;

/**
 * Told by a DetailButton when the left mouse button goes down on it.
 */
public interface DetailButtonPressedListener {

	public void pressed();
	
}
