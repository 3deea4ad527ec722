/*
 * Parses a text OBJ file, using only "v" and "f" lines, into one mesh and builds a scene around
 * it. Vertex positions and face indices are gathered into lists, then copied into flat arrays for
 * the mesh, whose normals are computed from them. The per-axis extent found while copying places
 * eleven cameras and one light. A single white material with id 1 is shared through the scene's
 * material list, and the root node's children are sorted last.
 */
package sumo.v3d.loader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import sumo.logger.Logger;
import sumo.util.stopwatch;
import sumo.v3d.Camera;
import sumo.v3d.Light;
import sumo.v3d.Scene;
import sumo.v3d.material.Material;
import sumo.v3d.math.Vec1i;
import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec4s;
import sumo.v3d.mesh.Mesh;
import sumo.v3d.mesh.MeshObject;

public class OBJLoader {

	public Scene load(String path,String filename) {
		stopwatch timer=new stopwatch("obj loading time");
		
		
		Scene myscene = new Scene();

		try {
			File file = new File(path+filename);
			BufferedReader br = new BufferedReader(new FileReader(file));
			String s="";
			ArrayList<Vec3f> verts=new ArrayList<Vec3f>();
			ArrayList<Vec4s> faces=new ArrayList<Vec4s>();
			
			// Placeholder at index 0, because OBJ indices start at 1; index 1 then refers to the
			// first "v" line.
			verts.add(new Vec3f(0,0,0));
			
			
			while((s=br.readLine())!=null)
			{
				String[] ss=s.split(" ");
				
				// An empty line splits to one empty token, so it takes the "unknown" branch.
				if(ss.length>0)
				{
					if(ss[0].equals("v"))
					{
						verts.add(new Vec3f(Float.parseFloat( ss[1]),Float.parseFloat(ss[2]),Float.parseFloat(ss[3])));
					}
					else if(ss[0].equals("f"))
					{
						// A face is a triangle or a quad; of the slash form only the position index is
						// kept. Indices above 32767 throw in parseShort.
						if(ss[1].contains("/"))
						{
							// "f 1/1 2/2 3/3 4/4" gives the triangles (3,2,1) and (1,4,3).
							String[] sss1=ss[1].split("/");
							String[] sss2=ss[2].split("/");
							String[] sss3=ss[3].split("/");
														
							// split the quad into two triangles
							faces.add(new Vec4s((short)1,Short.parseShort(sss3[0]),Short.parseShort(sss2[0]),Short.parseShort(sss1[0])));							
							if(ss.length>4)
							{
								String[] sss4=ss[4].split("/");
								faces.add(new Vec4s((short)1,Short.parseShort(sss1[0]),Short.parseShort(sss4[0]),Short.parseShort(sss3[0])));
							}
						}
						else
						{
							// "f 1 2 3 4" gives the triangles (1,2,3) and (1,3,4).
							faces.add(new Vec4s((short)1,Short.parseShort(ss[1]),Short.parseShort(ss[2]),Short.parseShort(ss[3])));
							if(ss.length>4)
								faces.add(new Vec4s((short)1,Short.parseShort(ss[1]),Short.parseShort(ss[3]),Short.parseShort(ss[4])));
						}
							
					}
					else
					{
						System.out.println("unknown");
					}
				}
			}
			
			
			Vec3f max=new Vec3f();

			Mesh m = new Mesh();
			// The placeholder is copied too, so face indices still address the right vertex.
			float[] f = new float[verts.size() * 3];
			for (int i = 0; i < f.length/3; i++) {
				// max holds a per-axis extent used only to place the cameras and the light.
				if(Math.abs(verts.get(i).x)>max.x)max.x=verts.get(i).x;			
				if(Math.abs(verts.get(i).y)>max.y)max.y=verts.get(i).y;			
				if(Math.abs(verts.get(i).z)>max.z)max.z=verts.get(i).z;			
				f[i * 3] = verts.get(i).x;
				f[i * 3 + 1] = verts.get(i).y;
				f[i * 3 + 2] = -1.0f*verts.get(i).z;
			}
			m.setVertices(f);
			
			
			System.out.println(verts.size()+" verts");
			System.out.println(faces.size()+" faces");
			

			// Four shorts per face: a leading 1, then the three vertex indices.
			short[] fa = new short[faces.size()*4];

			for (int i = 0; i < faces.size(); i++) {
				fa[i*4+0]=1;
				fa[i*4+1] = faces.get(i).x;
				fa[i*4+2] = faces.get(i).y;
				fa[i*4+3] = faces.get(i).z;
			}
			m.setFaces(fa);
			for(int i=0;i<fa.length;i++)
				System.out.println(fa[i]+"");
			m.calcNormals();

			MeshObject tempMeshObject = new MeshObject();
			tempMeshObject.addMesh(m);
			myscene.rootnode.addChild(tempMeshObject);

			Camera c = new Camera();
			// verts.get(0) is the placeholder, so every camera aims at the origin, with its eye at
			// twice max.
			c.target.x.setValue(verts.get(0).x);
			c.target.y.setValue(verts.get(0).y);
			c.target.z.setValue(verts.get(0).z);
			c.eye.x.setValue(max.x*2);
			c.eye.y.setValue(max.y*2);
			c.eye.z.setValue(max.z*2);
			myscene.rootnode.addChild(c);
			for(int i=0;i<10;i++){			
				c = new Camera();
				c.target.x.setValue(verts.get(0).x);
				c.target.y.setValue(verts.get(0).y);
				c.target.z.setValue(verts.get(0).z);
				// Each random eye lies between 0 and 5 × max on each axis.
				c.eye.x.setValue((float)Math.random()*max.x*5);
				c.eye.y.setValue((float)Math.random()*max.y*5);
				c.eye.z.setValue((float)Math.random()*max.z*5);
				myscene.rootnode.addChild(c);
			}


			// Material
			Material ma = new Material();
			// This id matches the Vec1i(1) the mesh lists as its material ID.
			ma.id = 1;
			ma.settings.setDiffuse(new float[] { 1f, 1f, 1f });
			ma.settings.setAmbient(new float[]{1f,1f,1f});
			ma.settings.setSpecular(new float[]{1f,1f,1f});
			ma.settings.wireframe=false;
			myscene.materials.add(ma);
			m.materialIDs = new ArrayList<Vec1i>();
			m.materialIDs.add(new Vec1i(1));
			// The mesh holds the scene's own material list, so it sees materials added there
			// later.
			m.materials = myscene.materials;

			// Creating Light
			Light l = new Light();
			l.colorDiffuseFB.put(new float[] { 1.0f, 1.0f, 1.0f }).rewind();

			// The light sits at 21 × max, well outside the camera positions.
			l.pos.put(new float[] { max.x*21, max.y*21, max.z*21 }).rewind();
			myscene.rootnode.addChild(l);

			// Sorting
			myscene.rootnode.sortChilds();
		} catch (Exception e) {
			// A missing file, a bad number or a missing token ends parsing here, so the scene is
			// returned without the mesh, cameras or light.
			Logger.log(getClass(), e);
		}

		// Reached on both paths, so the timer stops even after a failure.
		timer.stop();
		return myscene;
	}

}
