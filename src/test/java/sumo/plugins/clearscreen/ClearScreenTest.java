/*
 * Renders a scene with only a ClearScreen layer and expects all W×H pixels to be 0x808080 grey.
 */
package sumo.plugins.clearscreen;

import static org.junit.Assert.assertEquals;
import static sumo.plugins.LayerRender.*;

import org.junit.Test;

public class ClearScreenTest {

	@Test
	public void clearsTheFrameToGrey() throws Exception {
		load(scene(0, layer("clearscreen.ClearScreen")));
		assertEquals(W * H, count(render(), 0x808080));
	}
}
