package sumo.shader;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.logger.Logger;
import sumo.project.Project;
import sumo.util.FileChangeListener;
import sumo.util.FileChangeWatcher;

/**
 * One part of a SumoShader, read from a part file:
 * <pre>
 * &lt;part title="name"&gt;
 *   &lt;texture name="$tex"/&gt;                  sampler2DRect _ctex0[unit], unit from getTextureNums
 *   &lt;varying type="vec3" name="$normal"/&gt;    declared in both stages
 *   &lt;vertex&gt;   uniforms, head, functions, code: body of vec4 main_name_n(vec4 pos)
 *   &lt;fragment blend="0" blending="true"&gt;  the same, body of vec4 main_name_n(vec4 color)
 *     &lt;uniform type="float" name="$amount" value="0.5"/&gt;
 *     &lt;head/&gt; &lt;functions/&gt; &lt;code/&gt;
 * </pre>
 * Either stage may be missing. Names start with "$" and none may begin with another.
 */
public class ShaderPartProgram implements FileChangeListener {
	/**
	 * While true, part files with auto reload on are watched and reloaded when they change.
	 */
	public static boolean watchshaders = true;
	/**
	 * Numbers the programs, so the GLSL names of their variables never clash.
	 */
	static int programCount = 0;

	SumoShader shader;
	String filename;
	String title = "";
	int number;
	boolean enabled = true;
	boolean autoReload = false;
	FileChangeWatcher watcher = null;

	PartFragment fragmentPart = null;
	PartVertex vertexPart = null;
	ArrayList<String> textureNames = new ArrayList<String>();
	/**
	 * The texture unit of each texture name; starts at its index.
	 */
	int[] textureNums = new int[0];
	ArrayList<ShaderVariable> varyings = new ArrayList<ShaderVariable>();

	public ShaderPartProgram(SumoShader shader, String filename) {
		this.shader = shader;
		this.filename = filename;
		number = ++programCount;
		Element root = read();
		if (root == null)
			return;
		title = root.getAttribute("title");
		NodeList nl = root.getElementsByTagName("texture");
		for (int i = 0; i < nl.getLength(); i++)
			textureNames.add(((Element) nl.item(i)).getAttribute("name"));
		textureNums = new int[textureNames.size()];
		for (int i = 0; i < textureNums.length; i++)
			textureNums[i] = i;
		nl = root.getElementsByTagName("varying");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			varyings.add(new ShaderVariable(e.getAttribute("name"), e.getAttribute("type"), getCodePrefix(), 0));
		}
		Element e = getChild(root, "fragment");
		if (e != null)
			fragmentPart = new PartFragment(this, e);
		e = getChild(root, "vertex");
		if (e != null)
			vertexPart = new PartVertex(this, e);
	}

	Element read() {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(Project.getProject().getBufferedInputStream("", filename));
			return doc.getDocumentElement();
		} catch (Exception e) {
			Logger.log(getClass(), "shader part " + filename, e);
		}
		return null;
	}

	String getCodePrefix() {
		return title + "_" + number + "_";
	}

	ArrayList<ShaderVariable> readUniforms(Element stage) {
		ArrayList<ShaderVariable> l = new ArrayList<ShaderVariable>();
		NodeList nl = stage.getElementsByTagName("uniform");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			float value = 0;
			if (!e.getAttribute("value").equals(""))
				value = Float.parseFloat(e.getAttribute("value"));
			l.add(new ShaderVariable(e.getAttribute("name"), e.getAttribute("type"), getCodePrefix(), value));
		}
		return l;
	}

	static Element getChild(Element e, String tag) {
		NodeList nl = e.getElementsByTagName(tag);
		if (nl.getLength() == 0)
			return null;
		return (Element) nl.item(0);
	}

	static String getText(Element e, String tag) {
		Element c = getChild(e, tag);
		if (c == null)
			return "";
		return c.getTextContent() + "\n";
	}

	/**
	 * Reads the GLSL of both stages again and has the shader recompile at its next bind. Titles,
	 * textures, variables and settings stay as they are.
	 */
	public void fileChanged() {
		Element root = read();
		if (root == null)
			return;
		if (fragmentPart != null && getChild(root, "fragment") != null)
			fragmentPart.readCode(getChild(root, "fragment"));
		if (vertexPart != null && getChild(root, "vertex") != null)
			vertexPart.readCode(getChild(root, "vertex"));
		shader.setNeedsRecompile();
	}

	public String getFilename() {
		return filename;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * A disabled program stays in the shader, but its parts leave colour and position unchanged.
	 */
	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public PartFragment getFragmentPart() {
		return fragmentPart;
	}

	public PartVertex getVertexPart() {
		return vertexPart;
	}

	public ArrayList<String> getTextureNames() {
		return textureNames;
	}

	/**
	 * The live array: writing it changes the units the textures are read from.
	 */
	public int[] getTextureNums() {
		return textureNums;
	}

	public void setTextureNum(int slot, int unit) {
		textureNums[slot] = unit;
	}

	/**
	 * The uniforms of the fragment stage, then those of the vertex stage.
	 */
	public ArrayList<ShaderVariable> getUniforms() {
		ArrayList<ShaderVariable> l = new ArrayList<ShaderVariable>();
		if (fragmentPart != null)
			l.addAll(fragmentPart.getUniforms());
		if (vertexPart != null)
			l.addAll(vertexPart.getUniforms());
		return l;
	}

	/**
	 * The first uniform of that name, or null.
	 */
	public ShaderVariable getUniform(String name) {
		for (ShaderVariable v : getUniforms())
			if (v.getName().equals(name))
				return v;
		return null;
	}

	/**
	 * The file is watched only while watchshaders is true.
	 */
	public void setAutoReload(boolean auto) {
		autoReload = auto;
		if (auto && watchshaders && watcher == null) {
			watcher = new FileChangeWatcher(filename);
			watcher.addFileChangeListener(this);
		}
		if (!auto && watcher != null) {
			watcher.dispose();
			watcher = null;
		}
	}

	public boolean isAutoReloaded() {
		return autoReload;
	}
}
