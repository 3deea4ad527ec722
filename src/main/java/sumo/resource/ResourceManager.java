/*
 * Keeps the project's list of resources and creates them either from a file suffix matched against
 * registered resource types or from a class name read from XML. It repairs each resource's
 * directory by trying collected alternative paths until the file is found. Loading is deferred:
 * adding a resource clears an all-loaded flag, and later loadResources or loadingBar call load on
 * each unloaded entry, ping keyframed resources once, and notify change listeners. Listeners are
 * also told of most adds, removals and XML imports. saveResources writes each entry as a resource
 * element, and loadResourcesXML reads such elements back.
 */
package sumo.resource;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarFile;

import javax.swing.JOptionPane;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.app.guitest;
import sumo.app.loader.LoadingBarIF;
import sumo.app.loader.LoadingCircle;
import sumo.app.main;
import sumo.gui.AbstractLine;
import sumo.gui.dialogs.exceptionDialog;
import sumo.gui.dialogs.selector.SelectorItem;
import sumo.keyframing.KeyframedResource;
import sumo.logger.Logger;
import sumo.project.Project;
import sumo.project.SceneIF;
import sumo.resource.types.FBOResource;
import sumo.util.Files;

public class ResourceManager {

	/**
	 * Insertion order is kept; getResourceByFileName returns the last entry with a matching name,
	 * and loadingBar indexes into this list while it may grow.
	 */
	ArrayList<resourceIF> resources = new ArrayList<resourceIF>();

	
	ArrayList<ResourcesChangedEvent> resourcesChangedListeners = new ArrayList<ResourcesChangedEvent>();

	public ArrayList<resourceIF> getAllResources() {
		return resources;
	}
	/**
	 * Compares exact runtime classes, so instances of subclasses of c are not returned.
	 */
	public ArrayList<resourceIF> getResources(Class c) {
		ArrayList<resourceIF> rs = new ArrayList<resourceIF>();
		for (resourceIF r : resources) {
			if (r.getClass().equals(c))
				rs.add(r);

		}
		return rs;
	}

	/**
	 * Two passes: the first counts entries whose type description equals s to size the array, the
	 * second fills rows of filename, type description and info in list order.
	 */
	public String[][] getAllResourcesList(String s) {
		int count = 0;
		Logger.log(this.getClass(), "getAllResourcesList: " + s);
		for (int i = 0; i < resources.size(); i++) {
			resource r = (resource) resources.get(i);
			if (r.getTypeDescr().equals(s)) {
				count++;
			}
			Logger.log(this.getClass(), "resource: " + r.getTypeDescr());
		}
		String[][] ret = new String[count][3];
		count = 0;
		for (int i = 0; i < resources.size(); i++) {
			resource r = (resource) resources.get(i);

			if (r.getTypeDescr().equals(s)) {
				ret[count][0] = r.filename;
				ret[count][1] = r.getTypeDescr();
				ret[count][2] = r.getInfo();
				count++;
			}
		}
		return ret;
	}

	/**
	 * Stays null until the first addResourceType; init only logs, so add(path, filename) with no
	 * registered types fails inside its loop and returns null through its catch.
	 */
	Vector resourceTypes = null;

	public void addResourceType(resourceType rt) {
		if (resourceTypes == null)
			resourceTypes = new Vector();
		resourceTypes.add(rt);
	}

	public void init() {
		Logger.log(this.getClass(), "resourcemanager init");
	}

	/**
	 * Needs a public no-argument constructor; any failure (unknown class, constructor, cast) is
	 * logged and null is returned, which makes the caller in add throw on setFilename and fall
	 * into its catch.
	 */
	public resourceIF getResourceLoaderInstance(String classname) {
		Logger.log(this.getClass(), "getResourceInstance");
		resourceIF c = null;
			try {
				Logger.log(this.getClass(), "classname:" + classname);
				Class loaderClass = Class.forName(classname);
				c = (resourceIF) loaderClass.newInstance();
			} catch (Exception e) {
				Logger.log(this.getClass(), e);
			}
		return c;
	}

	/**
	 * Searched in insertion order by fixResourcePath; addAlternativePath skips duplicates, but
	 * add(resourceIF) appends without checking.
	 */
	ArrayList<String> alternativPaths = new ArrayList<String>();
	ArrayList<KeyframedResource> allKeyframedResources;
	public void addAlternativePath(String s) {
		if (!alternativPaths.contains(s))
			alternativPaths.add(s);
	}

