/*
 * Holds one plugin's description, read from an element of the plugins config: display name, class
 * name, icon and category.
 */
package sumo.plugin;

import org.w3c.dom.Element;

import sumo.gui.Icons;
import sumo.project.Project;

public class PluginConfig {

	String name = "";
	String className = "";
	String iconFile = "";
	private String category="";
	int iconNum = -1;
	public Element xml;
		
	/**
	 * DOM getAttribute returns an empty string for a missing attribute. The icon is registered
	 * here and its index is what getIcon returns; a later setIconFile does not change that index.
	 */
	public PluginConfig(Element el) {
		xml = el;
		setCategory(el.getAttribute("category"));
		name = el.getAttribute("name");
		className = el.getAttribute("class");
		iconFile = el.getAttribute("icon");
		iconNum = Icons.addIcon(this.getClass(), Icons.path+iconFile);
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public int getIcon() {
		return iconNum;
	}
	public void setIconFile(String iconFile) {
		this.iconFile = iconFile;
	}
	
	public PluginIF getInstance() {
		Project.getProject().getPluginManager().getPluginInstance(this.getName());
		return null;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getCategory() {
		return category;
	}
}
