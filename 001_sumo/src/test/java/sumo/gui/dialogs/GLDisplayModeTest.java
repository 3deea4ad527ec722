package sumo.gui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;
import org.lwjgl.opengl.DisplayMode;

import sumo.opengl.GLWindow;

public class GLDisplayModeTest {

	/**
	 * The display's true colour (24-bit) modes are listed, and ok hands on the chosen one: its
	 * size, depth and rate, and the window mode of the check box.
	 */
	@Test
	public void okGivesTheChosenModeAndItsSettings() throws Exception {
		final GLDisplayMode d = new GLDisplayMode();
		final int last = d.list.getModel().getSize() - 1;
		assertTrue(last > 0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				d.list.setSelectedIndex(last);
				d.fullscreen.setSelected(false);
				d.jf.getRootPane().getDefaultButton().doClick();
			}
		});
		DisplayMode m = GLWindow.getDisplayModes().get(last);
		assertTrue(d.finished);
		assertEquals(m, d.mode);
		assertEquals(m.getWidth(), d.settings.getWidth());
		assertEquals(m.getHeight(), d.settings.getHeight());
		assertEquals(m.getBitsPerPixel(), d.settings.getBpp());
		assertEquals(m.getFrequency(), d.settings.getFrequency());
		assertFalse(d.settings.isFullScreen());
	}
}
