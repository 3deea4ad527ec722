package caldaTra.easing;

/**
 * Shapes the way from one key to the next. p runs from 0 at a key to 1 at the next key, and the
 * result is the share of the value change reached at p. The direction is the key's own: IN, OUT,
 * IN_OUT or NONE.
 */
public interface EasingIF {

	public static final int IN = 0;
	public static final int OUT = 1;
	public static final int IN_OUT = 2;
	public static final int NONE = 3;

	public float ease(float p, int direction);

}
