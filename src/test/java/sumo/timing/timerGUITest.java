package sumo.timing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class timerGUITest {

	/** a pause while a scene's timeDiff is set keeps the project time once the offset is undone */
	@Test
	public void aPauseKeepsTheTimeWithoutTheTimeDiff() {
		timerGUI t = new timerGUI();
		t.setTime(5);
		t.setTimeDiff(-2);
		assertEquals(3, t.getTime(), 1e-4);
		t.pause();
		t.setTimeDiff(0);
		assertEquals(5, t.getTime(), 1e-4);
	}
}