	/**
	 * When set, every repaired resource is first moved to "data/" before its file is checked.
	 */
	public static boolean useRelativePath = false;

	/**
	 * If the file is missing, each alternative path is set in turn and the first one holding the
	 * file wins. Example: alternatives ["demo/", "b/"] with the file only in b/ leave the path as
	 * "b/". If none holds it, the path stays at the last alternative tried; an empty list leaves
	 * it unchanged.
	 */
	public void fixResourcePath(resourceIF r) {
		if(useRelativePath)
			r.setPath("data/");

		if (!fileExist(r.getPath() + r.getFilename())) {
			for (int i = 0; i < alternativPaths.size(); i++) {
				r.setPath(alternativPaths.get(i));
				if (fileExist(r.getPath() + r.getFilename())) {
					return;
				}
			}
		}
	}

	/**
	 * Skips path repair and listener notification but still marks the manager as needing a load.
	 */
	public void addNoCheck(resourceIF r) {
		resources.add(r);
		isAllLoaded = false;
	}

	/**
	 * The resource's own path becomes a fallback for later resources before it is checked, except
	 * for names starting with "pbuffer" or "_vsys".
	 */
	public void add(resourceIF r) {
		if (!r.getFilename().startsWith("pbuffer")
				&& !r.getFilename().startsWith("_vsys"))
			alternativPaths.add(r.getPath());

		if (!fileExist(r.getPath() + r.getFilename())) {
			fixResourcePath(r);
		}
		resources.add(r);
		isAllLoaded = false;
		notifyResourceChangedListeners();
	}

	/**
	 * Framebuffer names match anywhere in the string, while "shader_" must begin it; since callers
	 * pass path plus filename, "demo/shader_x" is checked on disk.
	 */
	public static boolean fileExist(String filename) {
		// framebuffers and shaders have no file on disk
		if (filename.contains("framebuffer 3 depth"))
			return true;
		if (filename.contains("framebuffer 1"))
			return true;
		if (filename.contains("framebuffer 2"))
			return true;
		if (filename.contains("framebuffer 3 color"))
			return true;
		if (filename.startsWith("shader_"))
			return true;
		
		
		File f = new File(filename);
		if (!f.exists()) {
			Logger.log(ResourceManager.class, "does not exist:" + filename);
			return false;
		}
		return true;
	}

	/**
	 * Adds the resource to the resource manager. Checks if an object for the
	 * resource has already been initiated.
	 */

	public resourceIF add(String path, String filename) {
		// A name already present returns the existing object, so the same filename from another
		// directory is not added twice.
		if (allreadyloaded(filename))
			return getResourceByFileName(filename);

		{
			if (getResourceByFileName(filename) != null) {
				return null;
			}
		}

		// These exact names yield no resource; only the exact names are refused here.
		if (filename.equals("pbuffer"))
			return null;
		if (filename.equals("_vsys"))
			return null;

		// Both "demo/" and the caller's directory become fallbacks for fixResourcePath.
		addAlternativePath("demo/");
		addAlternativePath(path);

		boolean found = false;
		resourceIF r = null;
		try {
			if (resourceTypes == null)
				init();
			// Every extension of every type is compared case-insensitively, so "tex.PNG" matches
			// "png". The loops do not stop on a match, so when several types match, the last one's
			// new instance is kept.
			for (int i = 0; i < resourceTypes.size(); i++) {
				resourceType rt = (resourceType) resourceTypes.get(i);

				for (int extIndex = 0; extIndex < rt.getFilenameExtensions().length; extIndex++) {
					if (filename.toLowerCase().endsWith(
							"."
									+ rt.getFilenameExtensions()[extIndex]
											.toLowerCase())) {

						Logger.log(
								this.getClass(),
								"adding resource:" + path + "/" + filename
										+ " class: _" + rt.getLoaderclass()
										+ "_");
						r = getResourceLoaderInstance(rt.getLoaderclass());
						r.setFilename(filename);
						r.setPath(path);
						isAllLoaded = false;
						found = true;
					}
				}
			}

			{
				// With no matching suffix r stays null: nothing is added, but listeners are still
				// notified and null is returned.
				if (r != null) {
					fixResourcePath(r);

					resources.add(r);
				} else
					Logger.log(this.getClass(),
							"RESOURCE NOT ADDED, IS NULL");
			}
			notifyResourceChangedListeners();
			return r;
		} catch (Exception e) {
			Logger.log(this.getClass(), "resourceloader error", e);
			notifyResourceChangedListeners();
			return null;
		}
	}

