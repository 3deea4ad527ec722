package sumo.plugins.cube;

import static org.lwjgl.opengl.GL11.*;

import org.w3c.dom.Element;

import sumo.plugin.Plugin;
import sumo.project.Project;
import sumo.resource.types.textureFile;

/**
 * Draws a cube from -1 to 1 with one colour per face, turning with the project time.
 */
public class Cube extends Plugin {

	/**
	 * Four corners per face: left, right, bottom, top, back, front.
	 */
	static final float faces[][][] = {
		{{-1,-1,-1},{-1,-1, 1},{-1, 1, 1},{-1, 1,-1}},
		{{ 1,-1,-1},{ 1, 1,-1},{ 1, 1, 1},{ 1,-1, 1}},
		{{-1,-1,-1},{ 1,-1,-1},{ 1,-1, 1},{-1,-1, 1}},
		{{-1, 1,-1},{-1, 1, 1},{ 1, 1, 1},{ 1, 1,-1}},
		{{-1,-1,-1},{-1, 1,-1},{ 1, 1,-1},{ 1,-1,-1}},
		{{-1,-1, 1},{ 1,-1, 1},{ 1, 1, 1},{-1, 1, 1}}
	};
	static final float colors[][] = {{1,0,0},{0,1,0},{0,0,1},{1,1,0},{1,0,1},{0,1,1}};

	@Override
	public void init() {
	}

	@Override
	public void render() {
		textureFile.disable();
		glDisable(GL_LIGHTING);
		glLoadIdentity();
		glTranslatef(0, 0, -6);
		// 30 degrees per second around a tilted axis.
		glRotatef(Project.getProject().getTime()*30, 1, 1, 0);
		glBegin(GL_QUADS);
		for (int f=0;f<faces.length;f++) {
			glColor3f(colors[f][0], colors[f][1], colors[f][2]);
			for (int c=0;c<4;c++)
				glVertex3f(faces[f][c][0], faces[f][c][1], faces[f][c][2]);
		}
		glEnd();
		glColor3f(1.0f, 1.0f, 1.0f);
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
