/*
 * Builds a project, adds two PlayScene layers to its first scene and keys each layer's speed line,
 * then folds the second layer by pressing its minimize button and checks that the visible key
 * times no longer include that layer's key.
 */
package sumo.gui;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.Test;

import sumo.project.Project;

import caldaTra.KeyFloat;
import caldaTra.Tweener;

public class ScenePanelTest {

	/**
	 * Returns the tweener of the layer's child line titled "speed", switched to keyframed so that
	 * set adds keys; null if the layer has no such child.
	 */
	static Tweener keyedSpeed(AbstractLine layer) {
		for (AbstractLine c : layer.childs)
			if (c.getTitle().equals("speed")) {
				Tweener t = c.drawableLine.getValueControler().getKeyframed();
				t.setKeyframed(true);
				return t;
			}
		return null;
	}

	static String times(ArrayList<KeyFloat> keys) {
		ArrayList<Float> t = new ArrayList<Float>();
		for (KeyFloat k : keys)
			t.add(k.getTime());
		return t.toString();
	}

	/**
	 * J and K read the keys of the expanded lines: a folded layer's keys are left out.
	 */
	@Test
	public void aFoldedLayersKeysAreLeftOut() throws Exception {
		Project.guimode = true;
		Project p = new Project();
		Project.guimode = false;
		Project.setProject(p);
		p.init();
		final ScenePanel sp = (ScenePanel) p.getScene(0);
		sp.addLayer(p.getPluginManager().getPluginInstance("sumo.plugins.playScene.PlayScene"));
		sp.addLayer(p.getPluginManager().getPluginInstance("sumo.plugins.playScene.PlayScene"));
		// Keys at times 1 and 3 on the first layer, 2 on the second.
		Tweener a = keyedSpeed(sp.getAllLines().get(0));
		a.set(1, 0.1f);
		a.set(3, 0.3f);
		keyedSpeed(sp.getAllLines().get(1)).set(2, 0.2f);

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Button fold = sp.getAllLines().get(1).drawableLine.getButtonMinimize();
				fold.dispatchEvent(new MouseEvent(fold, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			}
		});
		// The folded second layer's key at 2.0 must be absent.
		assertEquals("[3.0, 1.0, 0.0]", times(sp.getAllVisibleKeys()));
	}
}
