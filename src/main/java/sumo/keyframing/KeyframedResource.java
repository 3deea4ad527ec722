package sumo.keyframing;

import org.w3c.dom.Element;

import sumo.gui.lineTypeElements.guiResource;
import sumo.project.Project;
import sumo.resource.resourceIF;

/**
 * The resource a plugin variable points at, saved by its file name.
 */
public class KeyframedResource extends KeyFramedBase {

	public static final String classSimpleName = KeyframedResource.class.getSimpleName();

	/**
	 * the control showing this variable, set by the control itself
	 */
	public guiResource guiResource;

	resourceIF resource;

	public resourceIF getResource() {
		return resource;
	}

	/**
	 * Tells the listeners, which pick the new resource up.
	 */
	public void setResource(resourceIF resource) {
		this.resource = resource;
		notifyKeysChanged();
	}

	@Override
	void saveKeys(Element el) {
		if (resource != null)
			el.setAttribute("resource", resource.getFilename());
	}

	/**
	 * Takes the project's resource of that file name; without one the current resource stays.
	 */
	@Override
	void parseKeys(Element el) {
		resourceIF r = Project.getProject().getResourceManager().getResourceByFileName(el.getAttribute("resource"));
		if (r != null)
			resource = r;
	}

}
