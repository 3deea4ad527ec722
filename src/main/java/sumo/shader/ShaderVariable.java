package sumo.shader;

import org.lwjgl.opengl.ARBShaderObjects;

import caldaTra.Tweener;
import caldaTra.easing.Linear;

/**
 * A uniform or varying of a shader part. Part code refers to it by name, a "$" followed by
 * letters; the generated GLSL uses getNameForCode, which is unique to the part program.
 */
public class ShaderVariable {
	String name;
	String type;
	String nameForCode;
	Tweener keyframed;

	/**
	 * The tweener holds the uniform's value; it starts at value, not keyframed.
	 */
	public ShaderVariable(String name, String type, String codePrefix, float value) {
		this.name = name;
		this.type = type;
		this.nameForCode = codePrefix + name.substring(1);
		keyframed = new Tweener(new Linear());
		keyframed.setName(name);
		keyframed.setKeyframed(false);
		keyframed.clear(value);
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getNameForCode() {
		return nameForCode;
	}

	public Tweener getKeyframed() {
		return keyframed;
	}

	/**
	 * Looks the location up in the shader's linked program; -1 if the GLSL does not use it. Asked
	 * each frame, so unlike getUniformLocation it writes no log line.
	 */
	public int getLoc(SumoShader sh) {
		return ARBShaderObjects.glGetUniformLocationARB(sh.programObject, SumoShader.toByteString(nameForCode, true));
	}
}
