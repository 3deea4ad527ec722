package sumo.v3d.math;

/**
 * A face: m is the material id, x, y and z are the vertex indices.
 */
public class Vec4s {
	public short m = 0;
	public short x = 0;
	public short y = 0;
	public short z = 0;

	public Vec4s(short _m, short _x, short _y, short _z) {
		m = _m;
		x = _x;
		y = _y;
		z = _z;
	}
}
