/*
 * Keeps every logged line in a static list for the life of the program and can copy them all to
 * the system clipboard, oldest first, one per line. The exception variants print the stack trace
 * before recording the line.
 */
package sumo.logger;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;

public class Logger {
	static ArrayList<Log> loglines = new ArrayList<Log>();

	public static void log(Class c,String s) {
		loglines.add(new Log(c, s));
	}
	
	public static void log(Class c,Exception e) {
		e.printStackTrace();
		loglines.add(new Log(c, e));
	}
	
	public static void log(Class c,String s, Exception e) {
		e.printStackTrace();
		loglines.add(new Log(c,s, e));
	}
	
	/**
	 * copy loglines to clipboard
	 */
	public static void toClipboard() {
		String s = "";
		for (Log l : loglines) {
			s += l.getString()+"\n";
		}
		StringSelection ss = new StringSelection(s);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss,null);
	}

	
}
