package sumo.app;

import sumo.project.Project;
import sumo.shader.ShaderPartProgram;
import sumo.v3d.Scene;
import sumo.v3d.loader.V3dloader;
import sumo.v3d.mesh.Mesh;
import sumo.v3d.mesh.MeshObject;

//***********************************************************************
/**
 * Prints the vertices and faces of the first mesh in /temp/test.v3d
 * as script arrays<br>
 *<br>
 * usage: v3d2json<br>
 * <br>
 * @param args
 */
//***********************************************************************
public class v3d2json 
{
	public static void main(String[] args) 
	{
		// setup project
		Project p = new Project();
		p.init();
		ShaderPartProgram.watchshaders=false;						// don't watch shader files for changes
		Project.setProject(p);
		
		V3dloader l = new V3dloader();
		Scene s = l.load("/temp/","test.v3d");
		// Only the first mesh of the first mesh object node is exported. This fails if the scene
		// has none.
		MeshObject mo = (MeshObject)s.getMeshObjectNodes().get(0);
		Mesh m = mo.meshes.get(0);
		
		// Vertex coordinates are scaled by 0.1, so x = 12.0 prints as 1.2. Face indices are
		// printed unscaled.
		float scale = 0.1f;
		
		String vertices = "vertices = [";
		for(int i=0;i<m.vertices.length;i++)
		{
			vertices += (m.vertices[i].x*scale)+","+(m.vertices[i].y*scale)+","+(m.vertices[i].z*scale)+",";
		}
		// Removes the comma added after the last value.
		vertices = vertices.substring(0,vertices.length()-1);
		vertices += "];";
		String faces = "faces = [";
		for(int i=0;i<m.faces.length;i++)
		{
			faces += (m.faces[i].x)+","+(m.faces[i].y)+","+(m.faces[i].z)+",";
		}
		faces = faces.substring(0,faces.length()-1);
		faces += "];";
		System.out.println(vertices);
		System.out.println(faces);
	}
}
