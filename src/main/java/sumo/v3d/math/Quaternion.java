/*
 * Stores quaternion components and converts them to a 4x4 rotation matrix. getMatrix fills and
 * returns one Matrix4 owned by the instance, so each call overwrites the matrix an earlier call
 * returned. The temp fields only hold intermediate products for that conversion.
 */
package sumo.v3d.math;

public class Quaternion {
	float x = 0.0f;
	float y = 0.0f;
	float z = 0.0f;
	float w = 0.0f;
	private float tempx2;
	private float tempy2;
	private float tempz2;
	private float tempxy;
	private float tempxz;
	private float tempyz;
	private float tempwx;
	private float tempwy;
	private float tempwz;

	public Quaternion() {

	}

	public Quaternion(float _x, float _y, float _z, float _w) {
		x = _x;
		y = _y;
		z = _z;
		w = _w;
	}

	/**
	 * f needs at least four elements, in the order x, y, z, w.
	 */
	public void set(float f[]) {
		x = f[0];
		y = f[1];
		z = f[2];
		w = f[3];
	}

	private Matrix4 tempMatrix = new Matrix4();

	public Matrix4 getMatrix() {

		tempx2 = x * x;
		tempy2 = y * y;
		tempz2 = z * z;
		tempxy = x * y;
		tempxz = x * z;
		tempyz = y * z;
		tempwx = w * x;
		tempwy = w * y;
		tempwz = w * z;

		// Gives a pure rotation only for a unit quaternion. E.g. (0,0,0,1) gives the identity, and
		// so does the default all-zero quaternion, since every product is then 0.
		tempMatrix.set(
		
		1.0f - 2.0f * (tempy2 + tempz2), 
			2.0f * (tempxy - tempwz), 
			2.0f * (tempxz + tempwy), 
			0.0f,
			
			2.0f * (tempxy + tempwz), 
			1.0f - 2.0f * (tempx2 + tempz2), 
			2.0f * (tempyz - tempwx), 
			0.0f,
			
			2.0f * (tempxz - tempwy), 
			2.0f * (tempyz + tempwx), 
			1.0f - 2.0f * (tempx2 + tempy2), 
			0.0f,
			
			0.0f, 
			0.0f, 
			0.0f, 
			1.0f
		);

		return tempMatrix;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}

	public float getW() {
		return w;
	}

}
