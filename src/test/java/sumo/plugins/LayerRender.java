package sumo.plugins;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.Pbuffer;
import org.lwjgl.opengl.PixelFormat;

import sumo.opengl.FBO;
import sumo.opengl.OpenGLSettings;
import sumo.opengl.common;
import sumo.plugin.Plugin;
import sumo.project.Project;
import sumo.project.ProjectFile;
import sumo.shader.ShaderPartProgram;
import standin.StandInServer;

/**
 * Loads a project file and renders its scene 0 offscreen, as headlestest does, into a small
 * picture. The sample resources lie in a temp folder: box.v3d (a box of height 20 on a floor, a
 * camera, a light and a particle system), tall.v3d (the same with a box of height 30), img.png
 * (red over blue) and tone.wav (2 s of 440 Hz, then 2 s of 3000 Hz).
 */
public class LayerRender {

	public static final int W = 384, H = 216, YELLOW = 0xfefe00;

	static Pbuffer pbuffer;

	/**
	 * The project lists the given sample files as resources; in the scenes, DIR/ stands for the
	 * sample folder.
	 */
	public static Project load(String scenes, String... files) throws Exception {
		File dir = Files.createTempDirectory("layers").toFile();
		dir.deleteOnExit();
		writeV3d(new File(dir, "box.v3d"), 20);
		writeV3d(new File(dir, "tall.v3d"), 30);
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++)
				img.setRGB(x, y, y < 32 ? 0xff0000 : 0x0000ff);
		ImageIO.write(img, "png", new File(dir, "img.png"));
		byte[] pcm = new byte[2 * 8000 * 4];
		for (int i = 0; i < pcm.length / 2; i++) {
			short s = (short) (12000 * Math.sin(2 * Math.PI * (i < 16000 ? 440 : 3000) * i / 8000.0));
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(8000, 16, 1, true, false), pcm.length / 2),
				AudioFileFormat.Type.WAVE, new File(dir, "tone.wav"));
		String xml = "<sumo><project name='t' length='10' numresources='" + files.length + "'/><resources>";
		for (String f : files)
			xml += "<resource filename='" + f + "' path='DIR/'/>";
		File file = new File(dir, "project.xml");
		Files.write(file.toPath(), (xml + "</resources>" + scenes + "</sumo>").replace("DIR/", dir.getPath() + "/").getBytes(StandardCharsets.UTF_8));
		for (File f : dir.listFiles())
			f.deleteOnExit();

		Project.headless = true;
		// the scenes are made in gui mode, which the players then leave; so a test can load again
		Project.guimode = true;
		Project p = new Project();
		Project.guimode = false;
		p.init();
		ShaderPartProgram.watchshaders = false;
		Project.setProject(p);
		OpenGLSettings settings = new OpenGLSettings();
		settings.setWidth(W);
		settings.setHeight(H);
		p.setOpenGLSsettings(settings);
		if (pbuffer == null)
			pbuffer = new Pbuffer(W, H, new PixelFormat(8, 8, 8), null);
		pbuffer.makeCurrent();
		common.glInit(W, H);
		FBO.initFrameBufferTextures(settings);
		ProjectFile.load(p, file.getPath());
		while (p.getResourceManager().loadingBar()) {
		}
		FBO.initFrameBuffers();
		return p;
	}

	/**
	 * the stand-in server, started on a free port of this machine with the standin.* settings
	 * made so far; its address
	 */
	public static String standIn() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
			port = s.getLocalPort();
		}
		System.setProperty("standin.port", "" + port);
		StandInServer.main(new String[0]);
		return "http://127.0.0.1:" + port;
	}

	/**
	 * a scene element with the given layers
	 */
	public static String scene(int num, String... layers) {
		return "<scene num='" + num + "'>" + String.join("", layers) + "</scene>";
	}

	/**
	 * a layer of the plugin class under sumo.plugins, with its variables
	 */
	public static String layer(String cls, String... vars) {
		return "<plugin class='sumo.plugins." + cls + "'>" + String.join("", vars) + "</plugin>";
	}

	/**
	 * a Tweener variable with one value
	 */
	public static String tween(String name, float value) {
		return "<tweener><tween name='" + name + "' keyframed='false' enabled='true' easing='Linear' useFFT='false' FFTMode='0' FFTHitMode='0' FFTSpectrumStart='0' "
				+ "FFTSpectrumEnd='0' FFTMinus='0.0' FFTMulti='1.0' FFTHitValue='0.5'><key time='0.0' value='" + value + "' easing='Linear' direction='2'/></tween></tweener>";
	}

	/**
	 * a KeyframedFloat or KeyframedInt variable with one key at 0
	 */
	public static String keys(String name, float value) {
		return "<keyframed name='" + name + "' keyframing='true'><key time='0' value='" + value + "' easing='Linear' direction='2'/></keyframed>";
	}

	/**
	 * a KeyframedResource variable
	 */
	public static String resource(String name, String file) {
		return "<keyframed name='" + name + "' keyframing='false' resource='" + file + "'/>";
	}

	/**
	 * one frame of scene 0 over a yellow clear, begun as the players begin theirs, with the rows
	 * top down
	 */
	public static BufferedImage render() {
		common.glInit(W, H);
		GL11.glDisable(GL11.GL_BLEND);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glClearColor(1, 1, 0, 1);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		Project.getProject().getScene(0).render();
		return common.screenShot(W, H);
	}

	/**
	 * the layer at that place of scene 0
	 */
	public static Plugin layer(int i) {
		return (Plugin) Project.getProject().getScene(0).getAllLines().get(i).plugin;
	}

	/**
	 * the number of pixels of that colour
	 */
	public static int count(BufferedImage img, int rgb) {
		int n = 0;
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				if ((img.getRGB(x, y) & 0xffffff) == rgb)
					n++;
		return n;
	}

	/**
	 * the number of pixels that differ between the pictures
	 */
	public static int diff(BufferedImage a, BufferedImage b) {
		int n = 0;
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				if (a.getRGB(x, y) != b.getRGB(x, y))
					n++;
		return n;
	}

	public static ByteBuffer b;

	public static void chunk(int id, int type, int size) {
		b.putShort((short) id).put((byte) type).putInt(size);
	}

	public static void floats(int id, float... v) {
		chunk(id, 1, v.length * 4);
		for (float f : v)
			b.putFloat(f);
	}

	public static void text(int id, String s) {
		chunk(id, 3, s.length() + 1);
		b.put(s.getBytes(StandardCharsets.US_ASCII)).put((byte) 0);
	}

	/**
	 * a mesh object of triangles (corner indices into v) with material 1 and flat normals
	 */
	static void mesh(String name, float[][] v, int... tri) {
		chunk(0xc8, 4, 0);
		text(0xc9, name);
		chunk(0x12d, 1, v.length * 12);
		for (float[] p : v)
			b.putFloat(p[0]).putFloat(p[1]).putFloat(p[2]);
		chunk(0x12e, 6, tri.length / 3 * 8);
		for (int i = 0; i < tri.length; i += 3)
			b.putShort((short) 1).putShort((short) tri[i]).putShort((short) tri[i + 1]).putShort((short) tri[i + 2]);
		chunk(0xd8, 1, tri.length * 12);
		for (int i = 0; i < tri.length; i += 3) {
			float[] p = v[tri[i]], q = v[tri[i + 1]], r = v[tri[i + 2]];
			float ux = q[0] - p[0], uy = q[1] - p[1], uz = q[2] - p[2], wx = r[0] - p[0], wy = r[1] - p[1], wz = r[2] - p[2];
			for (int k = 0; k < 3; k++)
				b.putFloat(uy * wz - uz * wy).putFloat(uz * wx - ux * wz).putFloat(ux * wy - uy * wx);
		}
		chunk(0x12f, 2, 4);
		b.putInt(1);
		chunk(0x15e, 4, 0);
		chunk(0x12b, 4, 0);
	}

	public static void writeV3d(File f, float h) throws Exception {
		b = ByteBuffer.allocate(8192).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0);
		float[][] box = new float[8][];
		for (int i = 0; i < 8; i++)
			box[i] = new float[] { (i & 1) == 0 ? -10 : 10, (i & 2) == 0 ? -10 : 10, (i & 4) == 0 ? -10 : h - 10 };
		mesh("box", box, 0, 2, 3, 0, 3, 1, 4, 5, 7, 4, 7, 6, 0, 1, 5, 0, 5, 4, 2, 6, 7, 2, 7, 3, 0, 4, 6, 0, 6, 2, 1, 3, 7, 1, 7, 5);
		mesh("floor", new float[][] { { -80, -80, -10 }, { 80, -80, -10 }, { 80, 80, -10 }, { -80, 80, -10 } }, 0, 1, 2, 0, 2, 3);
		text(0x193, "cam");
		floats(0x191, 40, -50, 40);
		floats(0x192, 0, 0, 0);
		floats(0x195, 60);
		chunk(0x1c1, 4, 0);
		text(0x1c3, "light");
		floats(0x1c4, 30, -40, 50, 1);
		floats(0x1c5, 1, 1, 1);
		chunk(0x1f3, 4, 0);
		chunk(0x258, 2, 4);
		b.putInt(1);
		text(0x259, "mat1");
		floats(0x25a, 1, 0.5f, 0.2f);
		floats(0x25b, 0.2f, 0.2f, 0.2f);
		floats(0x25c, 1, 1, 1);
		floats(0x25d, 1);
		chunk(0x2bb, 4, 0);
		chunk(0x2ee, 4, 0);
		text(0x2ef, "fx_psystem");
		floats(0x2f0, 0, 0, 10, 0, 0, 40);
		chunk(0x30c, 4, 0);
		chunk(0x2328, 4, 0);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(b.array(), 0, b.position());
		}
	}
}
