/*
 * Draws a circular progress ring while the program loads, then swaps buffers itself. init
 * precomputes matching points on an outer and an inner circle. pdraw fills quads between them up
 * to a fraction of the circle. draw clears the screen and builds the ring in layers: a grey
 * border, a black full ring, then the progress part in the light colour. Nothing is drawn in
 * headless mode.
 */
package sumo.opengl;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

import sumo.project.Project;
import sumo.v3d.math.Vec3f;

public class loadingbar {

	Vec3f[] points;
	Vec3f[] innerPoints;
	int numPoints = 36;
	float radius;
	float innerradius;
	public int loadingsteps;

	float lightcolorr=0.5f;
	float lightcolorg=0.5f;
	float lightcolorb=0.5f;


	public loadingbar() {
		init(1.0f, 0.8f);
		
	}
	/**
	 * Package-private variant taking whole-number radii.
	 */
	loadingbar(int r, int ir) {
		lightcolorr=0.5f;
		lightcolorg=0.5f;
		lightcolorb=0.5f;
		init(r, ir);
	}

	private void init(float r, float ir) {
		radius = r;
		innerradius = ir;
		points = new Vec3f[numPoints + 1];
		innerPoints = new Vec3f[numPoints + 1];
		float full = 6.3f;
		float i = 0;
		// With 36 points the step is 0.175 radians, so the last angle reaches 6.3, slightly past a
		// full turn of about 6.283, closing the ring.
		float step = full / (float) numPoints;
		int pointcounter = 0;
		for (i = 0; i < full + step; i += step) {
			points[pointcounter] = new Vec3f();
			points[pointcounter].x = (float) Math.cos((double) i) * radius;
			points[pointcounter].y = (float) Math.sin((double) i) * radius;
			pointcounter++;
		}
		pointcounter = 0;
		for (i = 0; i < full + step; i += step) {
			innerPoints[pointcounter] = new Vec3f();
			innerPoints[pointcounter].x = (float) Math.cos((double) i)
					* innerradius;
			innerPoints[pointcounter].y = (float) Math.sin((double) i)
					* innerradius;
			pointcounter++;
		}

	}

	/**
	 * perc is the filled fraction; segment i joins points i and i+1 on both circles, e.g. perc 0.5
	 * draws i below 18, half of the 36 segments; perc above 1 would index past the arrays.
	 */
	private void pdraw(float perc) {

		// ring segments between outer and inner circle, up to the given fraction
		GL11.glBegin(GL11.GL_QUADS);
		for (int i = 0; i < numPoints * perc; i++) {
			GL11.glVertex3f(points[i].x, points[i].y, 0);
			GL11.glVertex3f(points[i + 1].x, points[i + 1].y, 0);

			GL11.glVertex3f(innerPoints[i + 1].x, innerPoints[i + 1].y, 0);
			GL11.glVertex3f(innerPoints[i].x, innerPoints[i].y, 0);
		}
		GL11.glEnd();

	}
	float percent=0.0f;

	public void draw(float p) {
		// Headless runs have no display to draw on, so the call returns at once.
		if (Project.headless==true) {
			return;
		}

			GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
			GL11.glDisable(GL11.GL_BLEND);
			GL11.glLoadIdentity();


			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);


			GL11.glDisable(GL11.GL_LIGHTING);

	    
			GL11.glDisable(GL11.GL_DEPTH_TEST);
			GL11.glDisable(GL11.GL_TEXTURE_2D);

			GL11.glLoadIdentity();
			// Moves the ring 30 units into the view along -z.
			GL11.glTranslatef(0, 0, -30.0f);

			// A half turn about the (1,1,0) axis swaps x and y and negates z, so angle 0 lands at
			// the top and rising angles run clockwise.
			GL11.glRotatef(180, 1, 1, 0);

			GL11.glPushMatrix();
			// With radii 1 and 0.8, the grey copies at 1.1 and 0.9 scale span 0.88..1.1 and
			// 0.72..0.9; the black ring at 0.8..1 covers their middle, leaving grey borders at
			// 1..1.1 and 0.72..0.8.
			GL11.glScalef(1.1f, 1.1f, 1.1f);
			GL11.glColor3f(0.15f, .15f, .15f);
			pdraw(1);
			GL11.glPopMatrix();
			GL11.glPushMatrix();
			GL11.glScalef(0.9f, 0.9f, 0.9f);
			GL11.glColor3f(0.15f, .15f, .15f);
			pdraw(1);
			GL11.glPopMatrix();

			GL11.glColor3f(0, 0, 0);
			pdraw(1);

			GL11.glColor3f(lightcolorr, lightcolorg, lightcolorb);
			// Drawn last with depth testing off, so the progress segments cover the black ring.
			pdraw(p);
			// Only lighting is turned back on; depth testing, blending and texturing stay disabled
			// after the call.
			GL11.glEnable(GL11.GL_LIGHTING);
			Display.update();
	}
}
