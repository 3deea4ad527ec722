package sumo.shader;

import org.w3c.dom.Element;

/**
 * The fragment stage of a part program. Its code is the body of
 * "vec4 main_[title]_[n](vec4 color)", and SumoShader combines the result with the colour of the
 * parts before it by the blend mode. Head, functions, uniforms, varyings and textures are read and
 * given out as for the vertex stage.
 */
public class PartFragment extends PartVertex {
	/**
	 * Indexed by the blend mode.
	 */
	public static String[] COLOR_BLEND_TITLES = { "=", "+=", "-=", "*=" };
	/**
	 * What a disabled part returns, per blend mode, so it leaves the colour unchanged.
	 */
	static String[] DISABLED_CODE = { "return color;", "return vec4(0.0);", "return vec4(0.0);", "return vec4(1.0);" };

	public boolean blendingAllowed = true;
	private int blend_mode = 0;

	/**
	 * e is the fragment element of the part file: attributes blend and blending, uniform children,
	 * and head, functions and code texts.
	 */
	public PartFragment(ShaderPartProgram program, Element e) {
		super(program, e);
		if (!e.getAttribute("blend").equals(""))
			blend_mode = Integer.parseInt(e.getAttribute("blend"));
		blendingAllowed = !e.getAttribute("blending").equals("false");
	}

	@Override
	public String getCode(int n) {
		String body = code;
		if (!program.getEnabled())
			body = DISABLED_CODE[blend_mode];
		return "vec4 main_" + getTitle() + "_" + n + "(vec4 color){\n" + body + "\n}\n";
	}

	public int getBlend_mode() {
		return blend_mode;
	}

	/**
	 * Wraps around past the last mode.
	 */
	public void setBlend_mode(int mode) {
		blend_mode = mode % COLOR_BLEND_TITLES.length;
	}
}
