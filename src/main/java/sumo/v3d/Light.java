/*
 * OpenGL light node bound to GL_LIGHT0. It holds a position, ambient, specular and diffuse colours
 * as tweened vectors mirrored into float buffers, and three attenuation tweeners. render uploads
 * all of these each frame. saveXML writes each tween under a fixed name, and loadXML matches on
 * those same names to read them back.
 */
package sumo.v3d;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.project.Project;
import sumo.v3d.math.VEC3Tweened;
import sumo.v3d.math.Vec3fkeyframed;

import caldaTra.Tweener;
import caldaTra.TweenerXML;
import caldaTra.easing.Linear;

public class Light extends Node implements NodeIF {

	/**
	 * These colour buffers hold r, g, b, 1 after a set call. The private getters refill them from
	 * the tweens.
	 */
	public FloatBuffer colorDiffuseFB = BufferUtils.createFloatBuffer(4);
	private FloatBuffer colorAmbientFB = BufferUtils.createFloatBuffer(4);
	private FloatBuffer colorSpecularFB = BufferUtils.createFloatBuffer(4);

	/**
	 * All three follow the project timer. render sends twice their value, read at project time.
	 */
	public Tweener attenuationConstant;
	public Tweener attenuationLinear;
	public Tweener attenuationQuadratic;

	public VEC3Tweened colorDiffuse;
	public VEC3Tweened colorSpecular;
	public VEC3Tweened colorAmbient;

	/**
	 * When set, render overwrites pos from this at the render time before uploading it.
	 */
	public Vec3fkeyframed posAnim=null;
	
	/**
	 * setPos writes only the first three values. The fourth (w) keeps the zero of a newly
	 * allocated buffer, and OpenGL treats w of 0 as a directional light.
	 */
	public FloatBuffer pos = BufferUtils.createFloatBuffer(4);

	public void setPos(float x, float y, float z) {
		float l[]={x,y,z};
		// The rewind is needed so that glLight reads from index 0.
		pos.put(l).rewind();
	}

	/**
	 * Needs the project already set up, since every tween takes the project timer. The colours
	 * start as ambient 0.2, specular 1 and diffuse 1.
	 */
	public Light(){
		type=NODETYPE_LIGHT;
		setOrder(10);

		// These setters create the colour tweens lazily, so colorAmbient, colorSpecular and
		// colorDiffuse are never null after construction. loadXML and saveXML rely on that.
		setAmbient(0.2f,0.2f,0.2f);
		setSpecular(1.0f,1.0f,1.0f);
		setDiffuse(1.0f,1.0f,1.0f);

		// The starting values passed to clear are 1, 0.5 and 0.25. If the tweens return them
		// unchanged, render sends 2, 1 and 0.5.
		attenuationConstant=new Tweener(new Linear());
		attenuationConstant.setName("attenuationConstant");
		attenuationConstant.setKeyframed(false);
		attenuationConstant.clear(1f);
		attenuationConstant.setTimer(Project.getProject().getTimer());
		
		attenuationLinear=new Tweener(new Linear());
		attenuationLinear.setName("attenuationLinear");
		attenuationLinear.setKeyframed(false);
		attenuationLinear.clear(0.5f);
		attenuationLinear.setTimer(Project.getProject().getTimer());
		
		attenuationQuadratic=new Tweener(new Linear());
		attenuationQuadratic.setName("attenuationQuadratic");
		attenuationQuadratic.setKeyframed(false);
		attenuationQuadratic.clear(0.25f);
		attenuationQuadratic.setTimer(Project.getProject().getTimer());
		
		
	}

