/*
 * Renders an array of 300 quads with alpha blending, an optional 2D texture and a camera placed by
 * keyframed scroll and zoom values. init hooks two listeners. New whichtexture keys refresh the
 * cached texture. New init keys rebuild and re-sort the quads. Each frame, render hands a
 * free-running timer's time and the explode value to every quad.
 */
package sumo.plugins.ImageFire;

import static org.lwjgl.opengl.GL11.*;

import java.util.Arrays;
import java.util.Comparator;

import org.w3c.dom.Element;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedBoolean;
import sumo.keyframing.KeyframedFloat;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.Plugin;
import sumo.resource.types.textureFile;
import caldaTra.timer.freeTimer;

public class ImageFire extends Plugin {
	public KeyframedFloat zoom, scrollx, scrolly;
	public KeyframedFloat explode;
	public KeyframedBoolean init;
	public KeyframedResource whichtexture;
	@Override
	public String getName() {
		return "sound fire";
	}

	@Override
	public String getAuthor() {
		return "demo_author";
	}

	@Override
	public float getVersion() {
		return 1.0f;
	}
	/**
	 * render dereferences every slot, so initQuads must fill the array first; init does this.
	 */
	quad quads[] = new quad[300];
	textureFile texture;
	@Override
	public void init() {
		whichtexture.setResource(new textureFile());
		// texture changes only when whichtexture's keys change; while it is null, render skips the
		// bind and quads draw untextured.
		whichtexture.addKeysChangedListener(new KeyFramesChangedListener() {
			@Override
			public void keysChanged(KeyFramedIF keyframed) {
				texture = (textureFile) whichtexture.getResource();
			}
		});
		this.init.addKeysChangedListener(new KeyFramesChangedListener() {
			@Override
			public void keysChanged(KeyFramedIF keyframed) {
				initQuads();
			}
		});
		this.initQuads();
	}

	private void initQuads() {
		for (int i = 0; i < quads.length; i++)
			quads[i] = new quad();
		// Sorts ascending by z so that quads with smaller z are drawn first. Depth testing is off
		// in render, so draw order alone decides which quad covers another.
		Arrays.sort(quads, new Comparator() {
			public int compare(Object first, Object second) {
				quad aa = (quad) first;
				quad bb = (quad) second;
				if (aa.z > bb.z)
					return 1;
				else if (aa.z < bb.z)
					return -1;
				else
					return 0;
			}
		});
	}

	freeTimer timer = new freeTimer();

	@Override
	public void render() {
		glLoadIdentity();
		// Scroll is doubled, and zoom pushes the scene back from -1 by three units per unit; zoom
		// 0.5 gives z -2.5.
		glTranslatef(scrollx.getValue()*2, scrolly.getValue()*2, -1 -zoom.getValue()*3);
		glDisable(GL_DEPTH_TEST);
		glRotatef(-10, 1, 0.4f, 0.0f);
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		glEnable(GL_TEXTURE_2D);
		
		if (texture != null)
			texture.bind();
		for (int i = 0; i < quads.length; i++) {
			quads[i].render(timer.getTime(),explode.getValue(),texture);
	
		}
	}

	@Override
	public void saveXML(Element root) {
	}

	@Override
	public void loadXML(Element root) {
	}
}
