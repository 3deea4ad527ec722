/*
 * Builds one log line from an optional class, message and exception, and prints it to standard
 * output with a leading underscore as soon as it is constructed. getString returns the same text
 * without the underscore.
 */
package sumo.logger;

public class Log {
	String s = "";
	Class cclass = null;
	Exception ex = null;
		
	public Log(String s) {
		this.s = s;
		print();
	}
	
	public Log(Class c,String s) {
		this.s = s;
		this.cclass = c;
		print();
	}
	
	public Log(Class c,Exception ex) {
		this.cclass = c;
		this.ex = ex;
		print();
	}

	public Log(Class c,String s, Exception ex) {
		this.cclass = c;
		this.ex = ex;
		this.s = s;
		print();
	}
	
	private void print() {
		System.out.println("_"+getString());
	}
	
	public String getString() {
		String ls = "";
		if (cclass != null) {
			ls += cclass.getSimpleName();
			
			// Pads the simple name with spaces to 17 characters so the messages line up. For
			// example, "FBO" gets 14 spaces; names of 17 or more characters get none.
			for (int i = cclass.getSimpleName().length();i < 17;i++) {
				ls += " ";
			}
		}
		if (ex != null) {
			ls += " / "+ex.toString();
		}
		ls += " - "+s;
		return ls;
	}
	
	
}
