/*
 * Opens a jar archive named by the resource's path and filename, and serves streams for entries
 * inside it. load opens the archive into the shared jar field, and both stream getters read
 * through that field via Files.getJarInputStream. reload only clears loaded and tells the
 * project's resource manager that not all resources are loaded.
 */
package sumo.resource.types;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.jar.JarFile;

import sumo.gui.Icons;
import sumo.logger.Logger;
import sumo.project.Project;
import sumo.resource.resource;
import sumo.resource.resourceIF;
import sumo.util.Files;

public class JARFile extends resource implements resourceIF {

    public static String typedescr = "jar";
    boolean loaded = false;
    JarFile jar;

    public String getTypeDescr() {
	return typedescr;
    }

    public boolean isLoaded() {
	return loaded;
    }

    public String getInfo(){
	return path+filename+"";
    }
    public void reload() {
	Project.getProject().getResourceManager().setAllLoaded(false);
	loaded = false;
    }

    public void load() {
	try {
	    // If opening fails, jar stays null and the exception is only printed. loaded is set
	    // either way, so the loading loops move on.
	    jar = new JarFile(getPath() + getFilename());

	   
	} catch (Exception e) {
	    System.out.println(e);
	}

	loaded = true;
    }

    /**
     * Logs and returns null when the entry can't be opened, so callers must check for null.
     */
    public InputStream getInputStream(String filename) {

	InputStream in = null;
	try {

	    in = Files.getJarInputStream(jar, filename);

	} catch (Exception e) {
	    Logger.log(this.getClass(), "JARFile getBufferedInputStream", e);
	}

	return in;
    }

    /**
     * Same lookup as getInputStream, wrapped in a buffer; on any failure it logs and returns null.
     */
    public BufferedInputStream getBufferedInputStream(String filename) {
	BufferedInputStream in = null;
	try {

	    in = new BufferedInputStream(Files.getJarInputStream(jar, filename));
	} catch (Exception e) {
	    Logger.log(this.getClass(), "JARFile getBufferedInputStream", e);
	}

	return in;
    }

    public JarFile getJAR() {
	return jar;
    }

    public int getIcon() {
	return Icons.ICON_QUESTION;
    }

    public void renderPreview() {

    }
}
