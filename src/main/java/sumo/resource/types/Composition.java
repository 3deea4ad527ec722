package sumo.resource.types;

import org.w3c.dom.Element;

import sumo.gui.Icons;
import sumo.project.SceneIF;
import sumo.resource.ResourceReloadedListener;
import sumo.resource.resourceIF;

/**
 * A resource with no file behind it: isRealFile is false and getFilename is null. With nothing to
 * load, isLoaded always returns true, and load, reload and the XML and listener methods change
 * nothing.
 */
public class Composition implements resourceIF {

    private String title = "composition";
    SceneIF scene;

    public boolean isLoaded() {
	return true;
    }

    public void reload() {
    }

    public void load() {
    }

    public void saveXML(Element xmlResource) {
    }

    public void loadXML(Element el) {
    }

    public void addResourceReloadedListener(ResourceReloadedListener listener) {
    }

    public void invokeResourceReloadedListeners() {
    }

    public int getIcon() {
	return Icons.ICON_SCREENSHOT;
    }

    public void renderPreview() {
    }

    /**
     * Joining getPath() and getFilename() with + gives the text "null", so check isRealFile before
     * building a path.
     */
    public String getFilename() {
	return null;
    }

    public void setPath(String path) {
    }

    public void setFilename(String filenameX) {
    }

    public String getPath() {
	return "";
    }

    public String getTitle() {
	return this.title;
    }

    public String getInfo() {
	return "composition";
    }

    public String getTypeDescr() {
	return "a composition";
    }

    public boolean isRealFile() {
	return false;
    }
}
