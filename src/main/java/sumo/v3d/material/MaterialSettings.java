/*
 * Holds a material's parameters: three colours as tweened vectors mirrored into direct float
 * buffers for OpenGL, the shininess and emission tweeners, flags, opacity, self-illumination and
 * texture maps. The constructor binds the two scalar tweeners to the project timer at 0.5. The
 * colour vectors stay null until their setter first runs, so setDiffuse, setSpecular and
 * setAmbient must come before getColor*FB, saveXML or loadXML. saveXML names each tweener and
 * writes it out; loadXML finds tween elements by that name and loads them into the existing
 * tweeners.
 */
package sumo.v3d.material;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.project.Project;
import sumo.resource.types.Texture;
import sumo.v3d.math.VEC3Tweened;

import caldaTra.Tweener;
import caldaTra.TweenerXML;
import caldaTra.easing.Linear;

/**
 * Material parameters for use in MaterialRenderer
 *
 */
public class MaterialSettings {

	/**
	 * Four floats each, because glMaterial reads an RGBA quadruple from these buffers.
	 */
	FloatBuffer colorSpecularFB = BufferUtils.createFloatBuffer(4);
	FloatBuffer colorDiffuseFB = BufferUtils.createFloatBuffer(4);
	FloatBuffer colorAmbientFB = BufferUtils.createFloatBuffer(4);

	public VEC3Tweened colorDiffuse, colorAmbient, colorSpecular;

	public boolean twosided = false;
	public boolean wireframe = false;
	public boolean faceted = false;
	/**
	 * The renderer and MaterialShaderLib treat exactly 1 as opaque; any other value enables
	 * blending and rules out the shadow part.
	 */
	public float opacity = 1;
	/**
	 * A value of exactly 100 selects flat, unlit shading; every other value uses default lighting.
	 */
	public float selfillumination = 0;
	public Tweener shininess;
	public Tweener emission;

	public TextureMap mapDiffuse = null;
	public TextureMap mapOpacity = null;
	public TextureMap mapReflection = null;

	public String title = "";

	public Texture shadowMap = null;
	/**
	 * While true, MaterialShaderLib never adds the shadowmap part, whatever shadowMap holds.
	 */
	public boolean forceNoShadow=true;

	
	public MaterialSettings() {
		emission = new Tweener(new Linear());
		emission.setName("emission");
		emission.setKeyframed(false);
		emission.clear(0.5f);
		emission.setTimer(Project.getProject().getTimer());

		shininess = new Tweener(new Linear());
		shininess.setName("shininess");
		shininess.setKeyframed(false);
		shininess.clear(0.5f);
		shininess.setTimer(Project.getProject().getTimer());
	}

	/**
	 * The first call creates the tweened colour; every call sets it from c[0..2]. c needs at
	 * least 3 and at most 4 elements.
	 */
	public void setDiffuse(float c[]) {
		if (colorDiffuse == null) {
			colorDiffuse = new VEC3Tweened(new Linear(), Project.getProject().getTimer());
			colorDiffuse.setKeyframed(false);
		}
		colorDiffuse.x.set(c[0]);
		colorDiffuse.y.set(c[1]);
		colorDiffuse.z.set(c[2]);
		// put writes from index 0, so a fourth element becomes alpha, and rewind resets the
		// position so the next put and glMaterial both start at index 0.
		colorDiffuseFB.put(c).rewind();
	}

	/**
	 * Only the first call stores c in the tweened vector; later calls change just the buffer,
	 * which getColorSpecularFB overwrites with the tweened values.
	 */
	public void setSpecular(float c[]) {
		if (colorSpecular == null) {
			colorSpecular = new VEC3Tweened(new Linear(), Project.getProject().getTimer());
			colorSpecular.setKeyframed(false);
			colorSpecular.x.set(c[0]);
			colorSpecular.y.set(c[1]);
			colorSpecular.z.set(c[2]);

		}
		colorSpecularFB.put(c).rewind();
	}

	/**
	 * Same as setSpecular: the tweened ambient colour takes c only on the first call.
	 */
	public void setAmbient(float c[]) {
		if (colorAmbient == null) {
			colorAmbient = new VEC3Tweened(new Linear(), Project.getProject().getTimer());
			colorAmbient.setKeyframed(false);
			colorAmbient.x.set(c[0]);
			colorAmbient.y.set(c[1]);
			colorAmbient.z.set(c[2]);

		}
		colorAmbientFB.put(c).rewind();
	}

	
	public void setGlossiness(float[] glossiness) {
		// Scales a 0–100 percentage to the tweener's range, e.g. 50 gives 0.5; only the first
		// element is read.
		shininess.set(glossiness[0]/100.0f);
	}

