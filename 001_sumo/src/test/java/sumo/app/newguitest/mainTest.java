package sumo.app.newguitest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.Test;

import sumo.gui.sumoComponents.SumoContainer;
import sumo.gui.sumoComponents.SumoScrollbar;

public class mainTest {

	/**
	 * The scrolled container holds its scroll bar and the red panel with its two buttons.
	 */
	@Test
	public void theContainerShowsItsContent() throws Exception {
		Thread t = new Thread(new Runnable() {
			public void run() {
				main.main(new String[0]);
			}
		});
		t.setDaemon(true);
		t.start();
		SumoContainer sc = null;
		for (int i = 0; i < 200 && sc == null; i++) {
			Thread.sleep(50);
			for (Frame f : Frame.getFrames())
				if (f instanceof newguitest && f.isShowing() && ((newguitest) f).getContentPane().getComponentCount() > 0)
					sc = (SumoContainer) ((newguitest) f).getContentPane().getComponent(0);
		}
		assertEquals(2, sc.getComponentCount());
		assertTrue(sc.getComponent(0) instanceof SumoScrollbar);
		Component content = sc.getComponent(1);
		assertEquals(Color.red, content.getBackground());
		assertEquals(2, ((JPanel) content).getComponentCount());
		assertTrue(((JPanel) content).getComponent(0) instanceof JButton);
		assertTrue(content.isShowing());
	}
}
