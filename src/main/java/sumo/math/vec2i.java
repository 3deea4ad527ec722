/*
 * A pair of ints; the no-argument constructor leaves both zero, and set replaces both.
 */
package sumo.math;

public class vec2i {

	int x, y;

	public vec2i() {
	}

	public vec2i(int x, int y) {
		set(x, y);
	}

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

}