	/**
	 * Compares filenames only, ignoring paths.
	 */
	boolean allreadyloaded(String fn) {
		for (int i = 0; i < resources.size(); i++) {
			resourceIF r = resources.get(i);
			if (r.getFilename().equals(fn))
				return true;
		}
		return false;
	}

	public Vector getResourceNames() {
		Vector v = new Vector();
		for (int i = 0; i < resources.size(); i++) {
			resourceIF r = resources.get(i);
			Vector info = new Vector();
			info.add(r.getPath());
			info.add(r.getFilename());
			info.add(r.getTypeDescr());
			v.add(info);
		}
		return v;
	}

	/**
	 * Scans the whole list and keeps the last match; null entries are logged and skipped, and a
	 * null name returns null.
	 */
	public resourceIF getResourceByFileName(String s) {
		if (s == null)
			return null;
		resourceIF r = null;
		resourceIF match = null;
		for (int i = 0; i < resources.size(); i++) {
			r = resources.get(i);
			if (r == null) {
				Logger.log(this.getClass(), "OUGH!!!!");
			} else {
				if (r.getFilename().equals(s))
					match = r;
			}
		}
		return match;
	}

	public int numResources(String filter) {
		int count = 0;
		for (int i = 0; i < resources.size(); i++) {
			resourceIF t = resources.get(i);
			if (t.getTypeDescr().equals(filter))
				count++;
		}
		return count;
	}

	public void printAllResources() {
		Logger.log(this.getClass(), "-----all resources");
		for (int i = 0; i < resources.size(); i++) {
			resourceIF t = resources.get(i);
			Logger.log(this.getClass(), t.getFilename());
		}
		Logger.log(this.getClass(), "---");
	}

	/**
	 * Sized by numResources with the same filter, so the filled count always fits the array.
	 */
	public String[] getResourceNamesArray(String filter) {
		Logger.log(this.getClass(), "namesarray:");
		int count = 0;
		String[] titles = new String[numResources(filter)];
		for (int i = 0; i < resources.size(); i++) {
			resourceIF t = resources.get(i);
			if (t.getTypeDescr().equals(filter)) {
				titles[count] = t.getFilename();
				count++;
			}
			Logger.log(this.getClass(), "namesarray:" + t.getFilename());
		}
		return titles;
	}

	/**
	 * toPath is joined directly to the filename, so it needs its trailing separator; names
	 * starting with "pbuffer" or "_vsys" are not copied but are still logged.
	 */
	public void copyResourcesTo(String toPath) {
		for (int i = 0; i < resources.size(); i++) {
			resourceIF t = resources.get(i);

			if (!t.getFilename().startsWith("pbuffer")
					&& !t.getFilename().startsWith("_vsys"))
				Files.copyfile(t.getPath() + t.getFilename(), toPath
						+ t.getFilename());
			Logger.log(this.getClass(), "_" + t.getFilename());
		}
	}

	

	/**
	 * Recomputes the flag: FBOResource entries never count as unloaded, and the scan stops at the
	 * first other unloaded entry.
	 */
	public void checkAllLoaded() {
		ArrayList<resourceIF> l = getAllResources();
		isAllLoaded = true;
		for (resourceIF r : l) {
			if (!r.isLoaded()) {
				if(!(r instanceof FBOResource))
				{
				System.out.println("not loaded:"+r.getFilename());
				isAllLoaded = false;
				break;
				}
			}
		}
	}

	/**
	 * Does nothing while the flag is set; afterwards the flag is set without rechecking, then the
	 * GUI is refreshed, keyframed resources are pinged and listeners are notified, in that order.
	 */
	public void loadResources() {
		if (!isAllLoaded()) {
			ArrayList<resourceIF> l = getAllResources();

			for (int i = 0; i < l.size(); i++) {
				resourceIF r = l.get(i);
				if (r == null) {
					Logger.log(this.getClass(),"resource is null!");
				} else {
					if (!r.isLoaded())
						r.load();
				}

			}
			isAllLoaded = true;
			System.gc();
			guitest.updateResources();
			pingResourceSelects();
			notifyResourceChangedListeners();
		}
	}

