/*
 * Callback that a SumoTab calls, passing itself, when the mouse is pressed on it.
 */
package sumo.gui.sumoComponents.tab;

public interface tabClickedListener{
	public void clicked(SumoTab c);
}
