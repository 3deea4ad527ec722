/*
 * Draws a fixed cloud of 500 white 4-pixel points through a shader built from the "sphere4k" part.
 * init fills the points and must run before render, which iterates over them. The shader is
 * compiled on the first render call and reused on every later frame.
 */
package sumo.plugins.sphere4k;

import static org.lwjgl.opengl.GL11.*;

import org.w3c.dom.Element;

import sumo.plugin.Plugin;
import sumo.resource.types.textureFile;
import sumo.shader.SumoShader;
import sumo.v3d.math.Vec3f;

public class Sphere4k extends Plugin {
	Vec3f vert[];
	SumoShader shader;
	@Override
	public void init() {
		vert=new Vec3f[500];
		for (int x=0;x<500;x++) {
			vert[x]=new Vec3f();
			// Math.random() is in [0, 1), so *2-1 maps each axis into [-1, 1); e.g. 0.75 becomes
			// 0.5.
			vert[x].x=(float) Math.random()*2-1.0f;
			vert[x].y=(float) Math.random()*2-1.0f;
			vert[x].z=(float) Math.random()*2-1.0f;
		}
	}

	@Override
	public void render() {
		textureFile.disable();
		glColor3f(1.0f, 1.0f, 1.0f);
		glLoadIdentity();
		glLoadIdentity();
		glTranslatef(0, 0, -4);
		glPointSize(4);
		glColor3f(1.0f, 1.0f, 1.0f);
		// The shader is only built once; later frames skip straight to binding it.
		if(shader == null) {
			shader = new SumoShader();
			shader.addPart("sphere4k");
			shader.recompile();
		}
		
		shader.bind();
		glBegin(GL_POINTS);
		for (int x=0;x<vert.length;x++)
			glVertex3f(vert[x].x, vert[x].y, vert[x].z);
		glEnd();
		shader.unbind();

		glLoadIdentity();
	}



	@Override
	public String getAuthor() {

		return null;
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
