package sumo.v3d.math;

import org.lwjgl.opengl.GL11;

public class Vec3f {
	public float x = 0.0f;
	public float y = 0.0f;
	public float z = 0.0f;

	public Vec3f() {

	}

	public Vec3f(float _x, float _y, float _z) {
		x = _x;
		y = _y;
		z = _z;
	}

	/**
	 * f must hold at least 3 values in x, y, z order.
	 */
	public void set(float f[]) {
		x = f[0];
		y = f[1];
		z = f[2];
	}

	public void set(float _x, float _y, float _z) {
		x = _x;
		y = _y;
		z = _z;
	}

	/**
	 * Scales to length 1. A zero vector stays zero.
	 */
	public void normalize() {
		float l = (float) Math.sqrt(x * x + y * y + z * z);
		if (l == 0)
			return;
		x /= l;
		y /= l;
		z /= l;
	}

	/**
	 * Moves halfway towards v.
	 */
	public void average(Vec3f v) {
		x = (x + v.x) / 2f;
		y = (y + v.y) / 2f;
		z = (z + v.z) / 2f;
	}

	public void glTranslate() {
		GL11.glTranslatef(x, y, z);
	}

	public void glScale() {
		GL11.glScalef(x, y, z);
	}

	public void glVertex() {
		GL11.glVertex3f(x, y, z);
	}
}
