package sumo.gui.debug;

/**
 * Starts timing when built; stop adds the elapsed time to the guiDebugData slot given.
 */
public class guiStopWatch {

	long starttime = 0;
	int which;
	
	public guiStopWatch(int which) {
		this.which = which;
		starttime = System.nanoTime();
	}
	
	public void stop() {
		guiDebugData.add(which, System.nanoTime()-starttime);
	}
}
