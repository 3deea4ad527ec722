/*
 * Callback that ResourceManager calls after resources are added, removed, loaded or read from XML.
 */
package sumo.resource;

public interface ResourcesChangedEvent {
	public void resourcesChanged();
}
