package sumo.gui.timing;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

import sumo.app.guitest;
import sumo.gui.ScenePanel;
import sumo.project.Project;

import caldaTra.Tweener;

public class KeyFramePanelTest {

	static void ctrlClick(final KeyFramePanel p, final int x) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/**
	 * Ctrl+click before a line's first key adds a key with that key's value; on a line without
	 * keys the new key starts from 0.
	 */
	@Test
	public void ctrlClickBeforeTheFirstKeyOrWithoutKeys() throws Exception {
		Project.setProject(new Project());
		// 100 pixels a second, from time 0
		KeyFramePanel panel = new KeyFramePanel(new ScenePanel());
		Tweener t = new Tweener();
		t.set(2, 0.7f);
		panel.setkeys(t);
		guitest.ctrlPressed = true;
		ctrlClick(panel, 100);
		assertEquals(2, t.getNumKeys());
		assertEquals(1, t.getKeys()[0].getTime(), 1e-4);
		assertEquals(0.7f, t.getKeys()[0].getValue(), 0);

		Tweener empty = new Tweener();
		panel.setkeys(empty);
		ctrlClick(panel, 50);
		assertEquals(1, empty.getNumKeys());
		assertEquals(0, empty.getKeys()[0].getValue(), 0);
	}
}
