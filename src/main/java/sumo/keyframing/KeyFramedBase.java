package sumo.keyframing;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Name, keyframing flag, attached data and listeners of a keyed variable, and its XML:
 * save appends <keyframed name keyframing ...> with the subclass's keys, and parseXML reads it
 * back.
 */
public abstract class KeyFramedBase implements KeyFramedIF {

	String name;
	Object data;
	boolean keyframingEnabled = false;
	ArrayList<KeyFramesChangedListener> keysChangedListeners = new ArrayList<KeyFramesChangedListener>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getData() {
		return data;
	}

	public void setKeyframingEnabled(boolean keyframingEnabled) {
		this.keyframingEnabled = keyframingEnabled;
	}

	public boolean getKeyframingEnabled() {
		return keyframingEnabled;
	}

	public void addKeysChangedListener(KeyFramesChangedListener listener) {
		keysChangedListeners.add(listener);
	}

	public void notifyKeysChanged() {
		for (KeyFramesChangedListener l : keysChangedListeners) {
			l.keysChanged(this);
		}
	}

	public void save(Element root) {
		Element el = root.getOwnerDocument().createElement("keyframed");
		el.setAttribute("name", name);
		el.setAttribute("keyframing", String.valueOf(keyframingEnabled));
		saveKeys(el);
		root.appendChild(el);
	}

	/**
	 * Reads a keyframed element written by save into kf and tells its listeners. A null kf (a
	 * variable the plugin no longer has) is skipped.
	 */
	public static void parseXML(KeyFramedIF kf, Element el) {
		if (kf == null)
			return;
		KeyFramedBase k = (KeyFramedBase) kf;
		k.setKeyframingEnabled(Boolean.parseBoolean(el.getAttribute("keyframing")));
		k.parseKeys(el);
		k.notifyKeysChanged();
	}

	abstract void saveKeys(Element el);

	abstract void parseKeys(Element el);

}
