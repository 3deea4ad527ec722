package sumo.v3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.Pbuffer;
import org.lwjgl.opengl.PixelFormat;

import sumo.project.Project;
import sumo.shader.ShaderPartProgram;
import sumo.v3d.loader.OBJLoader;
import sumo.v3d.mesh.Mesh;
import sumo.v3d.mesh.MeshObject;

public class SceneTest {

	/**
	 * An .obj has no light data: the scene lights it with the light the loader makes.
	 */
	@Test
	public void anObjSceneRendersLitByTheLoadersLight() throws Exception {
		Project p = new Project();
		p.init();
		Project.setProject(p);
		ShaderPartProgram.watchshaders = false;
		Pbuffer context = new Pbuffer(32, 32, new PixelFormat(8, 8, 8), null);
		context.makeCurrent();
		File dir = Files.createTempDirectory("obj").toFile();
		Files.write(new File(dir, "box.obj").toPath(), ("v -1 -1 -1\nv 1 -1 -1\nv 1 1 -1\nv -1 1 -1\n"
				+ "v -1 -1 1\nv 1 -1 1\nv 1 1 1\nv -1 1 1\nf 5 6 7\nf 5 7 8\nf 2 3 7\nf 2 7 6\nf 3 4 8\nf 3 8 7\n").getBytes());

		Scene s = new OBJLoader().load(dir.getPath() + "/", "box.obj");
		s.setCam(0);
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glClearColor(0, 0, 0, 1);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		s.render(0);

		ByteBuffer px = BufferUtils.createByteBuffer(4);
		GL11.glReadPixels(16, 16, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, px);
		assertTrue((px.get(0) & 0xff) > 0);
		context.destroy();
	}

	/**
	 * Children render ordered by getOrder, e.g. transparent (199) and "_last" (200) objects after
	 * the rest, however many children there are.
	 */
	@Test
	public void manyChildrenSortByTheirOrder() {
		Node root = new Node();
		for (int i = 0; i < 40; i++) {
			Node n = new Node();
			n.setOrder(i % 3 * 100);
			root.addChild(n);
		}
		root.sortChilds();
		for (int i = 0; i < 40; i++)
			assertEquals(i < 14 ? 0 : i < 27 ? 100 : 200, root.childs.get(i).getOrder());
	}

	/**
	 * Before a camera is chosen, the scene has no current camera.
	 */
	@Test
	public void aSceneWithoutAChosenCameraHasNone() {
		assertNull(new Scene().getCam());
	}

	/**
	 * An object's box takes every mesh with vertices, placed at the object's position, even after
	 * an empty mesh; the boxes' drawing can be switched on and off again.
	 */
	@Test
	public void boundingBoxesSpanEveryMeshAfterAnEmptyOne() {
		Scene s = new Scene();
		MeshObject o = new MeshObject();
		o.pos.x = 5;
		Mesh empty = new Mesh();
		empty.setVertices(new float[0]);
		Mesh m = new Mesh();
		m.setVertices(new float[] { -1, 0, 0, 2, 3, 0 });
		o.addMesh(empty);
		o.addMesh(m);
		s.addChild(o);

		s.createBoundingBoxesAA();
		assertEquals(4, o.getBoundingBoxAA().minx, 0);
		assertEquals(7, o.getBoundingBoxAA().maxx, 0);
		assertEquals(3, o.getBoundingBoxAA().maxy, 0);

		s.renderAllBoundingBoxes(true);
		s.renderAllBoundingBoxes(false);
		assertFalse(o.renderBoundingBox);
	}
}
