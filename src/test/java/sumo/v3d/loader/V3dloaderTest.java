/*
 * Builds small v3d files chunk by chunk in a little-endian buffer and loads them with V3dloader,
 * checking the mesh, material and light that come out. begin makes a fresh current project and
 * starts the buffer with a four-byte zero header. Each test then appends chunks through the chunk,
 * text and floats helpers, and load writes the bytes so far to test.v3d before reading it back.
 */
package sumo.v3d.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static sumo.plugins.LayerRender.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;

import sumo.project.Project;
import sumo.v3d.Light;
import sumo.v3d.Scene;
import sumo.v3d.material.Material;
import sumo.v3d.mesh.Mesh;
import sumo.v3d.mesh.MeshObject;

public class V3dloaderTest {

	/**
	 * A new project, a folder for the file, and the file begun with its header.
	 */
	static File begin() throws Exception {
		Project p = new Project();
		p.init();
		Project.setProject(p);
		// Each begin replaces the buffer, so a test's file holds only its own chunks.
		b = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0);
		return Files.createTempDirectory("v3d").toFile();
	}

	/**
	 * Writes the file as test.v3d into dir and loads it.
	 */
	static Scene load(File dir) throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(dir, "test.v3d"))) {
			// Only the bytes up to the buffer's position are written, so the file ends at the last
			// chunk rather than with the buffer's unused zero bytes.
			out.write(b.array(), 0, b.position());
		}
		return new V3dloader().load(dir.getPath() + "/", "test.v3d");
	}

	/**
	 * As v3d2json reads its file: a quad, its material with a diffuse map, and a light.
	 */
	@Test
	public void aV3dFileLoadsItsMeshMaterialAndLight() throws Exception {
		File dir = begin();
		new File(dir, "wall.png").createNewFile();

		chunk(0xc8, 4, 0);
		text(0xc9, "quad");
		// Four corners as x, y, z; the third, (10, 20, 0), is the vertex checked below.
		floats(0x12d, 0, 0, 0, 10, 0, 0, 10, 20, 0, 0, 20, 0);
		chunk(0x12e, 6, 16);
		// Eight shorts, 16 bytes, read as two faces of four: 1,0,1,2 and 1,0,2,3, the second
		// checked as material 1 with corners 0, 2 and 3.
		for (int i : new int[] { 1, 0, 1, 2, 1, 0, 2, 3 })
			b.putShort((short) i);
		chunk(0x12f, 2, 4);
		b.putInt(1);
		chunk(0x15e, 4, 0);
		chunk(0x12b, 4, 0);
		text(0x1c3, "lamp");
		floats(0x1c4, 0, 0, 50, 1);
		floats(0x1c5, 0.25f, 0.5f, 0.75f);
		chunk(0x1f3, 4, 0);
		chunk(0x258, 2, 4);
		b.putInt(1);
		text(0x259, "mat1_flat");
		floats(0x25a, 1, 0.5f, 0);
		floats(0x25b, 0.1f, 0.1f, 0.1f);
		floats(0x25c, 1, 1, 1);
		floats(0x263, 100);
		chunk(0x278, 4, 0);
		// The texture is given as a full path, and the checks below need wall.png registered with
		// the resource manager under this folder, its path ending in a slash.
		text(0x285, dir.getPath() + "/wall.png");
		chunk(0x294, 4, 0);
		chunk(0x2bb, 4, 0);
		chunk(0x2328, 4, 0);
		Scene s = load(dir);

		Mesh m = ((MeshObject) s.getMeshObjectNodes().get(0)).meshes.get(0);
		assertEquals(4, m.vertices.length);
		assertEquals(10, m.vertices[2].x, 0);
		assertEquals(20, m.vertices[2].y, 0);
		assertEquals(2, m.faces.length);
		assertEquals(1, m.faces[1].m);
		assertEquals(0, m.faces[1].x);
		assertEquals(2, m.faces[1].y);
		assertEquals(3, m.faces[1].z);

		Material mat = s.getMaterialByTitle("mat1_flat");
		assertSame(mat, m.materials.get(0));
		assertEquals(0.5f, mat.settings.colorDiffuse.y.getValue(), 0);
		assertEquals(100, mat.settings.selfillumination, 0);
		assertSame(Project.getProject().getResourceManager().getResourceByFileName("wall.png"), mat.settings.mapDiffuse.texture);
		assertEquals(dir.getPath() + "/", mat.settings.mapDiffuse.texture.getPath());

		Light l = s.getLight();
		assertEquals("lamp", l.getName());
		assertEquals(0.25f, l.colorDiffuse.x.getValue(), 0);
		assertEquals(0.5f, l.colorDiffuse.y.getValue(), 0);
		assertEquals(0.75f, l.colorDiffuse.z.getValue(), 0);
	}

	/**
	 * A bump map after the diffuse map leaves the diffuse map its own picture.
	 */
	@Test
	public void aBumpMapLeavesTheDiffuseMapItsPicture() throws Exception {
		File dir = begin();
		new File(dir, "wall.png").createNewFile();
		new File(dir, "bumps.png").createNewFile();

		chunk(0x258, 2, 4);
		b.putInt(1);
		text(0x259, "mat1_flat");
		chunk(0x278, 4, 0);
		text(0x285, dir.getPath() + "/wall.png");
		chunk(0x294, 4, 0);
		chunk(0x27f, 4, 0);
		text(0x285, dir.getPath() + "/bumps.png");
		chunk(0x294, 4, 0);
		chunk(0x2bb, 4, 0);
		chunk(0x2328, 4, 0);
		Scene s = load(dir);

		assertSame(Project.getProject().getResourceManager().getResourceByFileName("wall.png"), s.getMaterialByTitle("mat1_flat").settings.mapDiffuse.texture);
	}

	/**
	 * A file that ends without its eof chunk loads the chunks it has.
	 */
	@Test(timeout = 20000)
	public void aFileWithoutItsEofChunkLoadsItsChunks() throws Exception {
		File dir = begin();

		chunk(0xc8, 4, 0);
		text(0xc9, "quad");
		floats(0x12d, 0, 0, 0, 10, 0, 0, 10, 20, 0);
		chunk(0x12e, 6, 8);
		for (int i : new int[] { 1, 0, 1, 2 })
			b.putShort((short) i);
		// Unlike the other tests, the chunks stop here without the closing 0x2328 chunk; the
		// timeout turns a loader that keeps reading past the end into a failure instead of a hang.
		chunk(0x15e, 4, 0);
		chunk(0x12b, 4, 0);
		Scene s = load(dir);

		assertEquals(1, s.getNumMeshes());
		assertEquals("quad", s.getMeshObjectNodes().get(0).getName());
	}
}
