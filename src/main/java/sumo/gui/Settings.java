/*
 * Holds the application's shared look (fixed colours and fonts), a few reassignable colours and
 * window options, and stores part of that state in the XML file config/settings.xml. saveSettings
 * builds a DOM with a settings root holding int, color, boolean and window elements, serialises it
 * to a string through a Transformer, then writes that string to the file. loadSettings parses the
 * same file and pushes the values back into the static fields, the main window and the time
 * control. Both methods reach the static main.gui and guitest.scenePanel, so those must exist
 * before either is called, and errors in either direction are caught rather than thrown.
 */
package sumo.gui;

import java.awt.Color;
import java.awt.Font;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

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

import sumo.app.guitest;
import sumo.app.main;
import sumo.gui.dialogs.exceptionDialog;
import sumo.logger.Logger;

public class Settings {
	public static final Color SUMO2_BG = new Color(0xffffff);
	public static final Color SUMO2_DARK = new Color(135, 151, 150);
	public static final Color SUMO2_DARKER = new Color(111, 129, 129);
	public static final Color SUMO2_BRIGHT = new Color(0xc9cbca);
	public static final Color SUMO2_BRIGHTER = new Color(0xecf0f1);
	public static final Color SUMO2_DETAILBG = new Color(0xd0d6d6);
	public static final Color SUMO2_TEXT_DARK = SUMO2_DARK;

	public static final Color timing_cursor = new Color(0x616161);

	public static final Color lineBackground = new Color(0xdddddd);		//timeline background
	public static final Color lineTitleBackground = new Color(0xcccccc);//timeline title background
	public static final Color lineBackgroundOver = new Color(0xeeeeee);
	public static final Color lineTitleBackgroundOver = new Color(0xbbbbbb);

	public static final Color lineTitleColor = new Color(0x666666);
	public static final Color iconBackground = new Color(0xcccccc);

	public static final Color windowBackground = SUMO2_BG;

	/**
	 * Unlike the final colours above, these fields can be reassigned; loadColor overwrites
	 * mainColor1, mainColor1a and mainColor2 when the settings file names them.
	 */
	public static Color pluginTitleBackground = new Color(0xaaaaaa);
	public static Color pluginTitleColor = new Color(0xffffff);
	public static Color mainColor1 = new Color(0x36a8ff);
	public static Color mainColor2 = new Color(0xff36cd);
	public static Color mainColor1a = new Color(0x277ab9);
	
	/**
	 * Entry 0 holds the pluginTitleBackground object as it was at class initialisation;
	 * reassigning that field later does not change this array element.
	 */
	public static final Color[] sceneColors = {
		pluginTitleBackground,
		new Color(0xffa0a0),
		new Color(0xa0a9ff),
		new Color(0xa0ecff),
		new Color(0xa0ffa9),	
		new Color(0xffa0f3),
		new Color(0xfffea0),
		new Color(0xffd3a0),
	};

	public final static Font verybigfont = new Font("Arial", Font.BOLD, 16);
	public final static Font fontBold = new Font("Arial", Font.BOLD, 11);
	public final static Font smallfont = new Font("Arial", Font.PLAIN, 9);
	public final static Font font = new Font("Arial", Font.PLAIN, 11);
	public final static Font fontitalic = new Font("Arial", Font.ITALIC, 11);

	public static Color borderColor = new Color(0x888888);
	public static Color markedColorBackground = new Color(0xeeeeee);	
	
	
	/**
	 * Relative path, so it resolves against the process working directory; save and load both use
	 * it.
	 */
	private static String configFilename = "config/settings.xml";
	public static boolean maximizeAtStart = false;
	public static boolean snapToFrames = true;
	
	/**
	 * Writes one color child with name, r, g and b attributes; alpha is not stored, so a
	 * translucent colour comes back opaque. For example, maincolor1 at 0x36a8ff is written as r=54
	 * g=168 b=255.
	 */
	public static void saveColor(Element parent, String name, Color c) {
		Element xmlSub = parent.getOwnerDocument().createElement("color");

		xmlSub.setAttribute("name", name);
		xmlSub.setAttribute("r", String.valueOf(c.getRed()));
		xmlSub.setAttribute("g", String.valueOf(c.getGreen()));
		xmlSub.setAttribute("b", String.valueOf(c.getBlue()));
		parent.appendChild(xmlSub);		
	}

	/**
	 * Writes an int child with name and value; loadInt acts only on the names layout and
	 * timedisplaymode and parses but ignores any other name.
	 */
	public static void saveInt(Element parent, String name, int c) {
		Element xmlSub = parent.getOwnerDocument().createElement("int");

		xmlSub.setAttribute("name", name);
		xmlSub.setAttribute("value", String.valueOf(c));
		parent.appendChild(xmlSub);		
	}

