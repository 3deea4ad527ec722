/*
 * Declares what a resource type must support: loading and reloading, saving to and restoring from
 * XML elements, telling reload listeners, giving an icon and a preview, and naming its file and
 * describing itself.
 */
package sumo.resource;

import org.w3c.dom.Element;

/**
 * What every resource type offers the resource manager, the selectors and the previews.
 */
public interface resourceIF {
	public boolean isLoaded();
	public void reload();
	public void load();

	public void saveXML(Element xmlResource);
	public void loadXML(Element el);

	/**
	 * Listeners added here get wasReloaded when invokeResourceReloadedListeners is called.
	 */
	public void addResourceReloadedListener(ResourceReloadedListener listener);
	public void invokeResourceReloadedListeners();

	public int getIcon();
	public void renderPreview();

	public String getFilename();
	public void setPath(String path);
	public void setFilename(String filename);
	public String getPath();

	public String getTitle();
	public String getInfo();
	public String getTypeDescr();
	public boolean isRealFile();
}
