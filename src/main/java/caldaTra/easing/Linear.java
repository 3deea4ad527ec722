package caldaTra.easing;

/**
 * Straight line between two keys, whatever the direction.
 */
public class Linear implements EasingIF {

	public float ease(float p, int direction) {
		return p;
	}

}