	public void render(float time){

		if (posAnim!=null){
			setPos(posAnim.x.getValue(time),posAnim.y.getValue(time),posAnim.z.getValue(time));
		}
		
		// OpenGL transforms the position by the modelview matrix current at this call, so the view
		// must already be set when render runs.
		GL11.glLight(GL11.GL_LIGHT0,GL11.GL_POSITION, pos);

		GL11.glEnable(GL11.GL_LIGHTING);

		// The global ambient takes the buffer as last filled by setAmbient or by the previous
		// render. It is refreshed from the tween only two calls later.
		GL11.glLightModel(GL11.GL_LIGHT_MODEL_AMBIENT,colorAmbientFB);        

		GL11.glEnable(GL11.GL_LIGHT0);
		GL11.glLight(GL11.GL_LIGHT0, GL11.GL_AMBIENT, getColorAmbientFB());
		GL11.glLight(GL11.GL_LIGHT0,GL11.GL_DIFFUSE, getColorDiffuseFB());
		GL11.glLight(GL11.GL_LIGHT0,GL11.GL_SPECULAR, getColorSpecularFB());

		// Attenuation uses the project time rather than the time argument, so it ignores posAnim's
		// timing.
		GL11.glLightf(GL11.GL_LIGHT0, 
				GL11.GL_CONSTANT_ATTENUATION, 2f*attenuationConstant.getValue(Project.getProject().getTime()));                  
		GL11.glLightf(GL11.GL_LIGHT0, 
				GL11.GL_LINEAR_ATTENUATION, 2f*attenuationLinear.getValue(Project.getProject().getTime()));    
		GL11.glLightf(GL11.GL_LIGHT0,
				GL11.GL_QUADRATIC_ATTENUATION, 2f*attenuationQuadratic.getValue(Project.getProject().getTime()));             

	}

	private FloatBuffer getColorAmbientFB() {
		colorAmbientFB.put(colorAmbient.getAsArray()).rewind();
		return colorAmbientFB;
	}

	private FloatBuffer getColorSpecularFB() {
		colorSpecularFB.put(colorSpecular.getAsArray()).rewind();
		return colorSpecularFB;
	}

	private FloatBuffer getColorDiffuseFB() {
		colorDiffuseFB.put(colorDiffuse.getAsArray()).rewind();
		return colorDiffuseFB;
	}

	/**
	 * Each colour tween uses a linear easing on the project timer and is not keyframed.
	 */
	void initDiffuse(){
		colorDiffuse=new VEC3Tweened(new Linear(), Project.getProject().getTimer());
		colorDiffuse.setKeyframed(false);
	}

	void initSpecular(){
		colorSpecular=new VEC3Tweened(new Linear(), Project.getProject().getTimer());
		colorSpecular.setKeyframed(false);
	}

	void initAmbient(){
		colorAmbient=new VEC3Tweened(new Linear(), Project.getProject().getTimer());
		colorAmbient.setKeyframed(false);
	}

	public void setAmbient(float r, float g, float b){
		if (colorAmbient==null){
			initAmbient();
		}
		colorAmbient.x.set(r);
		colorAmbient.y.set(g);
		colorAmbient.z.set(b);
		// Alpha is always 1. Only r, g and b come from the caller.
		float v[]={r,g,b,1.0f};
		colorAmbientFB.put(v).rewind();
	}

	public void setSpecular(float r, float g, float b){
		if (colorSpecular==null){
			initSpecular();
		}
		colorSpecular.x.set(r);
		colorSpecular.y.set(g);
		colorSpecular.z.set(b);

		float v[]={r,g,b,1.0f};
		colorSpecularFB.put(v).rewind();
	}

	public void setDiffuse(float r, float g, float b){
		if (colorDiffuse==null){
			initDiffuse();
		}
		colorDiffuse.x.set(r);
		colorDiffuse.y.set(g);
		colorDiffuse.z.set(b);
		float v[]={r,g,b,1.0f};
		colorDiffuseFB.put(v).rewind();
	}

	/**
	 * Takes r, g and b from the first three values and refreshes the buffer from the tween.
	 */
	public void setColorDiffuse(float[] rgb) {
		if (colorDiffuse==null){
			initDiffuse();
		}
		colorDiffuse.x.set(rgb[0]);
		colorDiffuse.y.set(rgb[1]);
		colorDiffuse.z.set(rgb[2]);

		// Unlike setDiffuse, this refills the buffer from the tween's array instead of building r,
		// g, b, 1 here.
		colorDiffuseFB.put(colorDiffuse.getAsArray()).rewind();
	}