	public void setAllLoaded(boolean b) {
		isAllLoaded = b;
	}

	private boolean loadFromJar = false;

	public boolean getLoadFromJar() {
		return false;
	}

	public JarFile getJarFile() {
		return null;
	}

	/**
	 * Reads the project's current manager; a null restype lists everything, otherwise only equal
	 * type descriptions, sorted by filename.
	 */
	public ArrayList<SelectorItem> getAsGuiITems(resourceIF restype) {
		ArrayList<SelectorItem> items = new ArrayList<SelectorItem>();
		ArrayList<resourceIF> resources = Project.getProject()
				.getResourceManager().getAllResources();

		for (int i = 0; i < resources.size(); i++) {
			if (restype == null
					|| restype.getTypeDescr().equals(
							resources.get(i).getTypeDescr())) { 
				SelectorItem item = new SelectorItem();
				item.setTitle(resources.get(i).getFilename());
				item.setDescr(resources.get(i).getPath() + " - "
						+ resources.get(i).getInfo());
				item.setObj(resources.get(i));
				item.setIcon(resources.get(i).getIcon());
				items.add(item);
			}
		}

		Collections.sort(items, new Comparator() {
			public int compare(Object o1, Object o2) {
				SelectorItem ia = (SelectorItem) o1;
				SelectorItem ib = (SelectorItem) o2;
				return (((resourceIF) ia.getObj()).getFilename())
						.compareTo(((resourceIF) ib.getObj()).getFilename());
			}
		});

		return items;
	}

	public boolean isAllLoaded() {
		return isAllLoaded;
	}

	/**
	 * Starts true so an empty manager counts as loaded; every add clears it.
	 */
	private boolean isAllLoaded = true;

	/**
	 * Each entry is cast to resource, and its saveXML may add attributes or children to the
	 * element after filename, path and isRealFile.
	 */
	public void saveResources(Element root) {
		Element xmlResources = root.getOwnerDocument().createElement(
				"resources");
		for (int i = 0; i < resources.size(); i++) {
			resource r = (resource) resources.get(i);
			Element el = root.getOwnerDocument().createElement("resource");

			el.setAttribute("filename", r.getFilename());
			el.setAttribute("path", r.getPath());
			el.setAttribute("isRealFile", ""+r.isRealFile());

			r.saveXML(el);

			xmlResources.appendChild(el);
		}
		root.appendChild(xmlResources);

	}
	KeyframedResource activeResourceSelect = null;

	/**
	 * Kept only until the next pingResourceSelects, which clears it, so each list is pinged once.
	 */
	public void setPingResourceSelectsAfterLoading(
			ArrayList<KeyframedResource> f) {
		allKeyframedResources = f;

	}

	void pingResourceSelects() {
		if(allKeyframedResources!=null)
		for (KeyframedResource k : allKeyframedResources) {
			k.notifyKeysChanged();
		}
		allKeyframedResources = null;
	}
	/**
	 * If construction fails, a dialog is shown and null returned; if setFilename or loadXML fails
	 * after construction, the dialog is shown but the resource is still added. add notifies
	 * listeners and so does the next call after it.
	 */
	public resourceIF addByClassName(Element er) {
		resourceIF r = null;
		Logger.log(this.getClass(), "loading by classname: "
				+ er.getAttribute("class"));
		try {

			r = (resourceIF) 
					Class.forName(er.getAttribute("class")).newInstance();

			r.setFilename(er.getAttribute("filename"));

			r.loadXML(er);
		} catch (Exception e) {
			new exceptionDialog(e);
			// a class that can't be made gives no resource to add
			if (r == null)
				return null;
		}

		add(r);
		notifyResourceChangedListeners();
		return r;
	}

	/**
	 * A null element is ignored. Entries without a class attribute (the DOM reads it as "") are
	 * added by their file suffix from their path. Nested resource elements are found as well.
	 */
	public void loadResourcesXML(Element xmlResources) {
		
		if (xmlResources == null)
			return; 

		NodeList ress = xmlResources.getElementsByTagName("resource");
		for (int i = 0; i < ress.getLength(); i++) {
			Element el = (Element) ress.item(i);
			if (!(el.getAttribute("class").equals("") )) {
				addByClassName(el);
			} else
				add(el.getAttribute("path"), el.getAttribute("filename"));
		}
		notifyResourceChangedListeners();
	}

