/*
 * Tests Tweener with a two-key ramp and a clock whose time the test sets by hand. The tests cover
 * values read at the timer's time, how the first key's easing and direction shape the span to the
 * next key, how clear and turning keyframing off collapse the keys, and the key and finished
 * events fired as reads pass keys. ramp builds the shared fixture. Clock stands in as the timer,
 * so that getValue() with no argument reads exactly the time the test wrote.
 */
package caldaTra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sumo.resource.types.AudioFile;

import caldaTra.easing.Cubic;
import caldaTra.easing.EasingIF;
import caldaTra.easing.Linear;
import caldaTra.easing.None;
import caldaTra.events.KeyEvent;
import caldaTra.events.TweenEvent;
import caldaTra.timer.TimerIF;

public class TweenerTest {

	/**
	 * Every playback method is empty; the only state is the time field, which the tests assign
	 * directly.
	 */
	static class Clock implements TimerIF {
		float time;
		public void setTime(float time) { this.time = time; }
		public float getTime() { return time; }
		public void play() {}
		public void pause() {}
		public void setPlayRange(float start, float end) {}
		public boolean isPlaying() { return false; }
		public String getTitle() { return "test"; }
		public AudioFile getAudioFile() { return null; }
		public void setTimeDiff(float timeDiff) {}
	}

	/**
	 * 0 at time 1 and 10 at time 3; the first key has this easing and direction.
	 */
	static Tweener ramp(EasingIF easing, int direction) {
		Tweener t = new Tweener(easing);
		t.set(1, 0, direction);
		t.set(3, 10);
		return t;
	}

	@Test
	public void theValueAtTheTimersTimeComesFromTheKeysAroundIt() {
		Clock clock = new Clock();
		Tweener t = ramp(new Linear(), EasingIF.IN_OUT);
		t.setTimer(clock);
		// Time 2 is halfway from the key at 1 to the key at 3, so linear easing gives half of 10.
		clock.time = 2;
		assertEquals(5, t.getValue(), 1e-5);
		// Before the first key the value holds that key's 0, and after the last key it holds 10.
		clock.time = 0;
		assertEquals(0, t.getValue(), 1e-5);
		clock.time = 4;
		assertEquals(10, t.getValue(), 1e-5);
	}

	@Test
	public void theFirstKeysEasingAndDirectionShapeTheWayToTheNext() {
		// At time 2 the fraction is 0.5: cubic in gives 0.5³ = 0.125 of 10, and cubic out gives 1
		// − 0.125 = 0.875 of 10.
		assertEquals(1.25f, ramp(new Cubic(), EasingIF.IN).getValue(2), 1e-4);
		assertEquals(8.75f, ramp(new Cubic(), EasingIF.OUT).getValue(2), 1e-4);
		assertEquals(0.625f, ramp(new Cubic(), EasingIF.IN_OUT).getValue(1.5f), 1e-4);
		assertEquals(9.375f, ramp(new Cubic(), EasingIF.IN_OUT).getValue(2.5f), 1e-4);
		assertEquals(5, ramp(new Cubic(), EasingIF.NONE).getValue(2), 1e-4);
		assertEquals(2.5f, ramp(new Linear(), EasingIF.IN).getValue(1.5f), 1e-4);
		// a step holds the key until the next one, whatever the direction
		for (int direction = 0; direction < 4; direction++) {
			assertEquals(0, ramp(new None(), direction).getValue(2.9f), 1e-4);
			assertEquals(10, ramp(new None(), direction).getValue(3), 1e-4);
		}
		// the key's own easing counts, not the one it was made with
		Tweener t = ramp(new Linear(), EasingIF.IN);
		// The key at index 0 is the one made at time 1; swapping its easing changes the result to
		// the cubic-in value.
		t.getKeys()[0].setEasing(new Cubic());
		assertEquals(1.25f, t.getValue(2), 1e-4);
	}

	@Test
	public void clearAndSwitchingKeyframingOffLeaveOneKeyWithTheCurrentValue() {
		Clock clock = new Clock();
		Tweener t = ramp(new Linear(), EasingIF.IN_OUT);
		t.setTimer(clock);
		clock.time = 2;
		// Clearing at clock time 2 keeps one key holding 5, the value there, so reads at any time
		// give 5.
		t.clear();
		assertEquals(1, t.getNumKeys());
		assertEquals(5, t.getValue(3), 1e-5);

		t.set(3, 9);
		clock.time = 1.5f;
		// 7 is the value that the cleared key and the new key at 3 give at time 1.5; switching
		// keyframing off freezes it as the single key.
		t.setKeyframed(false);
		assertEquals(1, t.getNumKeys());
		assertEquals(7, t.getValue(0), 1e-5);
		// With keyframing off, set overwrites the one key's value instead of adding a key.
		t.set(4, 8);
		assertEquals(1, t.getNumKeys());
		assertEquals(8, t.getValue(0), 1e-5);
	}

	@Test
	public void aKeyEventFiresOnceEachTimePlaybackPassesItsKey() {
		Tweener t = ramp(new Linear(), EasingIF.IN_OUT);
		final int[] passed = { 0 };
		final int[] finished = { 0 };
		// The listener hangs on the key at time 3, the last one, and counts each pass.
		t.getKey(3).addKeyEventListener(new KeyEvent() {
			public void KeyEvent(KeyFloat key) {
				passed[0]++;
			}
		});
		t.addTweenEventListener(new TweenEvent() {
			public void finished() {
				finished[0]++;
			}
			public void keysChanged() {
			}
		});
		// Reads at 2 and 2.9 stay before the key. The read at 3.5 passes it once, and the read at
		// 4, already beyond it, does not fire again.
		t.getValue(2);
		t.getValue(2.9f);
		assertEquals(0, passed[0]);
		t.getValue(3.5f);
		t.getValue(4);
		assertEquals(1, passed[0]);
		// Passing the last key also fires finished once.
		assertEquals(1, finished[0]);
		// Reading back at 1 and then at 5 passes the key a second time, so it fires again.
		t.getValue(1);
		t.getValue(5);
		assertEquals(2, passed[0]);
	}

}
