/*
 * Checks that a keyframed float and boolean saved under one parent parse back into fresh
 * instances, and that a float with keys at whole seconds reports its step, next value and fraction
 * between them.
 */
package sumo.keyframing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class KeyFramedBaseTest {

	@Test
	public void savedKeyframedVariablesParseBack() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element plugin = doc.createElement("plugin");
		KeyframedFloat f = new KeyframedFloat();
		f.setName("zoom");
		f.setKeyframingEnabled(true);
		f.setDefaultInterpolationMode((short) 1);
		// Keys at 0 and 2 with values 1 and 3; the asserts expect the parsed copy to hold 1 up to
		// time 2, as at 1.9, rather than blend toward 3.
		f.change(0, 1);
		f.change(2, 3);
		f.save(plugin);
		KeyframedBoolean b = new KeyframedBoolean();
		b.setName("init");
		b.setValue(true);
		b.setEnabled(false);
		b.save(plugin);

		// The float was saved first, so item 0 is zoom and item 1 is the boolean init.
		NodeList saved = plugin.getElementsByTagName("keyframed");
		assertEquals("zoom", ((Element) saved.item(0)).getAttribute("name"));
		KeyframedFloat f2 = new KeyframedFloat();
		KeyFramedBase.parseXML(f2, (Element) saved.item(0));
		assertEquals(2, f2.getKeys().length);
		assertEquals(1, f2.getValue(1.9f), 0);
		assertEquals(3, f2.getValue(2), 0);

		KeyframedBoolean b2 = new KeyframedBoolean();
		final int[] told = { 0 };
		b2.addKeysChangedListener(new KeyFramesChangedListener() {
			public void keysChanged(KeyFramedIF keyframed) {
				told[0]++;
			}
		});
		KeyFramedBase.parseXML(b2, (Element) saved.item(1));
		assertTrue(b2.getKey(0).getValue());
		assertFalse(b2.getEnabled());
		// Parsing the boolean must notify its listener exactly once.
		assertEquals(1, told[0]);
	}

	@Test
	public void theStepTheNextStepAndThePercentBetweenThemFollowTheKeys() {
		KeyframedFloat step = new KeyframedFloat();
		step.setKeyframingEnabled(true);
		step.change(0, 0);
		step.change(1, 1);
		step.change(2, 2);
		// At 1.25 the step is the key at 1 and the next is the key at 2, and (1.25 - 1) / (2 - 1)
		// gives the percent 0.25.
		assertEquals(1, (int) step.getValue(1.25f));
		assertEquals(2, (int) step.getNextValue());
		assertEquals(0.25f, step.getPercent(1.25f), 1e-5);
	}

}
