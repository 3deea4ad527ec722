package sumo.gui.lineTypeElements;

import java.awt.Component;

import sumo.gui.AbstractLine;
import sumo.gui.ScenePanel;
import sumo.gui.timing.KeyFramePanelIF;

import caldaTra.Tweener;

/**
 * Value control shown in a timeline row, together with the keyframe panel it brings along.
 */
public interface guiLineTypeIF {

	public Component getComponent();
	
	/**
	 * The Tweener behind the control, or null for values that are not Tweeners.
	 */
	public Tweener getKeyframed();
	
	public KeyFramePanelIF getKeyFramePanel(ScenePanel p);
	
	public boolean isKeyframeAble();
	public boolean isKeyFramed();
	public void setIsKeyFramed(boolean b);
	
	public void setAbstractLine(AbstractLine al);
	
	public void setEnableDisableSwitch(boolean enabledisable);
	public boolean getEnableDisableSwitch();
	
}
