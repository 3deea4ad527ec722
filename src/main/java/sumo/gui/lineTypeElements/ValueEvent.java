package sumo.gui.lineTypeElements;

import java.util.EventObject;

/**
 * The new value of a value control, which is the source.
 */
public class ValueEvent extends EventObject {

	float value;

	public ValueEvent(Object source, float value) {
		super(source);
		this.value = value;
	}

	public float getValue() {
		return value;
	}

}
