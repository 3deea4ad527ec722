/*
 * Reads and writes a project as an XML document with a "sumo" root. The root holds a project
 * element (name, length, resource count), an optional timer element naming an audio file, the
 * resources block and one scene element per non-empty scene. load rebuilds the timer, project
 * attributes, resources and then each scene's plugins together with their tweens, keyframes and
 * settings. save writes these in the same shape. Load errors are reported in a dialog. Save
 * reports failure through its return value.
 */
package sumo.project;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.gui.dialogs.exceptionDialog;
import sumo.keyframing.KeyFramedBase;
import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.PluginIF;
import sumo.resource.types.AudioFile;
import sumo.timing.TimerAudioSys;
import sumo.timing.timerGUI;

import caldaTra.Tweener;
import caldaTra.TweenerXML;

public class ProjectFile {

	public static void load(Project prj,String filename) {
		
		// A null filename means nothing was chosen, so the project is left untouched.
		if(filename == null){
			return;
		}		
		System.out.println("loading project...");		
		try {
			
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// project files must not pull in external entities
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(filename);
			doc.getDocumentElement().normalize();
			
			//load audio
			Element etime = (Element)doc.getElementsByTagName("timer").item(0);
			// A timer element means the project plays against an audio file. A TimerAudioSys is
			// built around that file, the file is registered as a resource, and it replaces the
			// current project's timer. Without the element the existing timer stays.
			if(etime!=null){
				TimerAudioSys t = new TimerAudioSys();
				AudioFile fmf = new AudioFile();
				fmf.setFilename(etime.getAttribute("filename"));
				fmf.setPath(etime.getAttribute("path"));
				t.setAudioFile(fmf);				
				Project.getProject().getResourceManager().add(fmf);
				Project.getProject().setTimer(t);
			}
			
			//project data		
			Element ePrj = (Element)doc.getElementsByTagName("project").item(0);
			// The project element with parseable length and numresources attributes is required. A
			// missing element or a non-numeric value throws and ends the load in the dialog below.
			prj.setProjectName(ePrj.getAttribute("name"));
			prj.setLength(Integer.parseInt(ePrj.getAttribute("length")));
			prj.numResourcesPredicted = Integer.parseInt(ePrj.getAttribute("numresources"));

			//resources
			NodeList xmlResources = doc.getElementsByTagName("resources");
			prj.getResourceManager().loadResourcesXML(
					(Element)xmlResources.item(0));
			
			//remember keyframed resource selectors so the resource manager can ping them after loading
			final ArrayList<KeyframedResource> kfresources = new ArrayList<KeyframedResource>();
	
			//load scenes from xml document
			NodeList xmlScenes = doc.getElementsByTagName("scene");
			for (int i = 0; i < xmlScenes.getLength(); i++) {
				Element e = (Element) xmlScenes.item(i);
				// num is the scene's slot index as written by saveScenes, and it must lie within
				// the scene array, 0..49 for a default project. An empty color attribute leaves
				// the color at 0.
				final int n = Integer.parseInt(e.getAttribute("num"));
				int c = 0;
				if(!e.getAttribute("color").equals(""))c = Integer.parseInt(e.getAttribute("color"));
				SceneIF scene = prj.getScene(n);
				scene.loadTiming(e);
				scene.setColor(c);
						
 				NodeList scenePlugins = e.getElementsByTagName("plugin");				
				for (int j = 0; j < scenePlugins.getLength(); j++) {
					Element el = (Element) scenePlugins.item(j);					
					String className = el.getAttribute("class");
					// Each plugin element yields a fresh instance of the named class. The
					// framebuffer, visible and minimized attributes are applied only when present
					// and non-empty.
					PluginIF plug = prj.getPluginManager().getPluginInstance(className	);
					
					
					if(!el.getAttribute("framebuffer").equals(""))plug.setFrameBuffer(Integer.parseInt(el.getAttribute("framebuffer")));
					if(!el.getAttribute("visible").equals(""))plug.setVisible(Boolean.parseBoolean(el.getAttribute("visible")));

					if(!el.getAttribute("minimized").equals(""))plug.setMinimized(Boolean.parseBoolean(el.getAttribute("minimized")));
					
					
					// The plugin is added to the scene before its effect XML, tweens, keyframes
					// and settings are read into it.
					scene.addLayer(plug);
					plug.loadEffectXML(el);				
					
					//load tweens
					NodeList tweenElements = el.getElementsByTagName("tween");
					for (int k = 0; k < tweenElements.getLength(); k++) {
						final Element ele = (Element) tweenElements.item(k);
						Tweener kf = (Tweener) plug.getVariable(
								ele.getAttribute("name"));
						// Tweens whose name does not resolve to a variable on the plugin are
						// skipped.
						if(kf != null)
							TweenerXML.fromXML(ele,kf);
					}
					
					//load keyframes
					NodeList kframed = el.getElementsByTagName("keyframed");
					for (int k = 0; k <  kframed.getLength(); k++) {
						final Element ek = (Element) kframed.item(k);
						String name = ek.getAttribute("name");
						// Keyframed elements without a name are skipped. Keyframed resources are
						// collected so the resource manager can ping their selections once loading
						// finishes, and the same list object is handed to it for each named
						// element.
						if(!name.equals("")){
							KeyFramedIF kf = (KeyFramedIF) plug.getVariable(name);
							KeyFramedBase.parseXML(kf,ek);
							if(kf instanceof KeyframedResource)
								kfresources.add((KeyframedResource)kf);
							prj.getResourceManager().setPingResourceSelectsAfterLoading(kfresources);
						}
					}					
					
					//plugin specific settings
					Element sett = (Element) el.getElementsByTagName("pluginsettings").item(0);
					// Plugin-specific settings are optional. Only the first pluginsettings element
					// under the plugin is read.
					if(sett != null)
						plug.loadXML(sett);					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			new exceptionDialog(e);
		}
	}


	public static boolean save(Project prj,String filename) {

		try {
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
			Document doc = docBuilder.newDocument();

			// create root element
			Element root = doc.createElement("sumo");
			doc.appendChild(root);
			
			
			//project
			Element xmlSub = doc.createElement("project");
			// numresources records the current resource count. load stores it back into
			// numResourcesPredicted.
			xmlSub.setAttribute("numresources", String.valueOf(prj.getResourceManager().getAllResources().size()));
			xmlSub.setAttribute("name", prj.getProjectName());
			xmlSub.setAttribute("length",String.valueOf(prj.getLength()));
			root.appendChild(xmlSub);
			
			//audio
			if(Project.getProject().getTimer() instanceof timerGUI)			
				((timerGUI)Project.getProject().getTimer()).saveXML(xmlSub);
			else if(Project.getProject().getTimer() instanceof TimerAudioSys) {
				((TimerAudioSys)Project.getProject().getTimer()).saveXML(xmlSub);
				// load switches back to the audio timer on this element
				Element xmlTimer = doc.createElement("timer");
				xmlTimer.setAttribute("filename", Project.getProject().getTimer().getAudioFile().getFilename());
				xmlTimer.setAttribute("path", Project.getProject().getTimer().getAudioFile().getPath());
				root.appendChild(xmlTimer);
			}
			
			//resources
			prj.getResourceManager().saveResources(root);
			
			//scenes
			prj.saveScenes(root);
			
			// serialize XML DOM and output to file
			TransformerFactory transfac = TransformerFactory.newInstance();
			// The whole document is serialized to an indented UTF-8 string in memory first, so a
			// transform error fails the save before the target file is opened.
			Transformer trans = transfac.newTransformer();
			trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			trans.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			StringWriter sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
			DOMSource source = new DOMSource(doc);
			trans.transform(source, result);
			String xmlString = sw.toString();	
			
		    //write to file
		    Writer out;
			// Encoding and I/O errors while writing are shown, and the caller is told that the
			// save failed.
			try {
				out = new BufferedWriter(new OutputStreamWriter(
				    new FileOutputStream(filename), "UTF8"));
				out.write(xmlString);
				out.close();
			} catch (UnsupportedEncodingException e) {
				new exceptionDialog(e);
				return false;
			} catch (IOException e) {
				new exceptionDialog(e);
				return false;
			}
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
