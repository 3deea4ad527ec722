package sumo.resource;

/**
 * Called by a resource after it has been loaded again.
 */
public interface ResourceReloadedListener {
	public void wasReloaded();
}