	public void saveXML(Element root){
		
		Element mat = root.getOwnerDocument().createElement("materialsettings");
		mat.setAttribute("title", title);
		mat.appendChild(TweenerXML.toXML(mat, shininess));
		mat.appendChild(TweenerXML.toXML(mat, emission));
		//ambientcolor
		colorAmbient.x.setName("colorAmbient.x");
		colorAmbient.y.setName("colorAmbient.y");
		colorAmbient.z.setName("colorAmbient.z");
		mat.appendChild(TweenerXML.toXML(mat, colorAmbient.x));
		mat.appendChild(TweenerXML.toXML(mat, colorAmbient.y));
		mat.appendChild(TweenerXML.toXML(mat, colorAmbient.z));
		//specularcolor
		colorSpecular.x.setName("colorSpecular.x");
		colorSpecular.y.setName("colorSpecular.y");
		colorSpecular.z.setName("colorSpecular.z");
		mat.appendChild(TweenerXML.toXML(mat, colorSpecular.x));
		mat.appendChild(TweenerXML.toXML(mat, colorSpecular.y));
		mat.appendChild(TweenerXML.toXML(mat, colorSpecular.z));
//		diffusecolor
		colorDiffuse.x.setName("colorDiffuse.x");
		colorDiffuse.y.setName("colorDiffuse.y");
		colorDiffuse.z.setName("colorDiffuse.z");
		mat.appendChild(TweenerXML.toXML(mat, colorDiffuse.x));
		mat.appendChild(TweenerXML.toXML(mat, colorDiffuse.y));
		mat.appendChild(TweenerXML.toXML(mat, colorDiffuse.z));
		
		root.appendChild(mat);
	}

	public void loadXML(Element root){
		// getElementsByTagName searches all descendants of root, not just direct children.
		// Elements are applied in document order, and names that match nothing are ignored.
		NodeList nl = root.getElementsByTagName("tween");
		for(int i=0;i<nl.getLength();i++){
			Element e=(Element)nl.item(i);
			String tweenName=e.getAttribute("name");
			if(tweenName.equals("shininess")){
				TweenerXML.fromXML(e, shininess);
			}else if(tweenName.equals("emission")){
				TweenerXML.fromXML(e, emission);
			}else if(tweenName.equals("colorDiffuse.x")){
				TweenerXML.fromXML(e, colorDiffuse.x);
			}else if(tweenName.equals("colorDiffuse.y")){
				TweenerXML.fromXML(e, colorDiffuse.y);
			}else if(tweenName.equals("colorDiffuse.z")){
				TweenerXML.fromXML(e, colorDiffuse.z);
			}else if(tweenName.equals("colorSpecular.x")){
				TweenerXML.fromXML(e, colorSpecular.x);
			}else if(tweenName.equals("colorSpecular.y")){
				TweenerXML.fromXML(e, colorSpecular.y);
			}else if(tweenName.equals("colorSpecular.z")){
				TweenerXML.fromXML(e, colorSpecular.z);
			}else if(tweenName.equals("colorAmbient.x")){
				TweenerXML.fromXML(e, colorAmbient.x);
			}else if(tweenName.equals("colorAmbient.y")){
				TweenerXML.fromXML(e, colorAmbient.y);
			}else if(tweenName.equals("colorAmbient.z")){
				TweenerXML.fromXML(e, colorAmbient.z);
			}
			
		}
	}
	
	/**
	 * 
	 * @return	the FloatBuffer used by MaterialRenderers, filled with the keyframed diffuse color. The FB only gets updated when this function is called.
	 */
	public FloatBuffer getColorDiffuseFB() {
		// getAsArray yields three values, so indices 0–2 are overwritten while index 3 (alpha)
		// keeps what setDiffuse last stored, or 0 if never set. Callers share this one buffer.
		colorDiffuseFB.put(colorDiffuse.getAsArray()).rewind();

		return colorDiffuseFB;
	}

	public FloatBuffer getColorAmbientFB() {
		// Only RGB is refreshed from the tween; alpha stays from setAmbient.
		colorAmbientFB.put(colorAmbient.getAsArray()).rewind();
		return colorAmbientFB;
	}

	public FloatBuffer getColorSpecularFB() {
		// Only RGB is refreshed from the tween; alpha stays from setSpecular.
		colorSpecularFB.put(colorSpecular.getAsArray()).rewind();
		return colorSpecularFB;
	}

	
}