	/**
	 * Fraction of the current list index over the list size, set before each load; unlike the
	 * rendered value it ignores the predicted count.
	 */
	public float loadingbarPercent=0.0f;

	LoadingBarIF circle = new LoadingCircle();

	public boolean loadingBar() {
		return loadingBar(circle);
	}

	/**
	 * Returns true only when something needed loading. The flag is not set here; the next call
	 * recomputes it through checkAllLoaded. As in loadResources, the keyframed resources are
	 * pinged once after loading.
	 */
	public boolean loadingBar(LoadingBarIF bar) {
		checkAllLoaded();
		if (!isAllLoaded()) {
			ArrayList<resourceIF> l = Project.getProject()
					.getResourceManager().getAllResources();
			int num = l.size();
			for (int i = 0; i < num; i++) {
				// the list may grow while resources load
				l = Project.getProject().getResourceManager()
						.getAllResources();
				num = l.size();
				resourceIF r = l.get(i);
				Logger.log(this.getClass(), r.getFilename() + " "
						+ r.isLoaded());
				if (!(r.isLoaded())) {
					Logger.log(this.getClass(),"resman loading resource: " + r.getFilename());
					// The float cast avoids integer division. Example: i=3, num=10 gives 0.3; with
					// numResourcesPredicted 20 the bar renders 0.15 while loadingbarPercent stays
					// 0.3.
					float f = ((float) i / num);
					loadingbarPercent = f;
					if(Project.getProject().numResourcesPredicted>0)
					f = ((float) i / Project.getProject().numResourcesPredicted);
					Logger.log(this.getClass(),"--------------------------------------------------------------------------"+f);
					bar.render(f);
					r.load();
				}
			}
			pingResourceSelects();
			
			notifyResourceChangedListeners();
			System.gc();
			return true;
		}
		return false;
	}

	public void removeResource(resourceIF obj) {
		resources.remove(obj);
		notifyResourceChangedListeners();
	}

	public void notifyResourceChangedListeners() {
		for (ResourcesChangedEvent ev : resourcesChangedListeners) {
			ev.resourcesChanged();
		}
	}

	public void addResourcesChangedListener(ResourcesChangedEvent l) {
		resourcesChangedListeners.add(l);
	}

	/**
	 * Checks every scene's lines for plugin variables that are keyframed resources pointing to
	 * this same object; each such use shows a dialog, and the resource is removed only when none
	 * is found.
	 */
	public void removeResourceWhenNotUsed(String filename) {
		resourceIF r = getResourceByFileName(filename);
		boolean inuse = false;
		int num = Project.getProject().getNumScenes();
		for (int i = 0; i < num; i++) {
			SceneIF s = Project.getProject().getScene(i);
			ArrayList<AbstractLine> allLines = s.getAllLines();
			for (int j = 0; j < allLines.size(); j++) {
				Object[] obs = allLines.get(j).plugin.getVariables();
				for (int k = 0; k < obs.length; k++) {
					if (obs[k] instanceof KeyframedResource) {
						Logger.log(this.getClass(), "yeah...");

						KeyframedResource kf = (KeyframedResource) obs[k];
						if (kf.getResource() == r) {
							JOptionPane.showMessageDialog(
									main.gui,
									"resource is in use... ("
											+ allLines.get(j).getTitle()
											+ " in scene " + i + ")");
							inuse = true;
						}
					}
				}
			}
		}
		if (!inuse) {
			Project.getProject().getResourceManager()
					.removeResource(r);
			notifyResourceChangedListeners();
		}
	}

	/**
	 * The drop is accepted before reading the data; each dropped file is added with its parent
	 * directory plus "/" as path, and any failure shows a dialog.
	 */
	public void importDragAndDrop(DropTargetDropEvent ev, Transferable tr) {
		try {

			ev.acceptDrop(ev.getDropAction());
			List data = (List) tr.getTransferData(DataFlavor.javaFileListFlavor);
			for (Object d : data) {

				File f = (File) d;
				Logger.log(this.getClass(), f.getAbsolutePath());
				Project.getProject().getResourceManager()
						.add(f.getParent() + "/", f.getName());
			}
		} catch (Exception e) {
			new exceptionDialog(e);
		}
	}

}
