/*
 * Computes an axis-aligned box around every vertex of a MeshObject's meshes, draws it as a red
 * wireframe with immediate-mode OpenGL, and tests points against it. calc must run before render
 * or the collision tests, since until then the fields hold their sentinel start values. The six
 * public bounds are shared state: calc overwrites them, and the render, collision and size methods
 * only read them.
 */
package sumo.v3d.mesh;

import org.lwjgl.opengl.GL11;

import sumo.v3d.math.VEC3Tweened;
import sumo.v3d.math.Vec3f;

public class BoundingBoxAA {
    /**
     * Bounds start at large sentinels, far below or above any expected coordinate, so the first
     * vertex seen replaces each one.
     */
    public float maxx = -1000000000;
    public float maxy = -1000000000;
    public float maxz = -1000000000;
    public float miny = 9.999999E07F;
    public float minx = 9.999999E07F;
    public float minz = 100000000;
    String name = "";
    /**
     * Returns the name copied from the object in the last calc, or an empty string before any
     * calc.
     */
    public String getName(){
        return name;
    }
    /**
     * Same as calc(obj, true), so the box is shifted by the object's position.
     */
    public void calc(MeshObject obj) {
        calc(obj,true);
    }
    public void calc(MeshObject obj,boolean absolute) {
        // Reset to the sentinels so a repeated calc does not keep bounds from an earlier object.
        // If no mesh has vertices, the bounds stay at these values and each min exceeds its max.
        maxx = -1000000000;
        maxy = -1000000000;
        maxz = -1000000000;
        miny = 9.999999E07F;
        minx = 9.999999E07F;
        minz = 100000000;
        //calc scaled bounding box, optionally offset by the object position
        name = obj.getName();
        // Offsets stay zero when absolute is false, giving a box in the object's scaled local
        // space; rotation is not applied in either case.
        float px = 0,py = 0,pz = 0;
        if (absolute){
            px = obj.pos.x;
            py = obj.pos.y;
            pz = obj.pos.z;
        }
        for (Mesh mesh : obj.meshes) {
            if (mesh.vertices.length == 0) {
                 continue;
            }
            for (int i = 0; i < mesh.vertices.length; i++) {
                // Each coordinate is multiplied by the object's scale before comparing, so with
                // scale.x = 2 a vertex at x = 3 counts as 6.
                if (mesh.vertices[i].x*obj.scale.x > maxx) {                    
                    maxx = mesh.vertices[i].x*obj.scale.x;
                }
                if (mesh.vertices[i].y*obj.scale.y > maxy) {
                    maxy = mesh.vertices[i].y*obj.scale.y;
                }
                if (mesh.vertices[i].z*obj.scale.z > maxz) {
                    maxz = mesh.vertices[i].z*obj.scale.z;
                }
                if (mesh.vertices[i].x*obj.scale.x < minx) {
                    minx = mesh.vertices[i].x*obj.scale.x;
                }
                if (mesh.vertices[i].y*obj.scale.y < miny) {
                    miny = mesh.vertices[i].y*obj.scale.y;
                }
                if (mesh.vertices[i].z*obj.scale.z < minz) {
                    minz = mesh.vertices[i].z*obj.scale.z;
                }
            }
        }
        // The offset is added after the scan, e.g. a local max x of 6 and pos.x of 10 give maxx
        // 16.
        maxx += px;
        minx += px;
        maxy += py;
        miny += py;
        maxz += pz;
        minz += pz;
    }

