/*
 * Polls the configured XML feed and rebuilds the Show from it when the feed's lchange attribute
 * differs from the last one seen. The root's type attribute selects the content. Compo documents
 * become a title screen, one screen per release and an end screen. News documents become news
 * screens with sponsor screens interleaved, and ceremony documents become results screens.
 * lastupdate records when each poll finished, which the plugin uses to schedule the next one.
 */
package sumo.evoke.plugins.evokebeam;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.lwjgl.Sys;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.evoke.plugins.evokebeam.data.Result;
import sumo.evoke.plugins.evokebeam.data.Screen;
import sumo.project.Project;
import sumo.resource.types.textureFile;

public class XMLParser {
	/**
	 * The last lchange value seen; an equal value on the next poll means nothing is rebuilt.
	 */
	String lchange = "";
	
	long lastupdate = 0;
	Show show;
	public XMLParser(Show s) {
		this.show = s;
	}
	public void update() {
		
		// Create a new document builder factory & document builder
        try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
			        .newInstance();
			// Any document with a DOCTYPE declaration makes parse throw, which ends in the catch
			// below.
			docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
	        
	        URL url = new URL(EvokeSettings.URL_XML);
	        Document doc = docBuilder.parse(url.openStream());
	        doc.getDocumentElement().normalize();
	        String	lchangeNew = doc.getDocumentElement().getAttribute("lchange");
	        // An unchanged feed still stamps lastupdate, so the poll interval restarts.
	        if(lchange.equals(lchangeNew)) {
	        	System.out.println("no change...");
	        	lastupdate = Sys.getTime();
	        	return;
	        } else lchange = lchangeNew;

				// Clearing comes first. If a later step throws, the show keeps only the screens
				// added before the failure. The new show starts on its first screen.
				show.clear();
				show.setCurrentScreen(0);
				String currenttype = doc.getDocumentElement().getAttribute("type");
				if (currenttype.equals("compo")) {
					readCompo(doc);
				}
				if (currenttype.equals("news")) {
					show.setWaitForKey(false);
				}
				if (currenttype.equals("ceremony")) {
					show.setWaitForKey(true);
				}

				NodeList listItems = doc.getElementsByTagName("item");
				// Sponsor screens must be added after the news screens, since addSponsorScreens
				// interleaves them with whatever screens the show already holds.
				if (currenttype.equals("news")) {
					show.addScreens(readNewsItems(listItems));
					show.addSponsorScreens(doc.getElementsByTagName("sponsorscreen"));
				}
				if (currenttype.equals("ceremony")) {
					show.addScreens(readCeremony(listItems));
				}
	       
	    } catch (Exception e) {
	        // Network and parse failures still reach the lines below, so the poll timer restarts
	        // and the next attempt follows at the regular interval; the running show stays where
	        // it is.
	        e.printStackTrace();
	    }
	    // A garbage collection is requested after every poll attempt.
	    System.gc();
	    lastupdate = Sys.getTime();
	}
	private ArrayList<Screen> readCeremony(NodeList listItems) {

		String file[] = helper.downfile("resultbar2.png");
		textureFile resultbar = (textureFile)Project.getProject().getResourceManager().add(file[0], file[1]);

		String rc[] = helper.downfile("resultcircle1.png");
		textureFile tfcircle1 = (textureFile)Project.getProject().getResourceManager().add(rc[0], rc[1]);
		rc = helper.downfile("resultcircle2.png");
		textureFile tfcircle2 = (textureFile)Project.getProject().getResourceManager().add(rc[0], rc[1]);
		rc = helper.downfile("resultcircle3.png");
		textureFile tfcircle3 = (textureFile)Project.getProject().getResourceManager().add(rc[0], rc[1]);
		
		ArrayList<Screen> screens = new ArrayList<Screen>();
		// Output order: the prizegiving title, then the items in document order, then the closing
		// screen.
		screens.add(ScreenTemplates.getResultsTitleScreen());
		String tempTitle = "";
		boolean cycle = true;
		for (int i = 0; i < listItems.getLength(); i++) {

			// Get item
			Element e = (Element) listItems.item(i);
			
			if(e.getAttribute("type").equals("text")) {
				Element etitle = (Element) e.getElementsByTagName("text").item(0);
				
				// A text item sets the compo title that is carried into every following result
				// item until the next text item; a text item without a text child throws and
				// aborts the update.
				tempTitle = String.valueOf(etitle.getTextContent()); 
				
				
				screens.add(ScreenTemplates.getResultsCompoTitleScreen(tempTitle+""));
			}
			if(e.getAttribute("type").equals("result")) {
				CompoResults rs = new CompoResults();
				rs.setTitle(tempTitle);
				NodeList entries = e.getElementsByTagName("entry");
				// Entries are added in document order.
				for (int j = 0; j < entries.getLength(); j++) {
					Element el = (Element) entries.item(j);
					System.out.println(el);
					
					
					rs.addResult(new Result(el));
					
				
				}
				// Every results screen shares the same bar texture and three place textures,
				// downloaded once per ceremony rebuild.
				rs.setBarTexture(resultbar);
				rs.setPlaceBackgroundTextures(tfcircle1,tfcircle2,tfcircle3);
				screens.add(ScreenTemplates.getResultsScreen(tempTitle,rs));
			}
		}
		screens.add(ScreenTemplates.getResultsEndScreen());
	
	
		return screens;
	}
	private ArrayList<Screen> readNewsItems(NodeList listItems) {
		ArrayList<Screen> screens = new ArrayList<Screen>();
		for (int i = 0; i < listItems.getLength(); i++) {
			
			// Get item
			Element e = (Element) listItems.item(i);
			
			// Get newstext
			NodeList texts = e.getElementsByTagName("text");
			
			String animtype = e.getAttribute("animtype");
			String title = "";
			String text = "";
			for (int j = 0; j < texts.getLength(); j++) {
				Element et =(Element) texts.item(j);
				// Only the first two text children count: the first is the title and the second
				// the body; missing ones stay empty and further ones are ignored.
				if(j==0) title = et.getTextContent();
				if(j==1) text = et.getTextContent();
			}
			
			screens.add(ScreenTemplates.getNewsScreen( title, text, animtype));
		}
		return screens;
	}
	public void readCompo(Document doc) {
		//root
		NodeList compos = doc.getElementsByTagName("compo");

	
		// Only the first compo element is read; a document without one throws here.
		Element compo = (Element) compos.item(0);
		
		String componame = compo.getAttribute("name");
		String comporeleases = compo.getAttribute("releases");
		
		//compotitle
		show.addScreen(ScreenTemplates.getCompoTitleScreen(componame));
		show.setWaitForKey(true);
		NodeList releases = compo.getElementsByTagName("release");
		//releases
		for (int i = 0; i < releases.getLength(); i++) {
			Element r = (Element) releases.item(i);
			
			String artist = r.getAttribute("artist");
			String title = r.getAttribute("title");
			String comment = r.getAttribute("comment");
			String pos = r.getAttribute("pos");
			
			// The compo name is passed on for each release so ScreenTemplates can pick the
			// category overlay.
			Screen s = ScreenTemplates.getCompoReleaseScreen(componame, artist, title, comment, pos);
			String templ = r.getAttribute("template");
			String file[] = helper.downfile(templ);
			textureFile tf = (textureFile)Project.getProject().getResourceManager().add(file[0], file[1]);
			// Replaces the template's duration with an even longer value, so release screens also
			// advance only on request.
			s.setDuration(999990000);
			show.addScreen(s);
		}
		//end
		show.addScreen(ScreenTemplates.getCompoEndScreen(componame, comporeleases));
		show.setWaitForKey(true);
	}
	
}
