package sumo.resource;

/**
 * One entry of the resource config: a type name, the class that loads it and the file suffixes
 * (without the dot) it is chosen for.
 */
public class resourceType {

	private String name;
	private String loaderclass;
	private String[] filenameExtensions;

	public void setName(String name) {
		this.name = name;
	}

	public String getLoaderclass() {
		return loaderclass;
	}

	public void setLoaderclass(String loaderclass) {
		this.loaderclass = loaderclass;
	}

	public String[] getFilenameExtensions() {
		return filenameExtensions;
	}

	public void setFilenameExtensions(String[] filenameExtensions) {
		this.filenameExtensions = filenameExtensions;
	}
}
