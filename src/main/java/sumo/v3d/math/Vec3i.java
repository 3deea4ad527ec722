/*
 * Three public int components, set together by the constructor.
 */
package sumo.v3d.math;

public class Vec3i {
	public int x = 0;
	public int y = 0;
	public int z = 0;

	public Vec3i(int _x, int _y, int _z) {
		x = _x;
		y = _y;
		z = _z;
	}
}
