/*
 * Measures wall-clock milliseconds from construction to stop() and logs the result. getTime
 * returns 0 until stop runs.
 */
package sumo.util;

import sumo.logger.Logger;

public class stopwatch {

	long starttime=0;
	String title="";
	long ms=0;
	public boolean block0=false;
	
	public stopwatch(String t) {
		title=t;
		starttime=System.currentTimeMillis();
	}
	
	@Override
	public String toString() {
		return title+" "+ms+"ms";
	}
	
	public void stop(){
		ms = System.currentTimeMillis()-starttime;
		// With block0 set, only runs longer than 0 ms are logged. Otherwise every stop logs.
		if (block0 && ms>0 || !block0){
			Logger.log(getClass(),title+": "+((float)ms/1000f)+" seconds "+ms+" ms");
		}
	}
	
	public long getTime(){
		return ms;
	}

	public void setTitle(String newTitle) {
		title=newTitle;
	}

	public String getTitle() {
		return title;
	}
	
	
}
