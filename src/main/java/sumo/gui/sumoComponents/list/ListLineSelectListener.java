/*
 * Callback that receives the selectable row that was just pressed.
 */
package sumo.gui.sumoComponents.list;

public interface ListLineSelectListener {
	public void selected(ListLine me);
}
