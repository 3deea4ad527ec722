/*
 * Contract for detail panels: expose the component, dispose, track windowed state and relayout.
 */
package sumo.gui.detail;

import java.awt.Component;

public interface DetailIF {

	public Component getJPanel();
	
	public void dispose();
	
	public void setIsWindowed(boolean b);
	public boolean isWindowed();
		
	public void reposition();
	
	
}