	public static void saveSettings() {
		try {
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
			Document doc = docBuilder.newDocument();

			Element root = doc.createElement("settings");

			// Reads the current mode from the time control, so guitest.scenePanel must already be
			// built when saving.
			saveInt(root, "timedisplaymode", guitest.scenePanel.timeControll.getDisplayMode());
			saveColor(root, "maincolor1", mainColor1);
			saveColor(root, "maincolor1a", mainColor1a);
			saveColor(root, "maincolor2", mainColor2);
			saveBoolean(root, "maximizeAtStart", maximizeAtStart);
			// Window geometry goes into attributes of a single window element; loadSettings reads
			// only the first element with that tag.
			Element w = doc.createElement("window");
			w.setAttribute("width", String.valueOf(main.gui.getWidth()));
			w.setAttribute("height", String.valueOf(main.gui.getHeight()));
			w.setAttribute("x", String.valueOf(main.gui.getBounds().x));
			w.setAttribute("y", String.valueOf(main.gui.getBounds().y));
			root.appendChild(w);
			saveInt(root, "layout", main.gui.getSumoLayout());
			doc.appendChild(root);
			Transformer trans;
			TransformerFactory transfac = TransformerFactory.newInstance();
			trans = transfac.newTransformer();
			// Output is indented and has no XML declaration; the parser in loadSettings reads this
			// form back.
			trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			StringWriter sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
			DOMSource source = new DOMSource(doc);

			trans.transform(source, result);
			String xmlString = sw.toString();

			// FileWriter replaces any earlier file; if the config directory does not exist this
			// throws, and the catch below only logs it.
			PrintWriter fout = new PrintWriter(new FileWriter(configFilename));
			fout.print(xmlString);
			fout.close();
		} catch (Exception e) {
			Logger.log(Settings.class, e);
		}
	}


	/**
	 * Unlike the color and int helpers, the element is named after the setting itself, for example
	 * maximizeAtStart with value true, which is the tag name readBoolean looks up.
	 */
	private static void saveBoolean(Element root, String s, boolean b) {
		Element xmlSub = root.getOwnerDocument().createElement(s);
		xmlSub.setAttribute("value", String.valueOf(b));
		root.appendChild(xmlSub);
	}

	public static void loadSettings() {
		try {
			Logger.log(Settings.class, "loading settings...");
			Document doc = null;
			DocumentBuilderFactory docBuilderFactory;
			docBuilderFactory = DocumentBuilderFactory.newInstance();
			// the settings file never contains a doctype, so external entities are refused
			docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			doc = docBuilder.parse(configFilename);

			// Bounds are applied first; without a window element item(0) is null, getAttribute
			// throws, and none of the later settings are read.
			NodeList nlw = doc.getElementsByTagName("window");
			Element ele = (Element) nlw.item(0);
			String w = ele.getAttribute("width");
			String h = ele.getAttribute("height");
			String x = ele.getAttribute("x");
			String y = ele.getAttribute("y");
			main.gui.setBounds(Integer.parseInt(x), Integer.parseInt(y), Integer.parseInt(w), Integer.parseInt(h));
			main.gui.setSize(Integer.parseInt(w), Integer.parseInt(h));

			doc.getDocumentElement().normalize();
			// A missing maximizeAtStart element yields false through readBoolean.
			maximizeAtStart = readBoolean(doc, "maximizeAtStart");

			NodeList xmlItems = doc.getElementsByTagName("color");
			for (int i = 0; i < xmlItems.getLength(); i++) {
				loadColor((Element) xmlItems.item(i));
			}

			// Ints are applied after colours; layout goes to the main window and timedisplaymode
			// to the time control.
			xmlItems = doc.getElementsByTagName("int");
			for (int i = 0; i < xmlItems.getLength(); i++) {
				loadInt((Element) xmlItems.item(i));
			}

		} catch (Exception e) {
			// Any failure, such as a missing file or a non-numeric attribute, shows a dialog and
			// is logged; values applied before the failure stay in effect.
			new exceptionDialog(e);
			Logger.log(Settings.class, e);
		}
		// Runs whether or not loading succeeded, so loaded becomes true even after an error.
		main.gui.updateResize();
		loaded = true;
	}

	/**
	 * Only the first element with the tag counts; absence, or any value other than a
	 * case-insensitive true, gives false.
	 */
	private static boolean readBoolean(Document doc, String s) {
		NodeList l = doc.getElementsByTagName(s);
		if (l.getLength() > 0) {
			return Boolean.parseBoolean(((Element) l.item(0)).getAttribute("value"));
		}
		return false;
	}

	/**
	 * All three channels are parsed before the name is checked, so a malformed color entry throws
	 * even when its name matches none of the three. The Color constructor rejects channels outside
	 * 0 to 255, and that exception also ends loading in the caller's catch.
	 */
	private static void loadColor(Element item) {
		int r, g, b;
		r = Integer.parseInt(item.getAttribute("r"));
		g = Integer.parseInt(item.getAttribute("g"));
		b = Integer.parseInt(item.getAttribute("b"));

		if (item.getAttribute("name").equals("maincolor1")) {
			mainColor1 = new Color(r, g, b);
		}
		if (item.getAttribute("name").equals("maincolor1a")) {
			mainColor1a = new Color(r, g, b);
		}
				
		if (item.getAttribute("name").equals("maincolor2")) {
			mainColor2 = new Color(r, g, b);
		}
	}

	/**
	 * The value is parsed before the name is checked, so a non-numeric value in any int element
	 * stops the rest of loading.
	 */
	private static void loadInt(Element item) {

		int value;
		value = Integer.parseInt(item.getAttribute("value"));

		if (item.getAttribute("name").equals("layout")) {
			main.gui.setSumoLayout(value);
		} else
		if (item.getAttribute("name").equals("timedisplaymode")) {
			guitest.scenePanel.timeControll.setDisplayMode(value);
		}
	}
	/**
	 * Stays false until loadSettings has run once; it is set at the end of that method.
	 */
	public static boolean loaded = false;
}
