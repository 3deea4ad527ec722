/*
 * Holds one mesh's geometry as arrays of vertices, normals, faces and texture data, filled from
 * flat arrays by the setters, and renders it each frame. render first blends the vertex and normal
 * arrays in place between two animation keyframes chosen by animStep, when any exist, then hands
 * the mesh to either the VBO or the immediate renderer depending on a static flag shared by all
 * meshes. calcNormals can derive face normals from faces and vertices when none are supplied.
 */
package sumo.v3d.mesh;

import java.util.ArrayList;
import java.util.List;

import sumo.keyframing.KeyframedFloat;
import sumo.v3d.material.Material;
import sumo.v3d.math.Vec1i;
import sumo.v3d.math.Vec2f;
import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3s;
import sumo.v3d.math.Vec4s;

/**
 * Represents a 3D Mesh used by MeshObject
 */
public class Mesh {

    public Vec4s[] faces;

    public Vec3f[] vertices;

    private String name = "no name";

    /**
     * These are used for animated vertices
     */
    public List<AnimVerts> animVertices = new ArrayList<>();
    /**
     * same as above just for normals
     */
    public List<AnimVerts> animNormals = new ArrayList<>();

    public Vec3s[] textureFaces;

    public Vec2f[] textureCoords;

    public Vec3f[] normals;

    public ArrayList<Material> materials;

    public ArrayList<Vec1i> materialIDs;

    /**
     * Static, so switching it changes the renderer for every Mesh at once.
     */
    public static boolean renderVBO = true;
    public RendererIF rendererIntermediate = new RendererIntermediate();

    public RendererIF rendererVBO = new RendererVBO();

    /**
     * Maps time to a keyframe index into animVertices and animNormals.
     */
    public KeyframedFloat animStep = new KeyframedFloat();

    public Mesh() {
        // Interpolation mode 0 is set here, unlike the mode 1 that MeshObject.getKeyFramedFloat
        // uses.
        animStep.setDefaultInterpolationMode((short) 0);
        animStep.setKeyframingEnabled(true);
    }

    public void render(float time) {
        // A mesh with no materials list is skipped entirely, even if it has vertices.
        if (materials == null) {
            return;
        }
        // When animation is present but the current keyframe has more vertices than the mesh,
        // nothing is drawn for this frame.
        if ((animVertices.size() > 0) && !updateVertexAnim(time)) {
            return;
        }
        if (renderVBO) {
            rendererVBO.render(time, this);
        } else {
            // Created on demand in case the field was set to null.
            if (rendererIntermediate == null) {
                rendererIntermediate = new RendererIntermediate();
            }
            rendererIntermediate.render(time, this);
        }
    }

    /**
     * Packs each group of three shorts into one Vec3s; the input length is expected to be a
     * multiple of three, e.g. six shorts give two entries.
     */
    public void setTextureFaces(short[] v) {
        textureFaces = new Vec3s[v.length / 3];
        for (int i = 0; i < v.length; i += 3) {
            textureFaces[i / 3] = new Vec3s(v[i + 0], v[i + 1], v[i + 2]);
        }
    }

    public void setTextureCoords(float[] f) {
        textureCoords = new Vec2f[f.length / 2];
        for (int i = 0; i < f.length; i += 2) {
            textureCoords[i / 2] = new Vec2f(f[i + 0], f[i + 1]);
        }
    }

    public void setVertices(float[] f) {
        vertices = new Vec3f[f.length / 3];
        int count = 0;
        for (int i = 0; i < f.length; i += 3) {
            vertices[count] = new Vec3f(f[i + 0], f[i + 1], f[i + 2]);
            count++;
        }
    }

    /**
     * Each normal is normalized as it is stored, unlike vertices.
     */
    public void setNormals(float[] f) {
        normals = new Vec3f[f.length / 3];
        int count = 0;
        for (int i = 0; i < f.length; i += 3) {
            normals[count] = new Vec3f(f[i + 0], f[i + 1], f[i + 2]);
            normals[count].normalize();
            count++;
        }
    }

    /**
     * Four indices per face; calcNormals reads only the first three.
     */
    public void setFaces(short[] v) {
        faces = new Vec4s[v.length / 4];
        int count = 0;
        for (int i = 0; i < v.length; i += 4) {
            faces[count] = new Vec4s(v[i + 0], v[i + 1], v[i + 2], v[i + 3]);
            count++;
        }
    }