	/**
	 * draw the light as a point
	 */
	public void glVertex(){
		// Absolute gets read the position without moving the buffer, so later glLight calls still
		// see it from index 0.
		GL11.glVertex3f(pos.get(0), pos.get(1), pos.get(2));
	}

	public void saveXML(Element root) {
		Element lightEle = root.getOwnerDocument().createElement("light");
		lightEle.setAttribute("title", getName());
		
		// Each tween becomes a child element. The colour tweens are renamed first so that their
		// names match the ones loadXML looks for.
		lightEle.appendChild(TweenerXML.toXML(lightEle, attenuationConstant));
		lightEle.appendChild(TweenerXML.toXML(lightEle, attenuationLinear));
		lightEle.appendChild(TweenerXML.toXML(lightEle, attenuationQuadratic));

		//colorAmbient
		colorAmbient.x.setName("colorAmbient.x");
		colorAmbient.y.setName("colorAmbient.y");
		colorAmbient.z.setName("colorAmbient.z");
		lightEle.appendChild(TweenerXML.toXML(lightEle, colorAmbient.x));
		lightEle.appendChild(TweenerXML.toXML(lightEle, colorAmbient.y));
		lightEle.appendChild(TweenerXML.toXML(lightEle, colorAmbient.z));
		//colorSpecular
		colorSpecular.x.setName("colorSpecular.x");
		colorSpecular.y.setName("colorSpecular.y");
		colorSpecular.z.setName("colorSpecular.z");
		lightEle.appendChild(TweenerXML.toXML(lightEle, colorSpecular.x));
		lightEle.appendChild(TweenerXML.toXML(lightEle, colorSpecular.y));
		lightEle.appendChild(TweenerXML.toXML(lightEle, colorSpecular.z));
		//colorDiffuse
		colorDiffuse.x.setName("colorDiffuse.x");
		colorDiffuse.y.setName("colorDiffuse.y");
		colorDiffuse.z.setName("colorDiffuse.z");
		lightEle.appendChild(TweenerXML.toXML(lightEle, colorDiffuse.x));
		lightEle.appendChild(TweenerXML.toXML(lightEle, colorDiffuse.y));
		lightEle.appendChild(TweenerXML.toXML(lightEle, colorDiffuse.z));

		// The light element is attached only after all nine colour and three attenuation tweens
		// are appended.
		root.appendChild(lightEle);
	}

	public void loadXML(Element root) {
		// This finds tween elements at any depth under root and skips unknown names. If a name
		// repeats, the later element is applied last.
		NodeList nl = root.getElementsByTagName("tween");
		for (int i=0;i<nl.getLength();i++){
			Element e = (Element) nl.item(i);			
			String tweenName = e.getAttribute("name");
			if (tweenName.equals("attenuationConstant")){
				TweenerXML.fromXML(e, attenuationConstant);
			}else if (tweenName.equals("attenuationLinear")){
				TweenerXML.fromXML(e, attenuationLinear);
			}else if (tweenName.equals("attenuationQuadratic")){
				TweenerXML.fromXML(e, attenuationQuadratic);
			}else if (tweenName.equals("colorDiffuse.x")){
				TweenerXML.fromXML(e, colorDiffuse.x);
			}else if (tweenName.equals("colorDiffuse.y")){
				TweenerXML.fromXML(e, colorDiffuse.y);
			}else if (tweenName.equals("colorDiffuse.z")){
				TweenerXML.fromXML(e, colorDiffuse.z);
			}else if (tweenName.equals("colorSpecular.x")){
				TweenerXML.fromXML(e, colorSpecular.x);
			}else if (tweenName.equals("colorSpecular.y")){
				TweenerXML.fromXML(e, colorSpecular.y);
			}else if (tweenName.equals("colorSpecular.z")){
				TweenerXML.fromXML(e, colorSpecular.z);
			}else if (tweenName.equals("colorAmbient.x")){
				TweenerXML.fromXML(e, colorAmbient.x);
			}else if (tweenName.equals("colorAmbient.y")){
				TweenerXML.fromXML(e, colorAmbient.y);
			}else if (tweenName.equals("colorAmbient.z")){
				TweenerXML.fromXML(e, colorAmbient.z);
			}

		}
	}

}
