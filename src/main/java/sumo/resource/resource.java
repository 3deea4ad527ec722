/*
 * Base class holding a resource's filename, path, type description and reload listeners;
 * ResourceManager casts entries to it when listing and saving them.
 */
package sumo.resource;

import java.util.ArrayList;

import org.w3c.dom.Element;

public abstract class resource
{
	public static final String NOFILENAME = "no filename";
	
	ArrayList<ResourceReloadedListener> resourceReloadedListeners = new ArrayList<ResourceReloadedListener>();
	
	public String filename = NOFILENAME;
	public String path = NOFILENAME;
	/**
	 * Static, so one value is shared by every resource unless a subclass overrides getTypeDescr.
	 */
	public static String typedescr = "unknown";
	boolean isArealFile = false;
	public boolean isRealFile() {
		return isArealFile;
	}
	
	public  String getTitle() {
		return filename;
	}
	public  String getInfo() {
		return "";
	}
	
	public void setFilename(String f) { 
		this.filename = f; 
	}
	public void reload() {
		System.out.println("reload not implemented...");
	}
	public String getFilename() { 
		return this.filename; 
	}
	public void setPath(String p){
		this.path = p;
	}
	public String getPath() {
		return this.path;
	}
	public String getTypeDescr() {
		return typedescr;
	}
	
	public void saveXML(Element xmlRes) {
	}
	public void loadXML(Element xmlRes) {
	}
	
	/**
	 * A listener already registered is not added again.
	 */
	public void addResourceReloadedListener(ResourceReloadedListener l) {
		synchronized(lock)
		{
		if(!resourceReloadedListeners.contains(l))
		resourceReloadedListeners.add(l);
		}
	}
	/**
	 * Static, so one lock guards the listener lists of all resources together.
	 */
	static Object lock = new Object();
	public void invokeResourceReloadedListeners() {
		synchronized(lock)
		{

		for(ResourceReloadedListener r:resourceReloadedListeners) {
			r.wasReloaded();
		}
		}

	}

}
