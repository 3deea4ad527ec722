/*
 * A mutable holder of one int in a public field, set by the constructor.
 */
package sumo.v3d.math;

public class Vec1i {
	public int x = 0;

	public Vec1i(int _x) {
		x = _x;
	}
}
