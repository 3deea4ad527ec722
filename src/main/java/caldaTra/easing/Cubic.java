package caldaTra.easing;

/**
 * Cubic curve: IN starts slow, OUT ends slow, IN_OUT does both. NONE leaves the way straight.
 */
public class Cubic implements EasingIF {

	public float ease(float p, int direction) {
		switch (direction) {
		case IN:
			return p * p * p;
		case OUT:
			float q = 1 - p;
			return 1 - q * q * q;
		case IN_OUT:
			if (p < 0.5f)
				return 4 * p * p * p;
			float r = 2 - 2 * p;
			return 1 - r * r * r / 2;
		default:
			return p;
		}
	}

}
