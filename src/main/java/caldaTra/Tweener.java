package caldaTra;

import java.util.ArrayList;

import sumo.audio.FFT;
import sumo.project.Project;

import caldaTra.easing.EasingIF;
import caldaTra.easing.Linear;
import caldaTra.events.TweenEvent;
import caldaTra.timer.TimerIF;

/**
 * A float value over time, given by keys sorted by time. Between two keys the value follows the
 * first key's easing and direction; before the first key it is the first value, after the last
 * key the last value. A tweener that is not keyframed holds exactly one key, whose value holds at
 * all times. Without a timer of its own it reads the project's timer.
 */
public class Tweener {

	public boolean useFFT = false;
	/**
	 * FFT.FFT_MODE_AVERAGE or FFT.FFT_MODE_MAX
	 */
	public int FFTMode = FFT.FFT_MODE_AVERAGE;
	/**
	 * 0 none: the FFT level itself. 1 cycle: each hit moves on by the hit's level, wrapping at 1.
	 * 2 hit&fall: 1 at each hit, falling to 0 within a second. A hit is the level rising to
	 * FFTHitValue.
	 */
	public int FFTHitMode = 0;
	public int FFTSpectrumStart = 0;
	public int FFTSpectrumEnd = 0;
	public float FFTMinus = 0;
	public float FFTMulti = 1;
	public float FFTHitValue = 0.5f;

	ArrayList<KeyFloat> keys = new ArrayList<KeyFloat>();
	ArrayList<TweenEvent> tweenEventListeners = new ArrayList<TweenEvent>();
	/**
	 * easing of new keys
	 */
	EasingIF easing;
	TimerIF timer = null;
	String name;
	boolean keyframed = true;
	boolean enabled = true;
	String[] titleValues;

	/**
	 * time of the last getValue(t); NaN before the first, so the first call passes no key
	 */
	float lastTime = Float.NaN;

	boolean fftHit = false;
	float fftHitTime = Float.NEGATIVE_INFINITY;
	float fftCycle = 0;

	public Tweener() {
		this(new Linear());
	}

	public Tweener(EasingIF easing) {
		this.easing = easing;
	}

	public void setEasing(EasingIF easing) {
		this.easing = easing;
	}

	/**
	 * null, or the project's timer, reads the project's timer of the moment.
	 */
	public void setTimer(TimerIF timer) {
		this.timer = Project.getProject() != null && timer == Project.getProject().getTimer() ? null : timer;
	}

