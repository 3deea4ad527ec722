/*
 * Clears the color buffer to opaque mid gray and also clears the depth buffer each time it
 * renders; every other hook is empty.
 */
package sumo.plugins.clearscreen;

import static org.lwjgl.opengl.GL11.*;

import java.util.ArrayList;

import org.w3c.dom.Element;

import sumo.plugin.Plugin;

public class ClearScreen extends Plugin {

	@Override
	public String getAuthor() {
		return null;
	}

	ArrayList<Float> levels=new ArrayList<Float>();
	@Override
	public float getVersion() {
		return 0;
	}

	@Override
	public void init() {
	}

	@Override
	public void render() {

		// The clear color is global GL state, so later clears keep this gray until something
		// resets it.
		glClearColor(0.5f,0.5f,0.5f,1);
		glClear(GL_COLOR_BUFFER_BIT|GL_DEPTH_BUFFER_BIT);				//Clear Standard Buffers

	}

	@Override
	public void saveXML(Element root) {
	}

	@Override
	public void loadXML(Element root) {
	}

	@Override
	public String getName() {
		return "clearscreen";
	}

}
