package sumo.plugins.ImageFire;

import static org.lwjgl.opengl.GL11.*;

import sumo.resource.types.textureFile;

/**
 * One square piece of the image. It sits at a random spot of a 16:9 plane 2 units wide, showing
 * that spot of the texture, so the pieces together show the whole image. As explode grows from 0
 * to 1 it flies outward along its own direction, turns and fades out.
 */
public class quad {
	float x, y, z;
	float dx, dy, dz;
	float ax, ay, spin;
	float phase;
	float size = 0.15f;
	quad() {
		x = (float) Math.random() * 2 - 1;
		y = ((float) Math.random() * 2 - 1) * 0.5625f;
		z = (float) Math.random() * 0.1f - 0.05f;
		// away from the centre, scattered, and towards the viewer
		dx = 2 * x + (float) Math.random() - 0.5f;
		dy = 2 * y + (float) Math.random() - 0.5f;
		dz = (float) Math.random() * 2;
		ax = (float) Math.random();
		ay = (float) Math.random();
		spin = (float) Math.random() * 720 - 360;
		phase = (float) Math.random() * 6.28f;
	}
	/**
	 * Texture coordinates are in texels, as rectangle textures take them. Without a texture they
	 * are 0 and the piece is drawn plain. time makes the flying pieces flicker up and down.
	 */
	void render(float time, float explode, textureFile t) {
		float w = 0, h = 0;
		if (t != null) {
			w = t.width;
			h = t.height;
		}
		float s = size / 2;
		float u0 = (x - s + 1) / 2 * w, u1 = (x + s + 1) / 2 * w;
		float v0 = ((y - s) / 1.125f + 0.5f) * h, v1 = ((y + s) / 1.125f + 0.5f) * h;
		glPushMatrix();
		glTranslatef(x + dx * explode, y + dy * explode + (float) Math.sin(time * 3 + phase) * 0.05f * explode, z + dz * explode);
		glRotatef(spin * explode, ax, ay, 1);
		glColor4f(1, 1, 1, 1 - explode);
		glBegin(GL_QUADS);
		glTexCoord2f(u0, v0);
		glVertex3f(-s, -s, 0);
		glTexCoord2f(u1, v0);
		glVertex3f(s, -s, 0);
		glTexCoord2f(u1, v1);
		glVertex3f(s, s, 0);
		glTexCoord2f(u0, v1);
		glVertex3f(-s, s, 0);
		glEnd();
		glPopMatrix();
	}
}
