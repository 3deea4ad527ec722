package sumo.gui.detail.Elements;

/**
 * A button of a plugin, made from a child of the <detail> element of the plugin's config. Its name
 * is also its title.
 */
public class PluginButton extends DetailButton{

	public PluginButton() {
		super(-1, "");
	}

	@Override
	public void setName(String name) {
		super.setName(name);
		setTitle(name);
	}

}
