package sumo.gui.detail;

import java.io.File;
import java.util.Arrays;

import sumo.gui.Icons;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.resource.types.sShader;
import sumo.shader.ShaderPartProgram;

/**
 * Detail panel for one shader resource: a row per part of the shader, in shader order, and a
 * button per part file in shader/parts/ that appends that part.
 */
public class ShaderDetail extends DetailEmpty implements DetailIF
{
	public sShader shader;
	Area areaParts;
	Area areaAdd;
	
	@Override
	public void dispose()
	{		
	}
	
	public ShaderDetail(sShader s)
	{
		this.shader=s;
		setTitle(this,"shader: "+shader.getTitle());
		setSize(300,300);	
		setLayout(null);
		
		// Free layout and no layout manager: the part rows keep the positions rebuildParts gives
		// them.
		areaParts = new Area("parts",this,Area.LAYOUT_FREE);
		areaParts.setLayout(null);
		addArea(areaParts);
		
		areaAdd = new Area("add part",this,Area.LAYOUT_ONE);
		String[] files = new File("shader/parts/").list();
		if (files != null)
		{
			Arrays.sort(files);
			for (String f : files)
			{
				if (!f.endsWith(".xml")) continue;
				final String name = f.substring(0, f.length()-4);
				DetailButton b = new DetailButton(Icons.ICON_NONE, name);
				b.addDetailButtonPressedListener(new DetailButtonPressedListener()
				{public void pressed()
				{
					shader.getSumoShader().addPart(name);
					shader.recompile();
					rebuildParts();
				}});
				areaAdd.addLine(b);
			}
		}
		addArea(areaAdd);
		
		rebuildParts();
	}
	
	/**
	 * Builds the part rows again from the shader, e.g. after a part was moved or deleted.
	 */
	public void rebuildParts()
	{
		areaParts.removeAll();
		
		int posy = 25;
		for (ShaderPartProgram part : shader.getSumoShader().getProgramms())
		{
			ShaderDetailPart p = new ShaderDetailPart(part,this);
			p.setPos(10,posy);
			areaParts.add(p);
			posy += p.getHeight()+5;
		}
		
		areaParts.setAreaHeight(posy+8);
		setHeight(30+posy+8+areaAdd.getHeight());
		reposition();
		revalidate();
		repaint();
	}
}
