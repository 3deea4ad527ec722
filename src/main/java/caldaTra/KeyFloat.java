package caldaTra;

import java.util.ArrayList;

import caldaTra.easing.EasingIF;
import caldaTra.events.KeyEvent;

/**
 * One key of a Tweener. Its easing and direction shape the way from this key to the next one.
 */
public class KeyFloat {

	float time;
	float value;
	EasingIF easing;
	int direction;
	Tweener parent;
	ArrayList<KeyEvent> keyEventListeners = new ArrayList<KeyEvent>();

	public KeyFloat(float time, float value, EasingIF easing, int direction, Tweener parent) {
		this.time = time;
		this.value = value;
		this.easing = easing;
		this.direction = direction;
		this.parent = parent;
	}

	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
		parent.sort();
	}

	public float getValue() {
		return value;
	}

	/**
	 * The value as a share of the parent's value range, as the timeline draws it.
	 */
	public float getInternalValue() {
		return parent.normalize(value);
	}

	public EasingIF getEasing() {
		return easing;
	}

	public void setEasing(EasingIF easing) {
		this.easing = easing;
	}

	/**
	 * 0 IN, 1 OUT, 2 IN&OUT, 3 NONE
	 */
	public int getEasingDirection() {
		return direction;
	}

	public void setEasingDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * Same time, value, easing, direction and parent; the listeners stay with this key.
	 */
	public KeyFloat getCopy() {
		return new KeyFloat(time, value, easing, direction, parent);
	}

	public Tweener getParent() {
		return parent;
	}

	public void addKeyEventListener(KeyEvent listener) {
		keyEventListeners.add(listener);
	}

	void passed() {
		for (KeyEvent l : keyEventListeners) {
			l.KeyEvent(this);
		}
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

}
