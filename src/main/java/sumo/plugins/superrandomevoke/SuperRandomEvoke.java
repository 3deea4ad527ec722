package sumo.plugins.superrandomevoke;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.util.glu.GLU.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Element;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedBoolean;
import sumo.keyframing.KeyframedFloat;
import sumo.keyframing.KeyframedInt;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.Plugin;
import sumo.project.Project;
import sumo.resource.types.textureFile;
import sumo.resource.types.v3d;
import caldaTra.timer.freeTimer;
import sumo.v3d.NodeIF;
import sumo.v3d.Scene;
import sumo.v3d.mesh.MeshObject;

/**
 * A keyframed variant of the scatter plugin. It clears to a fixed dark blue, optionally clears the
 * colour buffer, and draws with depth testing off. Depth testing is turned back on before every
 * return. Particles are rebuilt when the scene keys or the randomize value change. Their motion
 * follows a shared free-running timer, and only the z tilt of every third copy follows the project
 * clock. Each particle is recoloured by overwriting its first material's diffuse colour, and
 * myactive decides whether anything is drawn.
 */
public class SuperRandomEvoke extends Plugin {

	/**
	 * Colours are given as 0–255 components divided into the 0–1 range; color_3 equals the clear
	 * colour used in render.
	 */
	float[] color_1 = { 255 / 255f, 255 / 255f, 255 / 255f };
	float[] color_2 = { 210 / 255f, 114 / 255f, 53 / 255f };
	float[] color_3 = { 37 / 255f, 44 / 255f, 86 / 255f };

	Scene s;

	public KeyframedFloat size;

	public KeyframedFloat fov;

	public KeyframedFloat space;

	public KeyframedResource scene;

	public KeyframedInt randomize;

	public KeyframedInt num;

	public KeyframedInt cam;
	public KeyframedInt colorize;
	public KeyframedInt myactive;

	public KeyframedBoolean background;

	private float scale = 1.0f;
	private textureFile currenTexture = null;
	/**
	 * Static, so every instance of this plugin animates from the same timer.
	 */
	public static freeTimer frt = new freeTimer();

	ArrayList<RandomParticle> parts = new ArrayList<RandomParticle>();

	@Override
	public void init() {
		scene.setResource(new v3d());
		scene.addKeysChangedListener(new KeyFramesChangedListener() {

			@Override
			public void keysChanged(KeyFramedIF keyframed) {
				randomize();

			}
		});
	}

	protected void randomize() {
		s = ((v3d) scene.getResource()).getScene();
		List<NodeIF> meshes = s.rootnode.getChilds(NodeIF.NODETYPE_MESHOBJECT);
		parts.clear();
		System.out.println(meshes.size());
		for (NodeIF n : meshes) {
			// Each mesh object gets a count in [0, 2*num); e.g. num 4 and random 0.9 gives
			// (int)7.2 = 7 copies.
			int num = (int) ((float) Math.random() * this.num.getValue() * 2f);
			for (int i = 0; i < num; i++) {
				MeshObject m = (MeshObject) n;
				RandomParticle p = new RandomParticle();
				parts.add(p);
				p.setObj(m);
				m.pos.set(0, 0, 0);
			}
		}
		// group particles by material
		Collections.sort(parts, new Comparator<RandomParticle>() {

			@Override
			public int compare(RandomParticle arg0, RandomParticle arg1) {
				// Keeps copies that share a material together, so RandomParticle binds each
				// material fewer times; every object needs a mesh with a material ID.
				return arg0.getObj().meshes.get(0).materialIDs.get(0).x
						- arg1.getObj().meshes.get(0).materialIDs.get(0).x;
			}
		});

	}

	/**
	 * Starts at 0, so a randomize value of 0 causes no rebuild until the scene keys change.
	 */
	int lastvalue = 0;

	@Override
	public void render() {
		if (randomize.getValue() != lastvalue) {
			lastvalue = randomize.getValue();
			randomize();
		}
		glLoadIdentity();
		glClearColor(37 / 255f, 44 / 255f, 86 / 255f, 1.0f);
		// OpenGL clamps the clear depth to [0, 1], so depth clears to the far value.
		glClearDepth(100000000);
		glClear(GL_DEPTH_BUFFER_BIT);
		// When background is false, the previous colour buffer is kept and particles draw over it.
		if (background.getValue())
			glClear(GL_COLOR_BUFFER_BIT);
		glDisable(GL_DEPTH_TEST);

		if (fov.getValue() > 0.1f) {

			glMatrixMode(GL_PROJECTION);
			glLoadIdentity();
			// fov 0.5 gives a 110 degree vertical field of view; at 0.1 or below the projection
			// stays as it was.
			gluPerspective((fov.getValue()) * 220, (16f / 9f), 0.02f, 2000);
			glMatrixMode(GL_MODELVIEW);
			glLoadIdentity();
			int camv = cam.getValue();
			if (camv == 0)
				gluLookAt(0, -114, 0, 1, 1, 1, 0, 1, 0);
			else if (camv == 1)
				gluLookAt(0, -114, 0, 1, 1, 51, 0, 1, 0);
			else if (camv == 2)
				gluLookAt(-50, -114, 0, 31, 31, 51, 0, 1, 0);
		} else {
			glLoadIdentity();
			glTranslatef(0, -114, 0);
			glRotatef(270, 1, 0, 0);
			glRotatef(45, 0, 1, 0);
		}
		scale = size.getValue() * 1.3f + 0.02f;
		glScalef(scale, scale, scale);
		// Depth testing is restored even on this early return, so later drawing is not left
		// without it.
		if (s == null) {
			glEnable(GL_DEPTH_TEST);
			return;
		}

		// The timer is used unfolded, so keyframed tracks run past their last key at 32.
		float t = frt.getTime();
		int count = 0;
		for (RandomParticle p : parts) {

			count++;
			glPushMatrix();
			if (count % 3.0 == 0.0)
				glRotatef((float) -Math
						.sin(Project.getProject().getTime()), 0, 0, 1f);
			// The diffuse colour is set on the shared material, so all copies of an object take
			// the same colour. A colorize value outside 0–2 leaves the last colour in place.
			if (colorize.getValue() == 0)
				p.getObj().meshes.get(0).materials.get(0).settings.setDiffuse(color_1);
			else if (colorize.getValue() == 1)
				p.getObj().meshes.get(0).materials.get(0).settings.setDiffuse(color_2);
			else if (colorize.getValue() == 2)
				p.getObj().meshes.get(0).materials.get(0).settings.setDiffuse(color_3);
			// With myactive 0, particles are still recoloured and the matrix is pushed and popped,
			// but nothing is drawn.
			if (myactive.getValue()!=0)
			p.render(t, space.getValue());
			glPopMatrix();
		}
		// Unbinds the last material so drawing after this plugin is not affected by it, and
		// forgets it so the next frame binds its first material again.
		if (RandomParticle.lastmaterial!= null) RandomParticle.lastmaterial.unbind();
		RandomParticle.lastmaterial = null;
		glEnable(GL_DEPTH_TEST);

	}

	@Override
	public String getName() {
		return "cube";
	}

	@Override
	public String getAuthor() {
		return "demo";
	}

	@Override
	public float getVersion() {
		return 0;
	}

	@Override
	public void saveXML(Element root) {

	}

	@Override
	public void loadXML(Element root) {

	}

}
