package sumo.v3d.math;

import sumo.keyframing.KeyframedFloat;

/**
 * A keyframed x, y, z as in Vec3fkeyframed, plus w: a rotation over time.
 */
public class QuaterionKeyframed extends Vec3fkeyframed {
	public KeyframedFloat w = new KeyframedFloat();

	private Quaternion temp = new Quaternion();

	/**
	 * w is keyframed like x, y and z, with interpolation mode 0, and changing the interpolation is
	 * locked.
	 */
	public QuaterionKeyframed() {
		w.setKeyframingEnabled(true);
		w.setDefaultInterpolationMode((short) 0);
		w.setAllowInterpolationChange(false);
	}

	/**
	 * The components are interpolated one by one. The same matrix object is returned and
	 * overwritten on each call.
	 */
	public Matrix4 getMatrix(float time) {
		temp.x = x.getValue(time);
		temp.y = y.getValue(time);
		temp.z = z.getValue(time);
		temp.w = w.getValue(time);
		return temp.getMatrix();
	}
}
