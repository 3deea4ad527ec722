package sumo.v3d;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

import sumo.project.Project;
import sumo.v3d.math.Vec3fkeyframed;

/**
 * Camera setup for 3d rendering
 */
public class Camera extends Node implements NodeIF{

	// Camera settings

	/** The field of vision field of view angle, for example 45.0. */
	public float fov = 45.0f;

	/** Poition of the camera. */
	public Vec3fkeyframed eye = new Vec3fkeyframed();

	/** Position of what the camera is looking at. */
	public Vec3fkeyframed target = new Vec3fkeyframed();

	/** the near clipping plane, for example 0.2 */
	public float znear = 0.2f;

	/** the far clipping plane, for example 1000 */
	public float zfar = 1000.0f;

	/** the window aspect ratio */
	public float ratio = 16.0f/9;

	/** camera roll */
	public float roll = 0.0f;
	public Vec3fkeyframed eyeAdd = new Vec3fkeyframed(); 
	public Vec3fkeyframed targetAdd = new Vec3fkeyframed(); 
	public float addMul = 1;
	
	float rollx=0f;
	float rolly=0f;
	float rollz=1f;
	
	public boolean projecttimer=false;
	
	public float myfov = -1f;


	/**
	 * Cameras start disabled, and render does nothing until they are enabled.
	 */
	public Camera() {
		setEnabled(false);
		type = NODETYPE_CAMERA;
		setOrder(5);
	}


	/** 
	 * Set the view of this camera.
	 * @param time current render time in seconds
	 */
	public void gluLookAt(float time){
		// With projecttimer set, the time passed in is ignored and the project clock is used.
		if (projecttimer){
			time=Project.getProject().getTime();
		}

		//camera roll tilts the up vector
		if (roll!=0.0f){
			// Roll tilts the up vector in the x-z plane away from z-up, and 0.05 scales roll to
			// radians. For example, roll 10 gives 0.5 rad and up (-0.48, 0, 0.88).
			rollx = (float) Math.sin(-roll * 0.05f);
			rolly = 0;
			rollz = (float) Math.cos(-roll * 0.05f);
		}else{
			rollx=0f;
			rolly=0f;
			rollz=1f;
		}

		// eyeAdd and targetAdd are untimed offsets scaled by addMul. If either is null, both are
		// dropped.
		if (eyeAdd!=null && targetAdd!=null){
			GLU.gluLookAt(eye.x.getValue(time) + eyeAdd.x.getValue() * addMul, eye.y.getValue(time) + eyeAdd.y.getValue() * addMul, eye.z.getValue(time) + eyeAdd.z.getValue() * addMul,
					target.x.getValue(time) + targetAdd.x.getValue() * addMul, target.y.getValue(time) + targetAdd.y.getValue() * addMul, target.z.getValue(time) + targetAdd.z.getValue() * addMul ,
					rollx, rolly, rollz);
		}else{
			GLU.gluLookAt(eye.x.getValue(time), eye.y.getValue(time), eye.z.getValue(time), target.x.getValue(time), target.y.getValue(time), target.z.getValue(time),rollx, rolly, rollz);
		}
	}

	/** 
	 * render the camera
	 * @param time current render time in seconds
	 */
	public void render(float time) {
		if (enabled==false) return;

		// Set projection first.
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		float fieldOfView=fov;
		// myfov overrides fov unless it holds -1, its unset value.
		if (myfov!=-1){
			fieldOfView=myfov;
		}
		GLU.gluPerspective(fieldOfView, ratio, znear, zfar);

		// Set view.
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();


		// Must follow the modelview reset, because gluLookAt multiplies onto the current matrix.
		gluLookAt(time);
	}


	FloatBuffer mfb = BufferUtils.createFloatBuffer(16);
	float mCameraInverse[] = new float[16];
	float m[] = new float[16];

	/**
	 * Inverts the current modelview, taken as a rotation plus a translation. The same buffer is
	 * returned on every call, so a later call overwrites it.
	 */
	public FloatBuffer getInverseMatrix(float time){
		GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, mfb);
		mfb.get(m);

		// GL returns the matrix column-major, so swapping m[1] with m[4] and so on transposes the
		// rotation.
		mCameraInverse[0]=m[0]; mCameraInverse[1]=m[4]; mCameraInverse[2]=m[8]; mCameraInverse[4]=m[1]; mCameraInverse[5]=m[5]; mCameraInverse[6]=m[9]; mCameraInverse[8]=m[2]; mCameraInverse[9]=m[6]; mCameraInverse[10]=m[10]; mCameraInverse[3]= 0; mCameraInverse[7]= 0; mCameraInverse[11]= 0; mCameraInverse[15]= 1;
		// The new translation is the old one rotated back and negated; for example, a pure
		// translation of (5,0,0) gives (-5,0,0).
		mCameraInverse[12]=-(m[12]*m[0])-(m[13]*m[1])-(m[14]*m[2]);
		mCameraInverse[13]=-(m[12]*m[4])-(m[13]*m[5])-(m[14]*m[6]);
		mCameraInverse[14]=-(m[12]*m[8])-(m[13]*m[9])-(m[14]*m[10]);

		mfb.rewind();
		mfb.put(mCameraInverse).rewind();

		return mfb;
	}


}
