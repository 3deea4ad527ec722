package sumo.app.tabtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import org.junit.Test;

import sumo.gui.sumoComponents.list.ListLine;
import sumo.gui.sumoComponents.list.SumoList;
import sumo.gui.sumoComponents.tab.SumoTab;
import sumo.gui.sumoComponents.tab.TabbedComponents;

public class mainTest {

	static int count(Container c, Class<?> type) {
		int n = 0;
		for (Component k : c.getComponents())
			n += (type.isInstance(k) ? 1 : 0) + (k instanceof Container ? count((Container) k, type) : 0);
		return n;
	}

	static Frame shown() throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Frame f : Frame.getFrames())
				// the frame is built off the event thread: wait for its two tabs too
				if (f instanceof tabtestframe && f.isShowing() && count(f, SumoTab.class) == 2)
					return f;
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * The window shows both tabs over the list: three lines, and a fourth holding a fifth.
	 */
	@Test
	public void theTabsAndTheListShow() throws Exception {
		Thread t = new Thread(new Runnable() {
			public void run() {
				main.main(new String[0]);
			}
		});
		t.setDaemon(true);
		t.start();
		Frame f = shown();
		assertNotNull(f);
		assertEquals(1, count(f, TabbedComponents.class));
		assertEquals(1, count(f, SumoList.class));
		assertEquals(5, count(f, ListLine.class));
	}
}