    /**
     * Returns true when the arrays were updated or left as they are, and false only when the
     * keyframe has more vertices than the mesh holds.
     */
    boolean updateVertexAnim(float time) {
        // The keyframe value is truncated to an index, so a value of 2.7 selects entry 2 and
        // blends toward the next key.
        int step = (int) animStep.getValue(time);
        int nextStep = (int) animStep.getNextValue();
        // Past the last key the arrays keep whatever the previous frame wrote.
        if (nextStep >= animStep.getKeys().length) {
            return true;
        }
        float perc = animStep.getPercent(time);
        if (step >= 0) {
            AnimVerts step1 = animVertices.get(step);
            AnimVerts step2 = animVertices.get(nextStep);
            if (vertices.length < step1.vertices.length) {
                return false;
            }
            for (int i = 0; i < step1.vertices.length; i++) {
                // Linear blend: with perc 0.25, x going from 2 to 6 gives 2 + 4 × 0.25 = 3.
                vertices[i].x = step1.vertices[i].x + (step2.vertices[i].x - step1.vertices[i].x) * perc;
                vertices[i].y = step1.vertices[i].y + (step2.vertices[i].y - step1.vertices[i].y) * perc;
                vertices[i].z = step1.vertices[i].z + (step2.vertices[i].z - step1.vertices[i].z) * perc;
            }
            // animNormals is indexed with the same step numbers, so it needs as many entries as
            // animVertices, and normals must be as long as each entry.
            AnimVerts nstep1 = animNormals.get(step);
            AnimVerts nstep2 = animNormals.get(nextStep);
            for (int i = 0; i < nstep1.vertices.length; i++) {
                normals[i].x = nstep1.vertices[i].x + (nstep2.vertices[i].x - nstep1.vertices[i].x) * perc;
                normals[i].y = nstep1.vertices[i].y + (nstep2.vertices[i].y - nstep1.vertices[i].y) * perc;
                normals[i].z = nstep1.vertices[i].z + (nstep2.vertices[i].z - nstep1.vertices[i].z) * perc;
            }
        }
        return true;
    }

    public String getName() {
        return name;
    }

    public void setName(String string) {
        name = string;
    }

    /**
     * Produces one unnormalized face normal, (v1-v0)×(v2-v0), stored in each of the three
     * corner slots; the fourth face index is not used.
     */
    public void calcNormals() {
        // Three slots per face, at i × 3 through i × 3 + 2, rather than one per shared vertex.
        normals = new Vec3f[faces.length * 3];
        for (int i = 0; i < faces.length; i++) {
            Vec3f norm = new Vec3f();
            // Cross product components; for corners (0,0,0), (1,0,0), (0,1,0) they come out as
            // (0,0,1).
            norm.x = (vertices[faces[i].y].y - vertices[faces[i].x].y) * (vertices[faces[i].z].z - vertices[faces[i].x].z) - (vertices[faces[i].y].z - vertices[faces[i].x].z) * (vertices[faces[i].z].y - vertices[faces[i].x].y);
            norm.y = (vertices[faces[i].y].z - vertices[faces[i].x].z) * (vertices[faces[i].z].x - vertices[faces[i].x].x) - (vertices[faces[i].y].x - vertices[faces[i].x].x) * (vertices[faces[i].z].z - vertices[faces[i].x].z);
            norm.z = (vertices[faces[i].y].x - vertices[faces[i].x].x) * (vertices[faces[i].z].y - vertices[faces[i].x].y) - (vertices[faces[i].y].y - vertices[faces[i].x].y) * (vertices[faces[i].z].x - vertices[faces[i].x].x);
            System.out.println("Jo");
            if (normals[i * 3 + 0] == null) {
                normals[i * 3 + 0] = new Vec3f(norm.x, norm.y, norm.z);
            } else {
                normals[i * 3 + 0].average(norm);
            }
            if (normals[i * 3 + 1] == null) {
                normals[i * 3 + 1] = new Vec3f(norm.x, norm.y, norm.z);
            } else {
                normals[i * 3 + 1].average(norm);
            }
            if (normals[i * 3 + 2] == null) {
                normals[i * 3 + 2] = new Vec3f(norm.x, norm.y, norm.z);
            } else {
                normals[i * 3 + 2].average(norm);
            }
        }
    }
}
