package sumo.keyframing;

/**
 * A boolean key of a KeyframedBoolean; it holds until the next key.
 */
public class KeyBoolean {

	float time;
	boolean value;
	KeyframedBoolean parent;

	public KeyBoolean(float time, boolean value, KeyframedBoolean parent) {
		this.time = time;
		this.value = value;
		this.parent = parent;
	}

	public float getTime() {
		return time;
	}

	public boolean getValue() {
		return value;
	}

}
