package sumo.v3d.math;

import sumo.keyframing.KeyframedFloat;

public class QuaterionKeyframed {
	public KeyframedFloat x = new KeyframedFloat();
	public KeyframedFloat y = new KeyframedFloat();
	public KeyframedFloat z = new KeyframedFloat();
	public KeyframedFloat w = new KeyframedFloat();

	private Quaternion temp = new Quaternion();

	/**
	 * All four components are keyframed with interpolation mode 0, and changing the
	 * interpolation is locked.
	 */
	public QuaterionKeyframed() {
		x.setKeyframingEnabled(true);
		x.setDefaultInterpolationMode((short) 0);
		x.setAllowInterpolationChange(false);
		y.setKeyframingEnabled(true);
		y.setDefaultInterpolationMode((short) 0);
		y.setAllowInterpolationChange(false);
		z.setKeyframingEnabled(true);
		z.setDefaultInterpolationMode((short) 0);
		z.setAllowInterpolationChange(false);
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
