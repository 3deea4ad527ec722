/*
 * Builds the start panel of the detail menu: four buttons split over a settings area and a
 * framedump area. When pressed, each button replaces the project's detail-menu panel with a newly
 * made settings or render panel.
 */
package sumo.gui.detailMenu;

import sumo.gui.Icons;
import sumo.gui.detail.DetailButtonPressedListener;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.project.Project;

public class DefaultDetail extends DetailEmpty implements DetailIF
{		
	
	public DefaultDetail()
	{
		
		setTitle(this, "welcome...", true);
		setSize(275, 300);		
		setLayout(null);
	
		DetailButton settings = new DetailButton(Icons.ICON_NONE,"sumo settings");
		DetailButton prjsettings = new DetailButton(Icons.ICON_NONE,"project settings");
		DetailButton midisettings = new DetailButton(Icons.ICON_NONE,"midi settings");
		DetailButton render = new DetailButton(Icons.ICON_NONE,"render to images");
		
		Area area = new Area("settings",this,Area.LAYOUT_ONE);
		area.addLine(settings);
        area.addLine(prjsettings);
        area.addLine(midisettings);
		addArea(area);
		
		// Areas are added in order, the settings area first, then the framedump area holding only
		// the render button.
		Area area2 = new Area("framedump",this,Area.LAYOUT_ONE);
		area2.addLine(render);
		addArea(area2);
        
        
		// The listeners are attached after the areas are added, which works because the areas hold
		// these same button objects; each press builds a new panel object, so every visit starts
		// from a fresh instance.
		render.addDetailButtonPressedListener(new DetailButtonPressedListener()
		{public void pressed()
		{
			Project.getProject().setDetailMenuPanel(new RendererDetail());			
		}});
		     
	    settings.addDetailButtonPressedListener(new DetailButtonPressedListener()
        {public void pressed()
        {
            Project.getProject().setDetailMenuPanel(new SumoSettings());            
        }});
	     
	    prjsettings.addDetailButtonPressedListener(new DetailButtonPressedListener()
        {public void pressed()
        {
            Project.getProject().setDetailMenuPanel(new ProjectDetail());            
        }});
		
	    midisettings.addDetailButtonPressedListener(new DetailButtonPressedListener()
        {public void pressed()
        {
            Project.getProject().setDetailMenuPanel(new MidiSettings());            
        }});
	}
	
	/**
	 * This panel holds nothing of its own to release.
	 */
	@Override
	public void dispose()
	{	
	}	
}
