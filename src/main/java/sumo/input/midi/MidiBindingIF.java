package sumo.input.midi;

/**
 * A MIDI control bound to a Tweener.
 */
public interface MidiBindingIF {
	/**
	 * the controller number of the bound control
	 */
	public int getKey();
}
