/*
 * Builds a fixed-size detail panel for one v3d scene resource. The constructor lists its filename
 * and path, then counts taken from its scene: animation length, nodes, materials, cameras, lights,
 * meshes and shapes. addResourceFunctions then appends reload, remove and view buttons whose
 * listeners act on the stored resource. Every count is read once while the panel is built, so the
 * labels keep those values after a reload.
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
import sumo.resource.types.v3d;
import sumo.v3d.simpleview.v3dsimpleview;

public class V3DDetail  extends DetailEmpty implements DetailIF
{
	/**
	 * Read by all three button listeners at the moment they are pressed.
	 */
	v3d v3dresource;        
	DetailButton reload; 
	DetailButton detail;
	
	@Override
	public void dispose()
	{		
	}
	
	public V3DDetail(v3d v)
	{	
		this.v3dresource=v;
		
		setTitle(this,"v3d: "+v3dresource.getTitle());
		setSize(300,300);	
		setLayout(null);
		
		Area areaInfos = new Area("infos",this,Area.LAYOUT_ONE);		
		DetailLabel l2 = new DetailLabel("filename: "+v3dresource.getFilename());
		areaInfos.addLine(l2);
		DetailLabel l3 = new DetailLabel("path: "+v3dresource.getPath());
		areaInfos.addLine(l3);
		
		// getScene() must return a non-null scene here, since each label dereferences it; it is
		// called again for every label rather than held once.
		DetailLabel l4 = new DetailLabel("animlength: "+v3dresource.getScene().animLength+"s");
		areaInfos.addLine(l4);
		DetailLabel l5 = new DetailLabel("nodes: "+v3dresource.getScene().getNumNodes()+" nodes");
		areaInfos.addLine(l5);
		// The leading empty string turns the material count into text for the label.
		DetailLabel l6 = new DetailLabel(""+v3dresource.getScene().materials.size()+" materials");
		areaInfos.addLine(l6);
		DetailLabel l7 = new DetailLabel(v3dresource.getScene().getNumCameras()+" cameras");
		areaInfos.addLine(l7);
		DetailLabel l8 = new DetailLabel(v3dresource.getScene().getNumLights()+" lights");
		areaInfos.addLine(l8);
		DetailLabel l9 = new DetailLabel(v3dresource.getScene().getNumMeshes()+" meshobjects");
		areaInfos.addLine(l9);
		DetailLabel l11 = new DetailLabel(v3dresource.getScene().getNumShapes()+" shapes");
		areaInfos.addLine(l11);
		
		
		addArea(areaInfos);
		
		addResourceFunctions();
	}
	
		
	public void addResourceFunctions()
	{	
		Area areaFunctions = new Area("resource functions",this,Area.LAYOUT_ONE);		
		DetailButton reload = new DetailButton(Icons.ICON_REFRESH,"reload");
		
		DetailButton remove = new DetailButton(Icons.ICON_TRASH,"remove");
		DetailButton view = new DetailButton(Icons.ICON_TRASH,"view data");
		areaFunctions.addLine(reload);
		areaFunctions.addLine(remove);
		areaFunctions.addLine(view);
		
			
		reload.addDetailButtonPressedListener(new DetailButtonPressedListener()
		 {
			public void pressed()
			{
				v3dresource.reload();			
			}
		 });
			
		remove.addDetailButtonPressedListener(new DetailButtonPressedListener()
		 {
			public void pressed()
			{
				// Removal is keyed by the filename only, not by the path.
				Project.getProject().getResourceManager().removeResourceWhenNotUsed(v3dresource.getFilename());		
			}
		 });
		
		view.addDetailButtonPressedListener(new DetailButtonPressedListener()
		 {
			public void pressed()
			{				
				v3dsimpleview simpleview=new v3dsimpleview(false);
				// Path and filename are joined with no separator, so getPath must already end in
				// one for the result to name the file; for example, path "models/" and filename
				// "a.v3d" give "models/a.v3d".
				simpleview.setFilename(v3dresource.getPath()+""+v3dresource.getFilename());				
				v3dsimpleview.readV3D();			
			}
		 });
			
		addArea(areaFunctions);
	}
}
