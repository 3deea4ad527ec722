package sumo.shader;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.Pbuffer;
import org.lwjgl.opengl.PixelFormat;

import sumo.effects.EffectConfig;
import sumo.effects.EffectManager;
import sumo.project.Project;
import sumo.resource.types.Texture;
import sumo.resource.types.textureFile;
import sumo.v3d.material.MaterialSettings;
import sumo.v3d.material.MaterialShaderLib;
import sumo.v3d.material.TextureMap;

public class SumoShaderTest {

	static Pbuffer context;

	@BeforeClass
	public static void setUp() throws Exception {
		Project p = new Project();
		p.init();
		Project.setProject(p);
		ShaderPartProgram.watchshaders = false;
		context = new Pbuffer(16, 16, new PixelFormat(8, 8, 8), null);
		context.makeCurrent();
	}

	static void assertLinked(String what, SumoShader sh) {
		sh.recompile();
		int[] objects = { sh.vertShaderID, sh.fragShaderID };
		for (int o : objects)
			assertEquals(what + ": " + sh.getCompilerOutput(), 1,
					ARBShaderObjects.glGetObjectParameteriARB(o, ARBShaderObjects.GL_OBJECT_COMPILE_STATUS_ARB));
		assertEquals(what + ": " + sh.getCompilerOutput(), 1,
				ARBShaderObjects.glGetObjectParameteriARB(sh.programObject, ARBShaderObjects.GL_OBJECT_LINK_STATUS_ARB));
	}

	/**
	 * The parts as their callers put them together: each layer effect after the texture part, the
	 * SSAO pass, the sphere, and the material shaders.
	 */
	@Test
	public void everyShippedPartCompilesAsItsCallerCombinesIt() throws Exception {
		for (EffectConfig efc : new EffectManager().getEffectConfigs()) {
			SumoShader sh = new SumoShader();
			sh.addPart("texture");
			sh.addPart(efc.getShaderPart());
			assertLinked(efc.getShaderPart(), sh);
		}
		for (String part : new String[] { "ssao", "sphere4k" }) {
			SumoShader sh = new SumoShader();
			sh.addPart(part);
			assertLinked(part, sh);
		}
		MaterialSettings flat = new MaterialSettings();
		flat.selfillumination = 100;
		assertLinked("flat material", MaterialShaderLib.createShader(flat));
		MaterialSettings all = new MaterialSettings();
		all.mapDiffuse = new TextureMap(0x278);
		all.mapDiffuse.texture = new textureFile();
		all.shadowMap = new Texture("shadow", 16, 16, false, true);
		all.forceNoShadow = false;
		SumoShader sh = MaterialShaderLib.createShader(all);
		assertEquals(3, sh.getProgramms().size());
		assertLinked("lit, textured and shadowed material", sh);
	}

	static String part(String title, String blend, String uniform, String code) throws Exception {
		File f = File.createTempFile("part_" + title, ".xml");
		f.deleteOnExit();
		Files.write(f.toPath(), ("<part title=\"" + title + "\"><fragment blend=\"" + blend + "\">" + uniform
				+ "<code>" + code + "</code></fragment></part>").getBytes());
		return f.getPath();
	}

	/**
	 * the red of the pixel the bound shader draws over the whole buffer
	 */
	static int drawRed(SumoShader sh) {
		sh.bind();
		for (ShaderPartProgram p : sh.getProgramms())
			for (ShaderVariable v : p.getUniforms())
				sh.setUniform1f(v.getLoc(sh), v.getKeyframed().getValue());
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(-1, -1);
		GL11.glVertex2f(1, -1);
		GL11.glVertex2f(1, 1);
		GL11.glVertex2f(-1, 1);
		GL11.glEnd();
		sh.unbind();
		ByteBuffer px = BufferUtils.createByteBuffer(4);
		GL11.glReadPixels(8, 8, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, px);
		return px.get(0) & 0xff;
	}

	/**
	 * Parts run in the order added, each blending into the colour by its mode, and a uniform name
	 * used by two parts stays two uniforms, each with its own value.
	 */
	@Test
	public void partsBlendInOrderEachWithItsOwnUniforms() throws Exception {
		SumoShader sh = new SumoShader();
		sh.addPartFilename(part("a", "0", "<uniform type=\"float\" name=\"$v\" value=\"0.5\"/>", "return vec4($v, 0.0, 0.0, 1.0);"));
		sh.addPartFilename(part("b", "1", "<uniform type=\"float\" name=\"$v\" value=\"0.25\"/>", "return vec4($v, 0.0, 0.0, 0.0);"));
		sh.addPartFilename(part("c", "3", "", "return vec4(0.5);"));
		assertEquals(96, drawRed(sh), 2);
	}

	/**
	 * The project time reaches the shader's time uniform, also when GL gives it location 0.
	 */
	@Test
	public void theProjectTimeReachesTheTimeUniform() throws Exception {
		SumoShader sh = new SumoShader();
		sh.addPartFilename(part("t", "0", "<functions>uniform float time;</functions>", "return vec4(time, 0.0, 0.0, 1.0);"));
		Project.getProject().getTimer().setTime(0.5f);
		assertEquals(128, drawRed(sh), 2);
	}

	/**
	 * a 1x1 texture of that colour
	 */
	static int texture(int rgb) {
		BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, rgb);
		Texture t = new Texture("", 1, 1, true, false);
		t.loadFromImage(img);
		return t.getID();
	}

	/**
	 * A sampler reads the unit its texture was set on, also after the shader is recompiled, as a
	 * changed part file makes it.
	 */
	@Test
	public void samplersKeepTheirUnitsAfterARecompile() throws Exception {
		SumoShader sh = new SumoShader();
		sh.addPartFilename(part("s", "0", "<functions>uniform sampler2DRect a; uniform sampler2DRect b;</functions>",
				"return texture2DRect(a, vec2(0.5, 0.5)) * 0.0 + texture2DRect(b, vec2(0.5, 0.5));"));
		sh.setMultiTexture(0, texture(0xff0000), "a");
		sh.setMultiTexture(1, texture(0x000000), "b");
		assertEquals(0, drawRed(sh));
		sh.setNeedsRecompile();
		assertEquals(0, drawRed(sh));
	}
}
