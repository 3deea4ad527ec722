/*
 * Project resource that wraps a SumoShader built from part programs and stores it in XML. saveXML
 * writes one shaderProgramm element per program, holding its filename, a textures list and each
 * fragment and vertex uniform with keyframes from TweenerXML. loadXML reads that layout back,
 * adding each program by filename and restoring texture numbers and uniform keyframes. load
 * creates the shader if it is missing and recompiles it.
 */
package sumo.resource.types;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.gui.Icons;
import sumo.project.Project;
import sumo.resource.resource;
import sumo.resource.resourceIF;
import sumo.shader.ShaderPartProgram;
import sumo.shader.ShaderVariable;
import sumo.shader.SumoShader;

import caldaTra.TweenerXML;

public class sShader extends resource implements resourceIF {

	boolean loaded = false;
	SumoShader shader;

	
	/**
	 * Compiles nothing here. It only clears loaded and flags the project's resources as not all
	 * loaded; the actual recompile happens in load.
	 */
	public void recompile() {
		Project.getProject().getResourceManager().setAllLoaded(false);
		loaded = false;
	}

	
	public SumoShader getSumoShader() {
		return shader;
	}
	
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Unlike the other resource types, this recompiles at once and sets loaded; shader must
	 * already be set by load, loadXML or setShader.
	 */
	public void reload() {
		System.out.println("yo shader reload...");
		shader.recompile();
		loaded = true;
	}


	public void save() {
	
	}
	
	public void load() {
		if (shader != null)
			shader.recompile();
		else{
			shader = new SumoShader();
			shader.recompile();
		}
		
		loaded = true;

	}

	
	public int getIcon() {
		return Icons.RESOURCE_SHADER;
	}

	public void renderPreview() {

	}

	public void saveXML(Element xmlRes) {
		xmlRes.setAttribute("class", this.getClass().getName());

		for (ShaderPartProgram prog : shader.getProgramms()) {

			Element el = xmlRes.getOwnerDocument().createElement("shaderProgramm");
			el.setAttribute("filename",prog.getFilename());
			
			
			Element eltex = xmlRes.getOwnerDocument().createElement("textures");
			eltex.setAttribute("shader", "fragment");
			
			ArrayList<String> textureNames = prog.getTextureNames();
			
			for (int i=0;i<textureNames.size();i++){
				
				Element eltx = xmlRes.getOwnerDocument().createElement("texture");
				// value is the texture number at index i and slot is i, so names, numbers and
				// slots line up by position; two textures get slots 0 and 1.
				eltx.setAttribute("value", String.valueOf(prog.getTextureNums()[i]));
				eltx.setAttribute("slot", String.valueOf(i));
				eltx.setAttribute("name", prog.getTextureNames().get(i));
				
				eltex.appendChild(eltx);
			}
			
			el.appendChild(eltex);
			
			
			if (prog.getFragmentPart()!=null)
				for (ShaderVariable var : prog.getFragmentPart().getUniforms()) {

				
					Element elvar = xmlRes.getOwnerDocument().createElement("uniform");
					elvar.setAttribute("name", var.getName());
					elvar.setAttribute("type", var.getType());
					elvar.setAttribute("shader", "fragment");
					Element tweenxml = TweenerXML.toXML(elvar,var.getKeyframed());
					elvar.appendChild(tweenxml);
					
					el.appendChild(elvar);
			}
			
			
			if (prog.getVertexPart()!=null)
				for (ShaderVariable var : prog.getVertexPart().getUniforms()) {
					
					Element elvar = xmlRes.getOwnerDocument().createElement(
							"uniform");
					elvar.setAttribute("name", var.getName());
					elvar.setAttribute("type", var.getType());
					elvar.setAttribute("shader", "vertex");
					Element tweenxml = TweenerXML.toXML(elvar,var.getKeyframed());
					elvar.appendChild(tweenxml);
					el.appendChild(elvar);
			}
			xmlRes.appendChild(el);
		}

	}

	public void loadXML(Element ele) {

		NodeList  childs = ele.getElementsByTagName("shaderProgramm");
		for (int i=0;i<childs.getLength();i++){
			
			Element el = (Element) childs.item(i);
			System.out.println("shaderprogram!  "+el.getAttribute("filename"));	
	
			// The shader is created by the first program element, and each element marks it for
			// recompiling and clears loaded.
			if (shader==null)
				shader = new SumoShader();
			
			loaded = false;
			shader.setNeedsRecompile();
			
			
			
			// Programs are added in document order; the part program returned here receives the
			// textures and uniforms read below.
			ShaderPartProgram pr = shader.addPartFilename(el.getAttribute("filename"));

			//loadTextures
			NodeList  xmlTextures = el.getElementsByTagName("textures");
			// Reads only the first textures element, and saveXML writes exactly one per program.
			Element elt = (Element) xmlTextures.item(0);
			NodeList xmlTexturess = elt.getElementsByTagName("texture");

			
			for (int j=0;j<xmlTexturess.getLength();j++){
				Element eltt = (Element) xmlTexturess.item(j);
	
				int slot = Integer.parseInt(eltt.getAttribute("slot"));
				int value = Integer.parseInt(eltt.getAttribute("value"));
				String name = eltt.getAttribute("name");
				pr.setTextureNum(slot, value);
				
			}
			
			
			//loadUniforms
			NodeList  xmlUniforms = el.getElementsByTagName("uniform");
			// Uniforms are matched by name against those the part program reports, and their
			// keyframes are filled from the first tween child; vertex and fragment uniforms are
			// read the same way.
			for (int j=0;j<xmlUniforms.getLength();j++){
				
				Element u = (Element) xmlUniforms.item(j);
				
				String name = u.getAttribute("name");
				String type = u.getAttribute("type");
				
				ShaderVariable var = pr.getUniform(name);
				TweenerXML.fromXML((Element)u.getElementsByTagName("tween").item(0),var.getKeyframed());
				System.out.println("loaded tween!");
			}
			
		}
		
	
		
	}

	public void setShader(SumoShader	 effectShader) {
		shader = effectShader;
	}

}
