/*
 * Keeps three keyframed floats as a vector, all with keyframing on and one fixed interpolation
 * mode. Their values at a given time go to OpenGL translate, scale or vertex calls.
 */
package sumo.v3d.math;

import org.lwjgl.opengl.GL11;

import caldaTra.KeyFloat;
import sumo.keyframing.KeyframedFloat;

public class Vec3fkeyframed {
	public KeyframedFloat x = new KeyframedFloat();
	public KeyframedFloat y = new KeyframedFloat();
	public KeyframedFloat z = new KeyframedFloat();

	public Vec3fkeyframed() {
		x.setKeyframingEnabled(true);
		// All three use mode 0 and cannot change it, so they interpolate alike.
		x.setDefaultInterpolationMode((short) 0);
		x.setAllowInterpolationChange(false);
		y.setKeyframingEnabled(true);
		y.setDefaultInterpolationMode((short) 0);
		y.setAllowInterpolationChange(false);
		z.setKeyframingEnabled(true);
		z.setDefaultInterpolationMode((short) 0);
		z.setAllowInterpolationChange(false);
	}

	public void glTranslate(float time) {
		GL11.glTranslatef(x.getValue(time), y.getValue(time), z.getValue(time));
	};

	public void printKeys() {

		// Steps through x's keys and reads y and z at the same index, so y and z need at least as
		// many keys as x. Each key index is printed as one line.
		for (int i = 0; i < x.getKeys().length; i++) {
			KeyFloat kf = x.getKeys()[i];
			System.out.print("x: " + kf.getValue());
			kf = y.getKeys()[i];
			System.out.print("y: " + kf.getValue());
			kf = z.getKeys()[i];
			System.out.print("z: " + kf.getValue());
			System.out.println();
		}
	}

	public void glScale(float time) {
		GL11.glScalef(x.getValue(time), y.getValue(time), z.getValue(time));
	};

	public void clear() {
		x.clear();
		y.clear();
		z.clear();
	};
	
	public void glVertex(float time){
		GL11.glVertex3f(x.getValue(time),y.getValue(time), z.getValue(time));
	}
}
