/*
 * Builds a detail panel for one resource: the title joins its type description and title, an info
 * area lists filename, path and info, and a second area offers reload and remove buttons. The
 * constructor stores the resource before building anything, and both button listeners read that
 * field when pressed.
 */
package sumo.gui.detail;

import sumo.gui.Icons;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.gui.detail.Elements.DetailLabel;
import sumo.project.Project;
import sumo.resource.resourceIF;

/**
 * Detail panel for any resource type without a panel of its own: a read-only info block plus
 * reload and remove actions.
 */
public class DefaultResourceDetail extends DetailEmpty implements DetailIF
{
	resourceIF resource;
	
	@Override
	public void dispose()
	{		
	}
	
	public DefaultResourceDetail(resourceIF r)
	{		
		this.resource=r;
		setTitle(this,resource.getTypeDescr()+": "+resource.getTitle());
		setSize(300,300);	
		setLayout(null);
		
		Area areaInfos = new Area("infos",this,Area.LAYOUT_ONE);		
		DetailLabel l = new DetailLabel("filename: "+resource.getFilename());
		areaInfos.addLine(l);
		DetailLabel l2 = new DetailLabel("path: "+resource.getPath());
		areaInfos.addLine(l2);
		DetailLabel l3 = new DetailLabel("info: "+resource.getInfo());
		areaInfos.addLine(l3);
		
		addArea(areaInfos);
		
		// Called last because it reads the resource field set above; it adds the function area
		// after the info area.
		addResourceFunctions();
	}
	
	public void addResourceFunctions()
	{	
		Area areaFunctions = new Area("resource functions",this,Area.LAYOUT_ONE);		
		DetailButton reload = new DetailButton(Icons.ICON_REFRESH,"reload");
		DetailButton remove = new DetailButton(Icons.ICON_TRASH,"remove");
		areaFunctions.addLine(reload);
		areaFunctions.addLine(remove);
		
		reload.addDetailButtonPressedListener(new DetailButtonPressedListener()
		 {
			public void pressed()
			{
				// Reload acts on the resource object itself.
				resource.reload();			
			}
		 });
			
		remove.addDetailButtonPressedListener(new DetailButtonPressedListener()
		 {
			public void pressed()
			{
				// Removal is requested from the project's resource manager by filename, so the
				// manager decides whether the resource goes.
				Project.getProject().getResourceManager().removeResourceWhenNotUsed(resource.getFilename());		
			}
		 });
			
		addArea(areaFunctions);
	}
}
