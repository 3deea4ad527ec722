/*
 * Callback told which keyed variable had its keys change.
 */
package sumo.keyframing;

public interface KeyFramesChangedListener {

	public void keysChanged(KeyFramedIF keyframed);

}
