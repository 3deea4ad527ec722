package sumo.keyframing;

/**
 * A plugin variable keyed over time, other than a Tweener.
 */
public interface KeyFramedIF {

	public String getName();

	/**
	 * Whatever object the owner attached to this variable, or null.
	 */
	public Object getData();

}
