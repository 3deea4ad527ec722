package sumo.v3d.mesh;

import sumo.v3d.math.Vec3f;

/**
 * One keyframe of vertex animation: the vertex (or normal) positions of a mesh.
 */
public class AnimVerts {

    public Vec3f[] vertices;

    /**
     * Takes flat x,y,z triples; the length must be a multiple of 3.
     */
    public void setVertices(float[] f) {
        vertices = new Vec3f[f.length / 3];
        for (int i = 0; i < f.length; i += 3) {
            vertices[i / 3] = new Vec3f(f[i + 0], f[i + 1], f[i + 2]);
        }
    }
}
