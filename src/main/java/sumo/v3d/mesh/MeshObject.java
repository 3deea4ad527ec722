/*
 * Scene node that places a list of meshes in the world and renders them under its own transform.
 * render pushes the OpenGL matrix, applies translation, rotation and scale from either static
 * values or keyframed tracks, renders each mesh with the same time, and pops the matrix again.
 * Static helpers turn flat sampled float arrays into keyframe tracks, getInstance makes a copy
 * that shares the meshes, and a bounding box can be computed from the current scale and position.
 */
package sumo.v3d.mesh;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

import sumo.keyframing.KeyframedFloat;
import sumo.project.Project;
import sumo.v3d.Node;
import sumo.v3d.NodeIF;
import sumo.v3d.math.Matrix4;
import sumo.v3d.math.QuaterionKeyframed;
import sumo.v3d.math.Quaternion;
import sumo.v3d.math.VEC3Tweened;
import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3fkeyframed;

/**
 * Representation of any 3D object, also contains a world position handling
 * object
 */
public class MeshObject extends Node implements NodeIF {

    public Vec3f wireColor = new Vec3f(1f, 0, 0);
    public Vec3f scale = new Vec3f(1, 1, 1);
    public Vec3f pos = new Vec3f();

    public Vec3fkeyframed posAnim = null;
    /**
     * Extra translation applied after pos or posAnim, driven by the project's global time rather
     * than the render time.
     */
    public VEC3Tweened posAdd = null;

    public Quaternion rotation = new Quaternion();

    public QuaterionKeyframed rotationAnim = null;

    public List<Mesh> meshes = new ArrayList<>();
    public KeyframedFloat visibilityTrack;

    public Vec3fkeyframed scaleAnim;

    /**
     * Rotation matrix cached on the first render; later changes to rotation are not picked up
     * while rotationAnim is null.
     */
    Matrix4 tempRotMatrix = null;

    public boolean renderBoundingBox = false;
    public BoundingBoxAA boundingBoxAA = null;

    public MeshObject() {
        type = NODETYPE_MESHOBJECT;
        setOrder(100);
    }

    /**
     * The mesh is named from the object's current name, so a later rename is not reflected.
     */
    public void addMesh(Mesh m) {
        m.setName(getName() + " mesh");
        meshes.add(m);
    }
    /**
     * When set, the whole object is spun about the axis given by pos, at the offset plus 30
     * degrees per time unit.
     */
    public boolean wildrotate = false;
    public float wildrotateOffset = 0;
    @Override
    public void render(float time) {
        
        if (wildrotate){
            GL11.glPushMatrix();
            GL11.glRotatef( wildrotateOffset+time*30, pos.x, pos.y, pos.z);

        }
        if (visibilityTrack != null) {
            // A visibility value below 1 hides the object; the wildrotate matrix is popped first
            // so the stack stays balanced.
            if (visibilityTrack.getValue(time) < 1) {
                if (wildrotate) {
                    GL11.glPopMatrix();
                }
                return;
            }
        }
        // Translation, rotation and scale are multiplied in this order, so vertices are scaled
        // first, then rotated, then moved.
        GL11.glPushMatrix();        
        if (posAnim == null) {
            pos.glTranslate();
        } else {
            posAnim.glTranslate(time);
        }
        if (posAdd != null) {
            posAdd.glTranslate(Project.getProject().getTime());
        }
        if (rotationAnim == null) {
            if (tempRotMatrix == null) {
                tempRotMatrix = rotation.getMatrix();
            }
            tempRotMatrix.glMulMatrix();
        } else {
            rotationAnim.getMatrix(time).glMulMatrix();
        }
        if (scaleAnim == null) {
            // Skips the scale call when all factors are exactly 1.
            if ((scale.x != 1.0f) || (scale.y != 1.0f) || (scale.z != 1.0f)) {
                GL11.glScalef(scale.x, scale.y, scale.z);
            }
        } else {
            scaleAnim.glScale(time);
        }
        for (Mesh m : meshes) {
            m.render(time);
        }
        if ((scaleAnim != null) || (scale.x != 1.0f) || (scale.y != 1.0f) || (scale.z != 1.0f)) {
            GL11.glScalef(1, 1, 1);
        }
        GL11.glPopMatrix();
        if (wildrotate){
            GL11.glPopMatrix();
        }
    }

    /**
     * Reads four floats per key; key i sits at samplerate × i / fps, e.g. samplerate 2 and fps 25
     * put key 5 at 0.4.
     */
    public static QuaterionKeyframed getKeyFramedQuaternion(int samplerate, int fps, float[] f) {
        QuaterionKeyframed anim = new QuaterionKeyframed();
        for (int i = 0; i < f.length / 4; i++) {
            float time = ((float) samplerate * i / fps);
            anim.x.change(time, f[i * 4 + 0]);
            anim.y.change(time, f[i * 4 + 1]);
            anim.z.change(time, f[i * 4 + 2]);
            anim.w.change(time, f[i * 4 + 3]);
        }
        return anim;
    }

    /**
     * Same timing as the quaternion helper with three floats per key; trailing floats that do not
     * fill a key are ignored.
     */
    public static Vec3fkeyframed getKeyFramedVertex(int samplerate, int fps, float[] f) {
        Vec3fkeyframed anim = new Vec3fkeyframed();
        for (int i = 0; i < f.length / 3; i++) {
            float time = ((float) samplerate * i / fps);
            anim.x.change(time, f[i * 3 + 0]);
            anim.y.change(time, f[i * 3 + 1]);
            anim.z.change(time, f[i * 3 + 2]);
        }
        return anim;
    }

    public static KeyframedFloat getKeyFramedFloat(int samplerate, int fps, float[] f) {
        KeyframedFloat anim = new KeyframedFloat();
        anim.setDefaultInterpolationMode((short) 1);
        anim.setKeyframingEnabled(true);
        for (int i = 0; i < f.length; i++) {
            float time = ((float) samplerate * i / fps);
            anim.change(time, f[i]);
        }
        return anim;
    }

    public void glScale() {
        scale.glScale();
    }

    /**
     * Copies pos, scale and rotation, but shares meshes, wireColor and rotationAnim with the
     * source; posAnim, scaleAnim, visibilityTrack and posAdd are not carried over.
     */
    public MeshObject getInstance() {
        MeshObject newObj = new MeshObject();
        newObj.name = name;
        newObj.wireColor = wireColor;
        newObj.meshes = meshes;
        newObj.scale = new Vec3f(scale.x, scale.y, scale.z);
        newObj.pos = new Vec3f(pos.x, pos.y, pos.z);
        newObj.rotation = new Quaternion(rotation.getX(), rotation.getY(), rotation.getZ(), rotation.getW());
        newObj.rotationAnim = rotationAnim;
        return newObj;
    }
    public BoundingBoxAA getBoundingBoxAA() {
        return boundingBoxAA;
    }

    /**
     * Reuses an existing box and recalculates it in world position with the current scale.
     */
    public void createBoundingBoxAA() {
        if (boundingBoxAA == null){
            boundingBoxAA = new BoundingBoxAA();
        }
        boundingBoxAA.calc(this,true);
    }
}
