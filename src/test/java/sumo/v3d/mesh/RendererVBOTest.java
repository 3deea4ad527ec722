/*
 * Renders one small animated mesh with RendererVBO in an offscreen Pbuffer context. It checks that
 * each material keeps its own buffer and that rendering at later times registers no extra VBOs.
 */
package sumo.v3d.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;
import org.lwjgl.opengl.Pbuffer;
import org.lwjgl.opengl.PixelFormat;

import sumo.project.Project;
import sumo.v3d.material.Material;

public class RendererVBOTest {

	/**
	 * An animated mesh of two materials keeps each material's faces in its own buffer as time goes
	 * on, and its rebuilds do not pile up.
	 */
	@Test
	public void anAnimatedMeshKeepsEachMaterialsFaces() throws Exception {
		Project p = new Project();
		p.init();
		Project.setProject(p);
		Pbuffer context = new Pbuffer(32, 32, new PixelFormat(8, 8, 8), null);
		context.makeCurrent();
		Mesh m = new Mesh();
		float[] v = { 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0 };
		m.setVertices(v);
		// The leading short of each group of four, 1 and 2, matches the ids given to the two
		// materials below.
		m.setFaces(new short[] { 1, 0, 1, 2, 2, 0, 2, 3 });
		m.calcNormals();
		AnimVerts frame = new AnimVerts();
		frame.setVertices(v);
		m.animVertices.add(frame);
		m.materials = new ArrayList<Material>();
		for (int id = 1; id <= 2; id++) {
			Material mat = new Material();
			mat.id = id;
			m.materials.add(mat);
		}
		RendererVBO r = new RendererVBO();

		r.render(0, m, false);
		// The count after the first render is the baseline; the five renders at 0.1 to 0.5 must
		// leave VBO.vbos the same size.
		int registered = VBO.vbos.size();
		for (int i = 1; i <= 5; i++)
			r.render(i * 0.1f, m, false);

		assertSame(m.materials.get(0), r.vbos.get(0).material);
		assertSame(m.materials.get(1), r.vbos.get(1).material);
		assertEquals(registered, VBO.vbos.size());
		context.destroy();
	}
}
