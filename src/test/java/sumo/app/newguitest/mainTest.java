package sumo.app.newguitest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import sumo.gui.Settings;
import sumo.gui.sumoComponents.SumoContainer;
import sumo.gui.sumoComponents.SumoScroll;
import sumo.gui.sumoComponents.SumoScrollbar;

public class mainTest {

	static SumoContainer sc;

	/** the frame's container, main started once */
	static synchronized SumoContainer container() throws Exception {
		if (sc != null)
			return sc;
		Thread t = new Thread(new Runnable() {
			public void run() {
				main.main(new String[0]);
			}
		});
		t.setDaemon(true);
		t.start();
		for (int i = 0; i < 200 && sc == null; i++) {
			Thread.sleep(50);
			for (Frame f : Frame.getFrames())
				if (f instanceof newguitest && f.isShowing() && ((newguitest) f).getContentPane().getComponentCount() > 0)
					sc = (SumoContainer) ((newguitest) f).getContentPane().getComponent(0);
		}
		return sc;
	}

	/** c painted into an image */
	static BufferedImage paint(final JComponent c) throws Exception {
		final BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Graphics g = img.getGraphics();
				c.paint(g);
				g.dispose();
			}
		});
		return img;
	}

	static void mouse(final JComponent c, final int id, final int y) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				c.dispatchEvent(new MouseEvent(c, id, 0, id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0, 5, y, 1, false,
						MouseEvent.BUTTON1));
			}
		});
	}

	/** drags the thumb from y to y2 */
	static void drag(SumoScroll s, int y, int y2) throws Exception {
		mouse(s, MouseEvent.MOUSE_MOVED, y);
		mouse(s, MouseEvent.MOUSE_PRESSED, y);
		mouse(s, MouseEvent.MOUSE_DRAGGED, y2);
		mouse(s, MouseEvent.MOUSE_RELEASED, y2);
	}

	/** the first row the thumb is drawn in, darker while the pointer is over it, -1 if none */
	static int thumbTop(SumoScroll s) throws Exception {
		BufferedImage img = paint(s);
		for (int y = 0; y < img.getHeight(); y++)
			if (img.getRGB(5, y) == Settings.SUMO2_DARK.getRGB() || img.getRGB(5, y) == Settings.SUMO2_DARKER.getRGB())
				return y;
		return -1;
	}

	/**
	 * The scrolled container holds its scroll bar and the red panel with its two buttons.
	 */
	@Test
	public void theContainerShowsItsContent() throws Exception {
		SumoContainer sc = container();
		assertEquals(2, sc.getComponentCount());
		assertTrue(sc.getComponent(0) instanceof SumoScrollbar);
		Component content = sc.getComponent(1);
		assertEquals(Color.red, content.getBackground());
		assertEquals(2, ((JPanel) content).getComponentCount());
		assertTrue(((JPanel) content).getComponent(0) instanceof JButton);
		assertTrue(content.isShowing());
	}

	/** the scroll bar's buttons go when the content fits and come back when it no longer does */
	@Test
	public void theScrollButtonsShowWhileTheContentIsTaller() throws Exception {
		final SumoContainer sc = container();
		SumoScrollbar bar = (SumoScrollbar) sc.getComponent(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				sc.setBounds(10, 10, 200, 1200);
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(Settings.SUMO2_BRIGHTER.getRGB(), paint(bar).getRGB(0, 0));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				sc.setBounds(10, 10, 200, 300);
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(Settings.SUMO2_DARKER.getRGB(), paint(bar).getRGB(0, 0));
	}

	/** a second drag moves the thumb on from where the first left it, and it stays on its track */
	@Test
	public void theThumbMovesOnFromWhereItIsAndStaysOnItsTrack() throws Exception {
		SumoScrollbar bar = (SumoScrollbar) container().getComponent(0);
		// sets the thumb's height
		paint(bar);
		SumoScroll s = (SumoScroll) bar.getComponent(0);
		drag(s, 40, 55);
		assertEquals(15, thumbTop(s));
		drag(s, 30, 40);
		assertEquals(25, thumbTop(s));
		drag(s, 30, 5000);
		assertEquals(s.getHeight() - s.getHeight() / 2, thumbTop(s));
	}
}
