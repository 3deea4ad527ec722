/*
 * Holds an integer on a Tweener with no easing, so the value steps from key to key. Keyframing
 * changes are mirrored into the tween, and keys go to and from XML through TweenerXML.
 */
package sumo.keyframing;

import org.w3c.dom.Element;

import caldaTra.Tweener;
import caldaTra.TweenerXML;
import caldaTra.easing.None;

/**
 * An integer over project time; each key holds until the next one.
 */
public class KeyframedInt extends KeyFramedBase {

	public static final String classSimpleName = KeyframedInt.class.getSimpleName();

	Tweener tween = new Tweener(new None());

	public KeyframedInt() {
		tween.setKeyframed(keyframingEnabled);
	}

	@Override
	public void setKeyframingEnabled(boolean keyframingEnabled) {
		super.setKeyframingEnabled(keyframingEnabled);
		// Keeps the tween's flag matching the base class.
		tween.setKeyframed(keyframingEnabled);
	}

	public int getValue() {
		return tween.getIntValue();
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
