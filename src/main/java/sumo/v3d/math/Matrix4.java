package sumo.v3d.math;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class Matrix4 {
	float[] m = new float[16];
	FloatBuffer fb = BufferUtils.createFloatBuffer(16);

	/**
	 * Takes the 16 values in the order given.
	 */
	public void set(float m00, float m01, float m02, float m03,
			float m10, float m11, float m12, float m13,
			float m20, float m21, float m22, float m23,
			float m30, float m31, float m32, float m33) {
		m[0] = m00; m[1] = m01; m[2] = m02; m[3] = m03;
		m[4] = m10; m[5] = m11; m[6] = m12; m[7] = m13;
		m[8] = m20; m[9] = m21; m[10] = m22; m[11] = m23;
		m[12] = m30; m[13] = m31; m[14] = m32; m[15] = m33;
	}

	/**
	 * GL reads the values column by column, so a matrix set row by row is applied transposed. For
	 * a rotation that is its inverse.
	 */
	public void glMulMatrix() {
		fb.put(m).rewind();
		GL11.glMultMatrix(fb);
	}
}
