/*
 * A mutable pair of floats in public fields, both set by the constructor.
 */
package sumo.v3d.math;

public class Vec2f {
	public float x = 0.0f;
	public float y = 0.0f;

	public Vec2f(float _x, float _y) {
		x = _x;
		y = _y;
	}
}
