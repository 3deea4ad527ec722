/*
 * Groups three tweeners for x, y and z that share one easing and one timer. Their values go to
 * OpenGL translate, scale or vertex calls at a given time, or into a float array at the timer's
 * current value.
 */
package sumo.v3d.math;

import org.lwjgl.opengl.GL11;

import caldaTra.Tweener;
import caldaTra.easing.EasingIF;
import caldaTra.timer.TimerIF;

/**
 * 3 interlinked Tweeners that belong together
 *
 */
public class VEC3Tweened {
	public Tweener x = new Tweener();
	public Tweener y = new Tweener();
	public Tweener z = new Tweener();
	
	/**
	 * All three components get the same easing instance and timer, so they advance together.
	 */
	public VEC3Tweened(EasingIF easing,TimerIF timer){
		x.setTimer(timer);
		y.setTimer(timer);
		z.setTimer(timer);
		x.setEasing(easing);
		y.setEasing(easing);
		z.setEasing(easing);
	}
	public void glTranslate(float time){
		GL11.glTranslatef(x.getValue(time), y.getValue(time), z.getValue(time));
	};
	public void glScale(float time){
		GL11.glScalef(x.getValue(time), y.getValue(time), z.getValue(time));
	};
	public void clear(){
		x.clear();y.clear();z.clear();
	};
	public void setKeyframed(boolean b){
		x.setKeyframed(b);
		y.setKeyframed(b);
		z.setKeyframed(b);
	}
	
	public void glVertex(float time){
		GL11.glVertex3f(x.getValue(time),y.getValue(time), z.getValue(time));
	}
	
	/**
	 * getAsArray returns this same array on every call, so callers must copy it to keep the
	 * values.
	 */
	float[] tempArray=new float[3];
	/**
	 * 
	 * @return keyframed Vec3 as Array
	 */
	public float[] getAsArray(){
		tempArray[0]=x.getValue();
		tempArray[1]=y.getValue();
		tempArray[2]=z.getValue();
		return tempArray;
	}
}
