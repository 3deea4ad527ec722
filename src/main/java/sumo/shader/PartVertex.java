package sumo.shader;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * The vertex stage of a part program. Its code is the body of "vec4 main_[title]_[n](vec4 pos)"
 * and returns the clip position, which the next vertex part gets as pos.
 */
public class PartVertex {
	ShaderPartProgram program;
	String headCode = "";
	String functionsCode = "";
	String code = "";
	ArrayList<ShaderVariable> uniforms = new ArrayList<ShaderVariable>();

	/**
	 * e is the vertex element of the part file: uniform children and head, functions and code
	 * texts.
	 */
	public PartVertex(ShaderPartProgram program, Element e) {
		this.program = program;
		uniforms = program.readUniforms(e);
		readCode(e);
	}

	void readCode(Element e) {
		headCode = ShaderPartProgram.getText(e, "head");
		functionsCode = ShaderPartProgram.getText(e, "functions");
		code = ShaderPartProgram.getText(e, "code");
	}

	public String getTitle() {
		return program.getTitle();
	}

	public String getHeadCode() {
		return headCode;
	}

	public String getFunctionsCode() {
		return functionsCode;
	}

	/**
	 * A disabled part passes the position on unchanged. SumoShader starts pos at all zeros, so
	 * w 0 means no part before it has set one, and then the fixed-function position is used.
	 */
	public String getCode(int n) {
		String body = code;
		if (!program.getEnabled())
			body = "if (pos.w == 0.0) return ftransform();\nreturn pos;";
		return "vec4 main_" + getTitle() + "_" + n + "(vec4 pos){\n" + body + "\n}\n";
	}

	public ArrayList<ShaderVariable> getUniforms() {
		return uniforms;
	}

	public ArrayList<ShaderVariable> getVaryings() {
		return program.varyings;
	}

	public ArrayList<String> getTextureNames() {
		return program.getTextureNames();
	}

	public int[] getTextureNums() {
		return program.getTextureNums();
	}
}
