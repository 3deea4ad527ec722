package sumo.util;

import sumo.logger.Logger;

/**
 * Counts the frames of each second. With output on, each second's count is logged as "N fps".
 */
public class FPSCounter {

	boolean output = false;
	int frames = 0;
	long secondStart = System.currentTimeMillis();

	public void setOutput(boolean b) {
		output = b;
	}

	/**
	 * Call once per frame.
	 */
	public void nextFrame() {
		frames++;
		long now = System.currentTimeMillis();
		if (now - secondStart >= 1000) {
			if (output)
				Logger.log(getClass(), frames + " fps");
			frames = 0;
			secondStart = now;
		}
	}

}
