package caldaTra.easing;

/**
 * Step: the value stays at the key until the next key is reached, whatever the direction. Used for
 * integer values.
 */
public class None implements EasingIF {

	public float ease(float p, int direction) {
		return 0;
	}

}