    public void render() {
        render(1);
    }
    /**
     * Draws the rectangle at maxz, the rectangle at minz, the four edges joining them, then an X
     * of two diagonals on each of the four faces parallel to z; the minz and maxz faces get no
     * diagonals. w is the line width.
     */
    public void render(float w) {
            GL11.glPointSize(10);
            GL11.glColor3f(1, 0, 0);
            GL11.glLineWidth(w);
            //top
            GL11.glBegin(GL11.GL_LINE_STRIP);
            GL11.glVertex3f(maxx, maxy, maxz);
            GL11.glVertex3f(minx, maxy, maxz);
            GL11.glVertex3f(minx, miny, maxz);
            GL11.glVertex3f(maxx, miny, maxz);
            GL11.glVertex3f(maxx, maxy, maxz);
            GL11.glEnd();
            //bottom
            GL11.glBegin(GL11.GL_LINE_STRIP);
            GL11.glVertex3f(maxx, maxy, minz);
            GL11.glVertex3f(minx, maxy, minz);
            GL11.glVertex3f(minx, miny, minz);
            GL11.glVertex3f(maxx, miny, minz);
            GL11.glVertex3f(maxx, maxy, minz);
            GL11.glEnd();
            //line
            GL11.glBegin(GL11.GL_LINES);
            GL11.glVertex3f(maxx, maxy, minz);
            GL11.glVertex3f(maxx, maxy, maxz);
            GL11.glVertex3f(maxx, miny, minz);
            GL11.glVertex3f(maxx, miny, maxz);

            GL11.glVertex3f(minx, maxy, minz);
            GL11.glVertex3f(minx, maxy, maxz);
            GL11.glVertex3f(minx, miny, minz);
            GL11.glVertex3f(minx, miny, maxz);

            // Diagonals on the y = maxy and y = miny faces.
            GL11.glVertex3f(maxx, maxy, minz);
            GL11.glVertex3f(minx, maxy, maxz);
            GL11.glVertex3f(maxx, miny, minz);
            GL11.glVertex3f(minx, miny, maxz);

            GL11.glVertex3f(minx, maxy, minz);
            GL11.glVertex3f(maxx, maxy, maxz);
            GL11.glVertex3f(minx, miny, minz);
            GL11.glVertex3f(maxx, miny, maxz);

            // Diagonals on the x = maxx and x = minx faces.
            GL11.glVertex3f(maxx, miny, minz);
            GL11.glVertex3f(maxx, maxy, maxz);

            GL11.glVertex3f(maxx, maxy, minz);
            GL11.glVertex3f(maxx, miny, maxz);

            GL11.glVertex3f(minx, miny, minz);
            GL11.glVertex3f(minx, maxy, maxz);

            GL11.glVertex3f(minx, maxy, minz);
            GL11.glVertex3f(minx, miny, maxz);

            GL11.glEnd();
        }
    
    /**
     * Strict comparisons, so a point on a face counts as outside: with minx 0 and maxx 2, x = 2
     * returns false.
     */
    public boolean collisiontestXYZ(VEC3Tweened pos) {
        if ((pos.x.getValue() > minx) && (pos.x.getValue() < maxx)) {
            if ((pos.y.getValue() > miny) && (pos.y.getValue() < maxy)) {
                if ((pos.z.getValue() > minz) && (pos.z.getValue() < maxz)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test with the box shifted by addPos; e.g. bounds 0..2 and addPos.x 5 accept x strictly
     * between 5 and 7.
     */
    public boolean collisiontestXYZ(VEC3Tweened pos, Vec3f addPos) {
        if ((pos.x.getValue() > minx + addPos.x) && (pos.x.getValue() < maxx + addPos.x)) {
            if ((pos.y.getValue() > miny + addPos.y) && (pos.y.getValue() < maxy + addPos.y)) {
                if ((pos.z.getValue() > minz + addPos.z) && (pos.z.getValue() < maxz + addPos.z)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Ignores z, so any height inside the x and y ranges counts as a hit.
     */
    public boolean collisiontestXY(VEC3Tweened pos) {
        if ((pos.x.getValue() > minx) && (pos.x.getValue() < maxx)) {
            if ((pos.y.getValue() > miny) && (pos.y.getValue() < maxy)) {
                    return true;
            }
        }
        return false;
    }

    public float getMaxZ() {
        return maxz;
    }

    @Override
    public String toString() {
        // Gives only the minimum x and y, comma-separated.
        return minx+","+miny;
    }

    public float getWidth() {
        return maxx-minx;
    }
}
