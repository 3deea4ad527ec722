package sumo.v3d;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

import sumo.v3d.math.Quaternion;
import sumo.v3d.math.Vec3f;

/**
 * Shape node: a line through control points, smoothed by a uniform cubic B-spline.
 */
public class BSpline extends Node implements NodeIF {

	public Vec3f pos = new Vec3f();
	public Vec3f scale = new Vec3f(1, 1, 1);
	public Quaternion rotation = new Quaternion();
	public boolean closed = false;

	ArrayList<Vec3f> points = new ArrayList<Vec3f>();
	ArrayList<Vec3f> smoothedPoints = null;
	/**
	 * Smoothed points per segment between two control points.
	 */
	int resolution = 1;

	public BSpline() {
		type = NODETYPE_SHAPE;
	}

	public BSpline(ArrayList<Vec3f> points) {
		this();
		this.points = points;
	}

	public void setResolution(int r) {
		resolution = r;
		smoothedPoints = null;
	}

	/**
	 * Takes flat x,y,z triples; the length must be a multiple of 3.
	 */
	public void setPoints(float[] f) {
		points = new ArrayList<Vec3f>();
		for (int i = 0; i < f.length / 3; i++) {
			points.add(new Vec3f(f[i * 3 + 0], f[i * 3 + 1], f[i * 3 + 2]));
		}
		smoothedPoints = null;
	}

	public List<Vec3f> getPoints() {
		return points;
	}

	/**
	 * Each group of four neighbouring control points gives one segment of resolution points. An
	 * open spline with n points has n-3 segments and does not reach its first and last points; a
	 * closed one wraps around and has n.
	 */
	public void calc() {
		smoothedPoints = new ArrayList<Vec3f>();
		int n = points.size();
		int segments = closed ? n : n - 3;
		for (int i = 0; i < segments; i++) {
			Vec3f p0 = points.get(i % n);
			Vec3f p1 = points.get((i + 1) % n);
			Vec3f p2 = points.get((i + 2) % n);
			Vec3f p3 = points.get((i + 3) % n);
			for (int j = 0; j < resolution; j++) {
				float t = (float) j / resolution;
				// uniform cubic B-spline basis
				float b0 = (1 - t) * (1 - t) * (1 - t) / 6f;
				float b1 = (3 * t * t * t - 6 * t * t + 4) / 6f;
				float b2 = (-3 * t * t * t + 3 * t * t + 3 * t + 1) / 6f;
				float b3 = t * t * t / 6f;
				smoothedPoints.add(new Vec3f(
						b0 * p0.x + b1 * p1.x + b2 * p2.x + b3 * p3.x,
						b0 * p0.y + b1 * p1.y + b2 * p2.y + b3 * p3.y,
						b0 * p0.z + b1 * p1.z + b2 * p2.z + b3 * p3.z));
			}
		}
	}

	public ArrayList<Vec3f> getSmoothedPoints() {
		if (smoothedPoints == null)
			calc();
		return smoothedPoints;
	}

	/**
	 * Draws the smoothed line, placed by pos, rotation and scale.
	 */
	public void render(float time) {
		GL11.glPushMatrix();
		pos.glTranslate();
		rotation.getMatrix().glMulMatrix();
		scale.glScale();
		GL11.glBegin(closed ? GL11.GL_LINE_LOOP : GL11.GL_LINE_STRIP);
		for (Vec3f p : getSmoothedPoints()) {
			p.glVertex();
		}
		GL11.glEnd();
		GL11.glPopMatrix();
	}
}
