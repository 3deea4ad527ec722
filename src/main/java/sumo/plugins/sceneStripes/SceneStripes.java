/*
 * Draws a scene's mesh vertices as a wireframe height field. When the resource keys change, the
 * listener fetches the loaded Scene into s and rebuilds the plugin panel. render then gathers
 * vertex positions offset by each mesh object's position, finds their bounding box, samples a 30
 * by 20 height map over its x-y extent, and draws one line strip per x column under the scene
 * camera. Nothing is drawn while s is null.
 */
package sumo.plugins.sceneStripes;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.Plugin;
import sumo.resource.types.v3d;
import sumo.v3d.NodeIF;
import sumo.v3d.Scene;
import sumo.v3d.math.Vec3f;
import sumo.v3d.mesh.Mesh;
import sumo.v3d.mesh.MeshObject;

public class SceneStripes extends Plugin {

	Scene s;
	public KeyframedResource scene;
	
	@Override
	public void init() {
		scene.setResource(new v3d());
		scene.addKeysChangedListener(
			        new KeyFramesChangedListener() {
					
						@Override
						public void keysChanged(KeyFramedIF keyframed) {
							
							s = ((v3d)scene.getResource()).getScene();
							
							getAbstractLine().rebuildPluginPanel();
						}
					});
	}

	
	@Override
	public void render() {
		//ok render on the fly the points of all scene scene objects into vec3f array
		ArrayList<Vec3f> points = new ArrayList<Vec3f>();
		
		
		
		if (s!=null) {
			List<NodeIF> nodes = s.rootnode.getChilds(NodeIF.NODETYPE_MESHOBJECT);
			for ( NodeIF node : nodes) {
				MeshObject obj = (MeshObject) node;
				// Only the first mesh of each object adds points.
				Mesh m = obj.meshes.get(0);
				if (m!=null && m.vertices!=null)
				for (int i=0;i<m.vertices.length;i++) {
					
					// An animated position takes its current tweened values; otherwise the static
					// pos is added.
					if (obj.posAnim != null)
						points.add(new Vec3f(
								m.vertices[i].x + obj.posAnim.x.getValue(), 
								m.vertices[i].y + obj.posAnim.y.getValue(),
								m.vertices[i].z + obj.posAnim.z.getValue()));
					else
						points.add(new Vec3f(
								m.vertices[i].x + obj.pos.x, 
								m.vertices[i].y + obj.pos.y,
								m.vertices[i].z + obj.pos.z));
				}
				
			}
			
			
			
			
			
			// Starting max at the lowest float and min at the highest lets the first point set
			// both bounds.
			Vec3f max = new Vec3f(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
			Vec3f min = new Vec3f(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
			
			for (Vec3f p : points) {
				p.glVertex();
				
				if (p.x> max.x)
					max.x = p.x;
				
				if (p.y> max.y)
					max.y = p.y;
				if (p.z> max.z)
					max.z = p.z;

				
				if (p.x< min.x)
					min.x = p.x;
				
				if (p.y< min.y)
					min.y = p.y;
				if (p.z< min.z)
					min.z = p.z;
				
			}
			// ok build a heighmap array
			int width = 30;
			int height = 20;
			float widthx = (max.x-min.x);
			float widthy = (max.y-min.y);
			float widthz = (max.z-min.z);
			
			// For x from -3 to 3, widthx is 6 and stepx is 0.2.
			float stepx = widthx/width;
			float stepy = widthy/height;
			
			// There are 30 by 20 cells from min on, indexed x + y*width.
			float heightmap[] = new float[width*height];
			for (int x=0;x<width;x++) {
				for (int y=0;y<height;y++) {
					//each cell takes the z of the last point that falls inside it
					heightmap[x+y*width]= min.z+widthz/2;
					for (Vec3f p : points) {
						// The strict bounds mean a point lying exactly on a cell edge, including
						// min and max, lands in no cell.
						if ((p.x > min.x+x*stepx) && (p.x<min.x+x*stepx+stepx) &&

							(p.y > min.y+y*stepy) && (p.y<min.y+y*stepy+stepy)
								) 
								heightmap[x+y*width] = p.z;
					}
				}
			}
			
			// The view is reset and the scene camera applied so the strips line up with the
			// scene's space.
			GL11.glLoadIdentity();
			s.getCam().render(0);
			// Each column is one strip through its 20 y samples, with height scaled by 1.1, so 2
			// is drawn at z 2.2.
			for (int x=0;x<width;x++) {
				GL11.glLineWidth(2.0f);
				GL11.glBegin(GL11.GL_LINE_STRIP);
				GL11.glLineWidth(2.0f);
				for (int y=0;y<height;y++) {
					GL11.glVertex3f(min.x+x*stepx,min.y+y*stepy, heightmap[x+y*width]*1.1f);
				}
				GL11.glEnd();
			}
			
		}
		
		
	}
	
	@Override
	public String getAuthor() {
		return "author_two";
	}

	@Override
	public float getVersion() {
		return 0;
	}

	@Override
	public String getName() {
		return "cube";
	}

	@Override
	public void saveXML(Element root) {
		
	}

	@Override
	public void loadXML(Element root) {
		
	}

}
