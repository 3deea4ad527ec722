package sumo.gui.debug;

/**
 * Per-panel paint timings. While debug is on, each guiStopWatch adds its time to the slot of its
 * panel; reset, called once a second, keeps that second's sums for display and starts over.
 */
public class guiDebugData {

	public static boolean debug = false;
	
	// BasicLine and guiFloat pass 1 and 2 directly, so these leave both free.
	public static final int STOP_BUTTON = 0;
	public static final int STOP_GUIRESOURCE = 3;
	public static final int STOP_KEYFRAMEPANEL = 4;
	public static final int STOP_SCENESELECT = 5;
	public static final int STOP_SCROLLPANEL = 6;
	public static final int STOP_TIMECONTROLPANEL = 7;
	public static final int STOP_TIMINGPANEL = 8;
	
	public static final String[] titles = {"button", "basicline", "guifloat", "guiresource", "keyframepanel", "sceneselect", "scrollpanel", "timecontrolpanel", "timingpanel"};
	
	static long[] nanos = new long[titles.length];
	static int[] calls = new int[titles.length];
	
	/**
	 * Sums of the last full second, in nanoseconds and paint calls.
	 */
	public static long[] lastNanos = new long[titles.length];
	public static int[] lastCalls = new int[titles.length];
	
	public static void add(int which, long ns) {
		nanos[which] += ns;
		calls[which]++;
	}
	
	public static void reset() {
		for (int i=0; i<titles.length; i++) {
			lastNanos[i] = nanos[i];
			lastCalls[i] = calls[i];
			nanos[i] = 0;
			calls[i] = 0;
		}
	}
}
