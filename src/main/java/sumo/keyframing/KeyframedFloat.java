package sumo.keyframing;

import org.w3c.dom.Element;

import caldaTra.KeyFloat;
import caldaTra.Tweener;
import caldaTra.TweenerXML;
import caldaTra.easing.Linear;
import caldaTra.easing.None;

/**
 * A float over time, kept in a Tweener on the project timer. Interpolation mode 0 is linear, 1 is
 * step; it applies to keys added afterwards.
 */
public class KeyframedFloat extends KeyFramedBase {

	public static final String classSimpleName = KeyframedFloat.class.getSimpleName();

	Tweener tween = new Tweener();
	boolean allowInterpolationChange = true;
	/**
	 * time of the last getValue(t), for getNextValue
	 */
	float lastTime = 0;

	public KeyframedFloat() {
		tween.setKeyframed(keyframingEnabled);
	}

	@Override
	public void setKeyframingEnabled(boolean keyframingEnabled) {
		super.setKeyframingEnabled(keyframingEnabled);
		tween.setKeyframed(keyframingEnabled);
	}

	/**
	 * Ignored once setAllowInterpolationChange(false) was called.
	 */
	public void setDefaultInterpolationMode(short mode) {
		if (allowInterpolationChange)
			tween.setEasing(mode == 1 ? new None() : new Linear());
	}

	public void setAllowInterpolationChange(boolean allowInterpolationChange) {
		this.allowInterpolationChange = allowInterpolationChange;
	}

	/**
	 * Sets the value of the key at t, adding it if there is none.
	 */
	public void change(float t, float v) {
		tween.set(t, v);
	}

	public void addKey(float t, float v) {
		change(t, v);
	}

	public void setValue(float t, float v) {
		change(t, v);
	}

	/**
	 * Sets the value at the current project time, or the one value without keyframing.
	 */
	public void setValue(float v) {
		tween.set(v);
	}

	/**
	 * Keeps the current value in one key.
	 */
	public void clear() {
		tween.clear();
	}

	/**
	 * The value at the current project time.
	 */
	public float getValue() {
		return tween.getValue();
	}

	public float getValue(float t) {
		lastTime = t;
		return tween.getValue(t);
	}

	/**
	 * The value of the first key after the time of the last getValue(t); past the last key, the
	 * last value.
	 */
	public float getNextValue() {
		KeyFloat[] keys = tween.getKeys();
		for (KeyFloat k : keys) {
			if (k.getTime() > lastTime)
				return k.getValue();
		}
		return keys[keys.length - 1].getValue();
	}

	/**
	 * How far t lies from the key at or before it to the next key, 0 to 1; 0 before the first key
	 * and after the last.
	 */
	public float getPercent(float t) {
		KeyFloat a = tween.getKey(t);
		if (a == null)
			return 0;
		for (KeyFloat b : tween.getKeys()) {
			if (b.getTime() > t)
				return (t - a.getTime()) / (b.getTime() - a.getTime());
		}
		return 0;
	}

	public KeyFloat[] getKeys() {
		return tween.getKeys();
	}

	@Override
	void saveKeys(Element el) {
		TweenerXML.keysToXML(el, tween);
	}

	@Override
	void parseKeys(Element el) {
		TweenerXML.keysFromXML(el, tween);
	}

}
