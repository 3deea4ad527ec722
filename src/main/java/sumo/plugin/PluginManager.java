/*
 * Reads the list of available plugins from an XML file when constructed and creates plugin
 * instances by class name through reflection. Each plugin element becomes a PluginConfig.
 * getPluginInstance looks one up, instantiates its class and prepares its variables.
 */
package sumo.plugin;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.gui.dialogs.exceptionDialog;
import sumo.logger.Logger;

public class PluginManager {

	ArrayList<PluginConfig> plugs = new ArrayList<PluginConfig>();
	static String configFile="config/plugins.xml";
	
	public PluginManager() {
		loadConfig(configFile);
	}
	
	/**
	 * When either system property is "true", the bundled /plugins.xml on the classpath is parsed
	 * instead of the given file. Any failure, including a missing file, is shown in an exception
	 * dialog and leaves the list empty or partly filled.
	 */
	void loadConfig(String filename) {
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = null;
			
			if((System.getProperty("sumofromjar") != null && System.getProperty("sumofromjar").equals("true"))	
					 || ((System.getProperty("sumo_webstart") != null && System.getProperty("sumo_webstart").equals("true")))) {								
			
					configFile="/plugins.xml";
					doc = docBuilder.parse(this.getClass().getResource(configFile).openStream());
			
			}else { 
				
				doc = docBuilder.parse(filename);
			}
			
			doc.getDocumentElement().normalize();
			NodeList xmlPlugins = doc.getElementsByTagName("plugin");
			for (int i = 0; i < xmlPlugins.getLength(); i++) {
				plugs.add(new PluginConfig((Element) xmlPlugins.item(i)));
			}
		}catch(Exception e) {
			new exceptionDialog(e);
		}
	}

	/**
	 * plugname is compared with class names, not display names, and if several configs match, the
	 * last one is used. The class needs an accessible no-argument constructor. Returns null when
	 * no config matches or creating the instance fails.
	 */
	public PluginIF getPluginInstance(String plugname) {		
		
		PluginIF c = null;
		
		PluginConfig foundConfig = null;
		// get config to supplied classname
		for(PluginConfig cfg: plugs) {
			if(cfg.getClassName().equals(plugname)) {
				foundConfig = cfg;
			}
		}
		
		if(foundConfig!=null) {
			try {
				Class pluginClass = Class.forName(plugname);
				c = (PluginIF)pluginClass.newInstance();
				c.setConfig(foundConfig);
				c.initVariables();
				Logger.log(this.getClass(), "plugin instanced: " + c.getName() + " v"+c.getVersion()+" by " + c.getAuthor());
			}catch(Exception e) {
				Logger.log(this.getClass(), "pluginloader: plugin not found: " + plugname, e);
			}
		}else {
			Logger.log(this.getClass(), "plugin not found:" + plugname);
		}
		return c;
	}
	
	public ArrayList<PluginConfig> getPluginsConfigs() {
		return plugs;
	}
}
