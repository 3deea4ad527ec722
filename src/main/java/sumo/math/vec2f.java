/*
 * A pair of floats set in the constructor and read back.
 */
package sumo.math;

public class vec2f {

	float x, y;

	public vec2f(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

}
