package sumo.v3d.loader;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import sumo.project.Project;
import sumo.v3d.Scene;
import sumo.v3d.mesh.Mesh;
import sumo.v3d.mesh.MeshObject;

public class OBJLoaderTest {

	static Mesh load(String obj) throws Exception {
		Project p = new Project();
		p.init();
		Project.setProject(p);
		File dir = Files.createTempDirectory("obj").toFile();
		Files.write(new File(dir, "m.obj").toPath(), obj.getBytes());
		Scene s = new OBJLoader().load(dir.getPath() + "/", "m.obj");
		return ((MeshObject) s.getMeshObjectNodes().get(0)).meshes.get(0);
	}

	/**
	 * Triangles in the slash form (position/texture/normal) load, each by its positions.
	 */
	@Test
	public void slashTrianglesLoad() throws Exception {
		Mesh m = load("v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nvt 0 0\nvn 0 0 1\nf 1/1/1 2/1/1 3/1/1\nf 1/1/1 3/1/1 4/1/1\n");
		assertEquals(2, m.faces.length);
		assertEquals(3, m.faces[0].x);
		assertEquals(1, m.faces[0].z);
		assertEquals(4, m.faces[1].x);
	}

	/**
	 * A quad of four indices loads as two triangles that cover it.
	 */
	@Test
	public void aQuadLoadsAsTwoTriangles() throws Exception {
		Mesh m = load("v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nf 1 2 3 4\n");
		assertEquals(2, m.faces.length);
		assertEquals(1, m.faces[1].x);
		assertEquals(3, m.faces[1].y);
		assertEquals(4, m.faces[1].z);
	}

	/**
	 * Each corner gets the face normal, the cross product of the face's two edges from its first
	 * corner (z is flipped on loading).
	 */
	@Test
	public void aTriangleGetsItsFaceNormal() throws Exception {
		Mesh m = load("v 0 0 0\nv 1 0 0\nv 0 0 1\nf 1 2 3\n");
		for (int i = 0; i < 3; i++) {
			assertEquals(0, m.normals[i].x, 0);
			assertEquals(1, m.normals[i].y, 0);
			assertEquals(0, m.normals[i].z, 0);
		}
	}
}
