package sumo.keyframing;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.project.Project;

/**
 * A boolean over project time: each key holds until the next one, and before the first key the
 * first key's value holds. Without keyframing there is one key.
 */
public class KeyframedBoolean extends KeyFramedBase {

	public static final String classSimpleName = KeyframedBoolean.class.getSimpleName();

	ArrayList<KeyBoolean> keys = new ArrayList<KeyBoolean>();
	KeyBoolean defaultKey = new KeyBoolean(0, false, this);
	boolean enabled = true;

	public KeyframedBoolean() {
		keys.add(defaultKey);
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		notifyKeysChanged();
	}

	/**
	 * The key that clear leaves.
	 */
	public void setDefaultKey(KeyBoolean defaultKey) {
		this.defaultKey = defaultKey;
	}

	public void clear() {
		keys.clear();
		keys.add(defaultKey);
		notifyKeysChanged();
	}

	/**
	 * The last key at or before t, or null.
	 */
	public KeyBoolean getKey(float t) {
		KeyBoolean k = null;
		for (KeyBoolean key : keys) {
			if (key.time <= t)
				k = key;
		}
		return k;
	}

	/**
	 * The value at the current project time.
	 */
	public boolean getKeyframedValue() {
		KeyBoolean k = getKey(Project.getProject().getTime());
		if (k == null)
			k = keys.get(0);
		return k.value;
	}

	public boolean getValue() {
		return getKeyframedValue();
	}

	/**
	 * With keyframing, sets the key at the current project time; without, the one key.
	 */
	public void setValue(boolean value) {
		if (getKeyframingEnabled()) {
			float t = Project.getProject().getTime();
			KeyBoolean k = getKey(t);
			if (k != null && k.time == t) {
				k.value = value;
			} else {
				keys.add(new KeyBoolean(t, value, this));
				keys.sort((a, b) -> Float.compare(a.time, b.time));
			}
		} else {
			keys.clear();
			keys.add(new KeyBoolean(0, value, this));
		}
		notifyKeysChanged();
	}

	@Override
	void saveKeys(Element el) {
		el.setAttribute("enabled", String.valueOf(enabled));
		for (KeyBoolean k : keys) {
			Element key = el.getOwnerDocument().createElement("key");
			key.setAttribute("time", String.valueOf(k.time));
			key.setAttribute("value", String.valueOf(k.value));
			el.appendChild(key);
		}
	}

	@Override
	void parseKeys(Element el) {
		enabled = Boolean.parseBoolean(el.getAttribute("enabled"));
		keys.clear();
		NodeList nl = el.getElementsByTagName("key");
		for (int i = 0; i < nl.getLength(); i++) {
			Element key = (Element) nl.item(i);
			keys.add(new KeyBoolean(Float.parseFloat(key.getAttribute("time")),
					Boolean.parseBoolean(key.getAttribute("value")), this));
		}
	}

}
