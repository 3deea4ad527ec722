package sumo.gui.detail.Elements;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

import caldaTra.Tweener;

public class SpectrumPanelTest {

	static void drag(SpectrumPanel p, int from, int to) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int x : new int[] { from, to })
				p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, 50, 1, false, MouseEvent.BUTTON1));
			p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_RELEASED, 0, 0, to, 50, 1, false, MouseEvent.BUTTON1));
		});
	}

	/**
	 * A drag to the left selects the bins it covers, as one to the right does; past the right edge
	 * it ends at the panel's last bin, within the spectrum's 512.
	 */
	@Test
	public void aDragSelectsTheBinsItCoversEitherWay() throws Exception {
		Tweener t = new Tweener();
		SpectrumPanel p = new SpectrumPanel(t);
		p.setSize(255, 100);
		drag(p, 200, 100);
		assertEquals(200, t.FFTSpectrumStart);
		assertEquals(400, t.FFTSpectrumEnd);
		drag(p, 100, 400);
		assertEquals(200, t.FFTSpectrumStart);
		assertEquals(510, t.FFTSpectrumEnd);
	}
}
