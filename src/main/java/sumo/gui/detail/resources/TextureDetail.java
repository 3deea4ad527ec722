/*
 * Builds a fixed-size detail panel for one texture resource. The constructor reads the texture's
 * size, filename, path and id into a labelled info area. It then calls addResourceFunctions, which
 * appends a second area whose reload and remove buttons act on the same texture through listeners.
 */
package sumo.gui.detail.resources;

import sumo.gui.Icons;
import sumo.gui.detail.DetailButtonPressedListener;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.gui.detail.Elements.DetailLabel;
import sumo.project.Project;
import sumo.resource.types.textureFile;

public class TextureDetail extends DetailEmpty implements DetailIF
{
	/**
	 * The texture shown here; both button listeners read this field when pressed, so they act on
	 * whatever it holds at that moment.
	 */
	textureFile txresource;        
	DetailButton reload; 
	
	@Override
	public void dispose()
	{		
	}
	
	public TextureDetail(textureFile tx)
	{		
		this.txresource=tx;
		setTitle(this,"texture: "+txresource.getTitle());
		setSize(300,300);	
		setLayout(null);
			
		
		Area areaInfos = new Area("infos",this,Area.LAYOUT_ONE);		
		// Labels are plain strings built once here, so a later reload does not change the size
		// shown in this panel.
		DetailLabel l = new DetailLabel("size: "+txresource.width+"x"+txresource.height);
		areaInfos.addLine(l);		
		DetailLabel l2 = new DetailLabel("filename: "+txresource.getFilename());
		areaInfos.addLine(l2);
		DetailLabel l3 = new DetailLabel("path: "+txresource.getPath());
		areaInfos.addLine(l3);
		DetailLabel l4 = new DetailLabel("glid: "+txresource.id);
		areaInfos.addLine(l4);
		
		addArea(areaInfos);
		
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
				txresource.reload();			
			}
		 });
			
		remove.addDetailButtonPressedListener(new DetailButtonPressedListener()
		 {
			public void pressed()
			{
				// Removal is keyed by the filename only, not by the path.
				Project.getProject().getResourceManager().removeResourceWhenNotUsed(txresource.getFilename());		
			}
		 });
			
		addArea(areaFunctions);
	}
}
