package caldaTra;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import caldaTra.easing.Cubic;
import caldaTra.easing.EasingIF;
import caldaTra.easing.Linear;
import caldaTra.easing.None;

/**
 * Writes a Tweener as
 * <tweener><tween name keyframed enabled easing useFFT FFT...><key time value easing direction/>
 * ...</tween></tweener> and reads the tween element back. Easings are stored by class name.
 */
public class TweenerXML {

	/**
	 * every easing there is, in the order the key detail cycles through them
	 */
	public static EasingIF[] easings = { new Linear(), new Cubic(), new None() };

	/**
	 * ref gives the document; the caller appends the result, whose first child is the tween
	 * element.
	 */
	public static Element toXML(Element ref, Tweener t) {
		Document doc = ref.getOwnerDocument();
		Element el = doc.createElement("tweener");
		Element tween = doc.createElement("tween");
		tween.setAttribute("name", t.name);
		tween.setAttribute("keyframed", String.valueOf(t.keyframed));
		tween.setAttribute("enabled", String.valueOf(t.enabled));
		tween.setAttribute("easing", t.easing.getClass().getSimpleName());
		tween.setAttribute("useFFT", String.valueOf(t.useFFT));
		tween.setAttribute("FFTMode", String.valueOf(t.FFTMode));
		tween.setAttribute("FFTHitMode", String.valueOf(t.FFTHitMode));
		tween.setAttribute("FFTSpectrumStart", String.valueOf(t.FFTSpectrumStart));
		tween.setAttribute("FFTSpectrumEnd", String.valueOf(t.FFTSpectrumEnd));
		tween.setAttribute("FFTMinus", String.valueOf(t.FFTMinus));
		tween.setAttribute("FFTMulti", String.valueOf(t.FFTMulti));
		tween.setAttribute("FFTHitValue", String.valueOf(t.FFTHitValue));
		keysToXML(tween, t);
		el.appendChild(tween);
		return el;
	}

	/**
	 * Reads a tween element into t, replacing its keys.
	 */
	public static void fromXML(Element e, Tweener t) {
		t.name = e.getAttribute("name");
		t.keyframed = Boolean.parseBoolean(e.getAttribute("keyframed"));
		t.enabled = Boolean.parseBoolean(e.getAttribute("enabled"));
		t.easing = getEasing(e.getAttribute("easing"));
		t.useFFT = Boolean.parseBoolean(e.getAttribute("useFFT"));
		t.FFTMode = Integer.parseInt(e.getAttribute("FFTMode"));
		t.FFTHitMode = Integer.parseInt(e.getAttribute("FFTHitMode"));
		t.FFTSpectrumStart = Integer.parseInt(e.getAttribute("FFTSpectrumStart"));
		t.FFTSpectrumEnd = Integer.parseInt(e.getAttribute("FFTSpectrumEnd"));
		t.FFTMinus = Float.parseFloat(e.getAttribute("FFTMinus"));
		t.FFTMulti = Float.parseFloat(e.getAttribute("FFTMulti"));
		t.FFTHitValue = Float.parseFloat(e.getAttribute("FFTHitValue"));
		keysFromXML(e, t);
	}

	/**
	 * Appends one key element per key of t to el.
	 */
	public static void keysToXML(Element el, Tweener t) {
		for (KeyFloat k : t.keys) {
			Element key = el.getOwnerDocument().createElement("key");
			key.setAttribute("time", String.valueOf(k.time));
			key.setAttribute("value", String.valueOf(k.value));
			key.setAttribute("easing", k.easing.getClass().getSimpleName());
			key.setAttribute("direction", String.valueOf(k.direction));
			el.appendChild(key);
		}
	}

	/**
	 * Replaces the keys of t with the key elements below el.
	 */
	public static void keysFromXML(Element el, Tweener t) {
		t.keys.clear();
		NodeList nl = el.getElementsByTagName("key");
		for (int i = 0; i < nl.getLength(); i++) {
			Element key = (Element) nl.item(i);
			t.add(new KeyFloat(Float.parseFloat(key.getAttribute("time")),
					Float.parseFloat(key.getAttribute("value")),
					getEasing(key.getAttribute("easing")),
					Integer.parseInt(key.getAttribute("direction")), t));
		}
		t.sort();
	}

	static EasingIF getEasing(String className) {
		for (EasingIF e : easings) {
			if (e.getClass().getSimpleName().equals(className))
				return e;
		}
		return null;
	}

}
