/*
 * Defines what a row in the line list offers: its Swing component and fold and visibility buttons,
 * its parameter controller and keyframe panel, its height, selection and repainting. BasicLine
 * implements it.
 */
package sumo.gui.lines;

import javax.swing.JPanel;

import sumo.gui.Button;
import sumo.gui.lineTypeElements.guiLineTypeIF;
import sumo.gui.timing.KeyFramePanelIF;

public interface LineIF
	{

	// region standard components
	//--------------------------------------------------------------------------------------------------------------------

	public JPanel getComponent();
	
	public Button getButtonMinimize();
	
	/**
	 * In BasicLine this returns null for rows that are not plugin titles.
	 */
	public Button getButtonVisible();

	//--------------------------------------------------------------------------------------------------------------------
	// end region standard components
	// region parameter controller
	//--------------------------------------------------------------------------------------------------------------------
	
	public guiLineTypeIF getValueControler ();
	
	/**
	 * In BasicLine this also adds the controller's component to the row.
	 */
	public void setValueControler (guiLineTypeIF controller);
	
	//--------------------------------------------------------------------------------------------------------------------
	// end region parameter controller
	// region keyframe panel
	//--------------------------------------------------------------------------------------------------------------------

	public KeyFramePanelIF setKeyFramePanel (KeyFramePanelIF panel);
	
	//--------------------------------------------------------------------------------------------------------------------
	// end region keyframe panel
	// region various
	//--------------------------------------------------------------------------------------------------------------------

	public void repaintValueController ();
	
	/**
	 * Marks the row as selected or not and repaints it.
	 */
	public void setSelectedR (boolean isSelected);

	public KeyFramePanelIF getKeyFramePanel();


	public int getLineHeight();

	public void setLineHeight(int height);

	/**
	 * Cycles the row height among a fixed set of values.
	 */
	public void resize();
	
	public void refresh ();
	
	//--------------------------------------------------------------------------------------------------------------------
	// end region various
	
	}
