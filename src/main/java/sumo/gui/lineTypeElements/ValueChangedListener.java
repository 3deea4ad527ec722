package sumo.gui.lineTypeElements;

/**
 * Told the new value whenever a value control changes.
 */
public interface ValueChangedListener {

	public void valueChanged(ValueEvent e);

}