	float time() {
		if (timer == null)
			return Project.getProject().getTimer().getTime();
		return timer.getTime();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Switching keyframing off leaves one key with the current value.
	 */
	public void setKeyframed(boolean keyframed) {
		if (!keyframed && keys.size() > 1)
			clear();
		this.keyframed = keyframed;
		notifyKeysChanged();
	}

	public boolean isKeyframed() {
		return keyframed;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		notifyKeysChanged();
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets the value at the current time, or the one value when not keyframed.
	 */
	public KeyFloat set(float v) {
		return set(keyframed ? time() : 0, v);
	}

	public KeyFloat set(float t, float v) {
		return set(t, v, EasingIF.IN_OUT);
	}

	/**
	 * Changes the value of the key at time t, or adds a key there with the tweener's easing and
	 * this direction. When not keyframed, the one key takes the value.
	 */
	public KeyFloat set(float t, float v, int direction) {
		KeyFloat k = null;
		if (!keyframed && keys.size() > 0) {
			k = keys.get(0);
		} else {
			for (KeyFloat key : keys) {
				if (key.time == t)
					k = key;
			}
		}
		if (k == null) {
			k = new KeyFloat(t, v, easing, direction, this);
			keys.add(k);
			sort();
		} else {
			k.value = v;
			notifyKeysChanged();
		}
		return k;
	}

	/**
	 * Leaves one key at time 0 with the current value.
	 */
	public void clear() {
		clear(getValueWithoutFFT());
	}

	public void clear(float v) {
		keys.clear();
		keys.add(new KeyFloat(0, v, easing, EasingIF.IN_OUT, this));
		notifyKeysChanged();
	}

	float valueAt(float t) {
		if (keys.isEmpty())
			return 0;
		KeyFloat first = keys.get(0);
		if (!keyframed || t <= first.time)
			return first.value;
		for (int i = 0; i < keys.size() - 1; i++) {
			KeyFloat a = keys.get(i);
			KeyFloat b = keys.get(i + 1);
			if (t < b.time) {
				float p = (t - a.time) / (b.time - a.time);
				return a.value + (b.value - a.value) * a.easing.ease(p, a.direction);
			}
		}
		return keys.get(keys.size() - 1).value;
	}

	public float getValue() {
		return getValue(time());
	}

	/**
	 * Fires the key events of the keys passed since the previous call, and finished when that
	 * includes the last key.
	 */
	public float getValue(float t) {
		for (int i = 0; i < keys.size(); i++) {
			KeyFloat k = keys.get(i);
			if (k.time > lastTime && k.time <= t) {
				k.passed();
				if (i == keys.size() - 1) {
					for (TweenEvent l : tweenEventListeners)
						l.finished();
				}
			}
		}
		lastTime = t;
		return valueAt(t) + getValueFFT();
	}

	public float getValueWithoutFFT() {
		return valueAt(time());
	}

	/**
	 * The FFT part of the value, 0 unless useFFT.
	 */
	public float getValueFFT() {
		if (!useFFT)
			return 0;
		float f = FFT.getFFT(FFTMode, FFTSpectrumStart, FFTSpectrumEnd, FFTMinus, FFTMulti);
		if (FFTHitMode == 0)
			return f;
		float t = time();
		boolean hit = f >= FFTHitValue;
		if (hit && !fftHit) {
			fftHitTime = t;
			fftCycle = (fftCycle + f) % 1;
		}
		fftHit = hit;
		if (FFTHitMode == 1)
			return fftCycle;
		float fall = 1 - (t - fftHitTime);
		if (fall < 0 || fall > 1)
			return 0;
		return fall;
	}

	/**
	 * The value at t as a share of the range from the smallest to the largest key value,
	 * widened to take in 0 to 1.
	 */
	public float getNormalizedValue(float t) {
		return normalize(valueAt(t));
	}

	float normalize(float v) {
		float min = 0, max = 1;
		for (KeyFloat k : keys) {
			min = Math.min(min, k.value);
			max = Math.max(max, k.value);
		}
		return (v - min) / (max - min);
	}

	public int getIntValue() {
		return (int) getValue();
	}

	public int getNumKeys() {
		return keys.size();
	}

	public KeyFloat[] getKeys() {
		return keys.toArray(new KeyFloat[keys.size()]);
	}

	/**
	 * The last key at or before t, or null.
	 */
	public KeyFloat getKey(float t) {
		KeyFloat k = null;
		for (KeyFloat key : keys) {
			if (key.time <= t)
				k = key;
		}
		return k;
	}

	/**
	 * Appends without sorting; call sort afterwards.
	 */
	public void add(KeyFloat k) {
		keys.add(k);
	}

	public void sort() {
		keys.sort((a, b) -> Float.compare(a.time, b.time));
		notifyKeysChanged();
	}

	public void deleteKeyAt(float t) {
		keys.removeIf(k -> k.time == t);
		notifyKeysChanged();
	}

	public void deleteKeys(ArrayList<KeyFloat> delete) {
		keys.removeAll(delete);
		notifyKeysChanged();
	}

	public void printKeys() {
		for (KeyFloat k : keys) {
			System.out.println(k.time + ": " + k.value);
		}
	}

	/**
	 * Labels for integer values: title i belongs to value i.
	 */
	public void setTitleValues(String[] titleValues) {
		this.titleValues = titleValues;
	}

	/**
	 * " title" of the current integer value, or "" without one.
	 */
	public String getTitleValue() {
		int i = getIntValue();
		if (titleValues == null || i < 0 || i >= titleValues.length)
			return "";
		return " " + titleValues[i];
	}

	public void addTweenEventListener(TweenEvent listener) {
		tweenEventListeners.add(listener);
	}

	void notifyKeysChanged() {
		for (TweenEvent l : tweenEventListeners) {
			l.keysChanged();
		}
	}

}
