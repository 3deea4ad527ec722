/*
 * Round-trips a Tweener through TweenerXML. The test writes it into a fresh DOM under a plugin
 * element, reads the tween element back into a new Tweener, and compares name, flags, FFT fields
 * and every key's time, value, easing class and direction.
 */
package caldaTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import caldaTra.easing.Cubic;
import caldaTra.easing.EasingIF;
import caldaTra.easing.None;

public class TweenerXMLTest {

	@Test
	public void xmlOutAndBackKeepsKeysEasingsNameAndFlags() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element plugin = doc.createElement("plugin");
		doc.appendChild(plugin);
		// None is the tweener's default easing; the last assertion shows that this default
		// survives the round trip separately from the keys' own easings.
		Tweener t = new Tweener(new None());
		t.setName("whichscene");
		t.set(1, 2, EasingIF.OUT);
		// set returns the new key, so Cubic replaces only this key's easing while the tweener's
		// default stays None.
		t.set(3, 5, EasingIF.NONE).setEasing(new Cubic());
		t.setEnabled(false);
		t.useFFT = true;
		t.FFTMulti = 2;
		Element el = TweenerXML.toXML(plugin, t);
		// The element is attached so that getElementsByTagName on plugin can find the tween
		// element below it.
		plugin.appendChild(el);
		// the plugin writes the line height onto the first child
		assertEquals("tween", el.getFirstChild().getNodeName());

		Tweener back = new Tweener();
		// Keyframing is switched off before reading, so the isKeyframed check proves that fromXML
		// restores the saved true.
		back.setKeyframed(false);
		TweenerXML.fromXML((Element) plugin.getElementsByTagName("tween").item(0), back);

		assertEquals("whichscene", back.getName());
		assertTrue(back.isKeyframed());
		assertFalse(back.isEnabled());
		assertTrue(back.useFFT);
		assertEquals(2, back.FFTMulti, 0);
		KeyFloat[] k = back.getKeys();
		assertEquals(2, k.length);
		assertEquals(1, k[0].getTime(), 0);
		assertEquals(2, k[0].getValue(), 0);
		assertEquals(None.class, k[0].getEasing().getClass());
		assertEquals(EasingIF.OUT, k[0].getEasingDirection());
		assertEquals(3, k[1].getTime(), 0);
		assertEquals(5, k[1].getValue(), 0);
		assertEquals(Cubic.class, k[1].getEasing().getClass());
		assertEquals(EasingIF.NONE, k[1].getEasingDirection());
		// new keys take the saved easing of the tweener
		assertEquals(None.class, back.set(5, 1).getEasing().getClass());
	}

}
