package caldaTra.timer;

import org.lwjgl.Sys;

/**
 * Free running clock, apart from the project timer: seconds since it was made or last reset.
 * starttime is in Sys ticks.
 */
public class freeTimer {

	public long starttime = Sys.getTime();

	public float getTime() {
		return (Sys.getTime() - starttime) / (float) Sys.getTimerResolution();
	}

	public void reset() {
		starttime = Sys.getTime();
	}

}
