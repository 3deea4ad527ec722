/*
 * Draws a mesh through one VBO per material, built on the first render call from the materials
 * present then. For vertex-animated meshes the buffers are marked dynamic and rebuilt whenever the
 * time has moved more than 0.033 from their last rebuild.
 */
package sumo.v3d.mesh;

import java.util.ArrayList;

import sumo.v3d.material.Material;

/**
 * General renderer which uses VBOs, one per material; for meshes with vertex
 * animation the VBOs are rebuilt periodically
 */
public class RendererVBO implements RendererIF {

    ArrayList<VBO> vbos = null;

    @Override
    public void render(float time, Mesh m) {
        render(time, m, true);
    }

    /**
     * bindMaterials is passed on to each VBO's draw.
     */
    public void render(float time, Mesh m, boolean bindMaterials) {
        if (vbos == null) {
            vbos = new ArrayList<>();
            for (Material mat : m.materials) {
                VBO v = new VBO();
                if (m.animVertices.size() > 0) {
                    v.type = VBO.TYPE_DYNAMIC;
                }
                v.rebuildBuffer(m, mat, time);
                vbos.add(v);
            }
        }
        if (m.animVertices.size() > 0) {
            for (Material mat : m.materials) {
                for (VBO v : vbos) {
                    float t = time - v.lastRebuild;
                    // Checking both signs also triggers a rebuild after time jumps backwards.
                    if ((t > 0.033f) || (t < -0.033f)) {
                        v.rebuildBuffer(m, v.material, time);
                    }
                }
            }
        }
        if (m.animVertices.size() == 0) {
            if (m.vertices != null) {

            }
        }
        if (vbos == null) {
            System.out.println("no vbos");
            return;
        }
        boolean cycle = true;
        for (VBO v : vbos) {
            v.draw(bindMaterials);
        }
    }
}
