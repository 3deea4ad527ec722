package sumo.effects;

import org.w3c.dom.Element;

/**
 * One effect a layer can take. Type 1 is a shader part, named by shaderPart, that is added to
 * the layer's effect shader.
 */
public class EffectConfig {

	String title;
	String id;
	String shaderPart;
	int type;
	int icon = -1;
	String category = "effects";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShaderPart() {
		return shaderPart;
	}

	public void setShaderPart(String shaderPart) {
		this.shaderPart = shaderPart;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * -1: no icon
	 */
	public int getIcon() {
		return icon;
	}

	public String getCategory() {
		return category;
	}

	/**
	 * Appends <effect id/>; the id finds the config in the EffectManager again.
	 */
	public void saveXML(Element root) {
		Element el = root.getOwnerDocument().createElement("effect");
		el.setAttribute("id", id);
		root.appendChild(el);
	}

}
