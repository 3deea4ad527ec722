package sumo.plugins.superrandom;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.util.glu.GLU.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Element;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.Plugin;
import sumo.project.Project;
import sumo.resource.types.textureFile;
import sumo.resource.types.v3d;
import sumo.v3d.NodeIF;
import sumo.v3d.Scene;
import sumo.v3d.mesh.MeshObject;

import caldaTra.Tweener;

/**
 * Scatters many randomly placed, scaled and sometimes moving copies of every mesh object in a
 * keyframed v3d scene, and draws them under a slowly turning view. init attaches an empty v3d
 * resource and rebuilds the particle list whenever the scene keys change. render also rebuilds it
 * when the integer randomize value changes. Each frame sets either a perspective camera chosen by
 * cam or a fixed tilted view, scales the world by size, and renders particles with project time
 * taken modulo 10, so their keyframed paths repeat.
 */
public class SuperRandom extends Plugin {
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

	Scene s;

	public Tweener size;

	public Tweener fov;

	public Tweener space;
	
	public KeyframedResource scene;
	public Tweener randomize;
	public Tweener num;
	public Tweener cam;
	
	private float scale = 1.0f;
	private textureFile currenTexture = null;
	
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
		s = ((v3d)scene.getResource()).getScene();
		// Only direct mesh-object children of the root node are collected; parts is emptied first,
		// so each call replaces the previous layout.
		List<NodeIF> meshes = s.rootnode.getChilds(NodeIF.NODETYPE_MESHOBJECT);
		parts.clear();
		System.out.println(meshes.size());
		for (NodeIF n : meshes) {
			// Each mesh object gets a count in [0, 2*num): e.g. num 10 and a random 0.37 gives
			// (int)7.4 = 7 copies.
			int num = (int) ((float) Math.random()*this.num.getValue()*2f);
			for (int i=0;i<num;i++) {
				MeshObject m = (MeshObject)n;
				RandomParticle p = new RandomParticle();
				parts.add(p);
				p.setObj(m);
				// The MeshObject is shared by every copy built from it, and its position is reset
				// to the origin.
				m.pos.set(0,0,0);
			}
		}
		// group particles by material
		Collections.sort(parts, new Comparator<RandomParticle>() {

			@Override
			public int compare(RandomParticle arg0, RandomParticle arg1) {
				// Orders particles by the x of the first material ID of their first mesh, so
				// copies sharing a material sit next to each other. Every object needs at least
				// one mesh with one material ID.
				return arg0.getObj().meshes.get(0).materialIDs.get(0).x-arg1.getObj().meshes.get(0).materialIDs.get(0).x;
			}
		});
		
	}

	/**
	 * Starts at 0, so a randomize value of 0 does not trigger a rebuild on the first frame.
	 */
	int lastvalue = 0;
	
	@Override
	public void render() {
		if (randomize.getIntValue()!=lastvalue) {
			lastvalue = randomize.getIntValue();
		randomize();
		}
		glLoadIdentity();
		glClear(GL_DEPTH_BUFFER_BIT);
		if (fov.getValue()>0.1f) {

			glMatrixMode(GL_PROJECTION);
			glLoadIdentity();
			// fov 0.25 gives a 55 degree vertical field of view. At 0.1 or below, the projection
			// is left untouched and the fixed view in the else branch is used.
			gluPerspective((fov.getValue())*220, (16f/9f), 0.02f, 2000);
			glMatrixMode(GL_MODELVIEW);
			glLoadIdentity();
			// cam values other than 0, 1 and 2 leave the modelview at identity.
			int camv =cam.getIntValue();
			if (camv==0)
			gluLookAt(0, -114, 0, 1,1,1, 0, 1, 0);
			else if (camv==1)
			gluLookAt(0, -114, 0, 1,1,51, 0, 1, 0);
			else if (camv==2)
			gluLookAt(-50, -114, 0, 31,31,51, 0, 1, 0);
		} else {
			glLoadIdentity();
			glTranslatef(0, -114, 0);
			glRotatef(270, 1, 0, 0);
			glRotatef(45, 0, 1, 0);
		}
		// size 0 still gives scale 0.02; size 1 gives 1.32.
		scale = size.getValue() *1.3f+0.02f;
		glScalef(scale, scale, scale);
		// Nothing is drawn until randomize has loaded a scene into s.
		if (s == null)
			return;

		s.getLight().render(0.0f);
		s.getLight().setPos(0, 0, 100);
		glRotatef((float) Math.sin(Project.getProject().getTime()), 0.3f,
				0.3f, 0.3f);

		glRotatef(Project.getProject().getTime() * 15, 0, 1f, 0);
		float t = Project.getProject().getTime() % 10;
		int count = 0;
		for (RandomParticle p : parts) {
			
			count++;
			glPushMatrix();
				// Every third particle gets an extra tilt about z that swings with the sine of
				// project time.
				if (count%3==0.0)
				glRotatef((float) -Math.sin(Project.getProject().getTime()), 0,
						0, 1f);
				p.render(t,space.getValue());
			glPopMatrix();
		}
	}

	@Override
	public void saveXML(Element root) {

	}

	@Override
	public void loadXML(Element root) {

	}

}
