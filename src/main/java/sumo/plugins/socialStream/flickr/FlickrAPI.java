/*
 * Builds a photo-search request from the settings and prints an image address for each photo in
 * the XML reply. update downloads and parses the document with entity expansion off. It then reads
 * five attributes of each photo element and writes one line per photo to standard output. Nothing
 * is kept or returned, and any failure is only logged.
 */
package sumo.plugins.socialStream.flickr;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.logger.Logger;
import sumo.plugins.socialStream.SocialStreamSettings;

public class FlickrAPI {
	String XMLurl;
	public FlickrAPI(SocialStreamSettings settings) {
		// The key and the tag go into the query string exactly as given in the settings.
		XMLurl = "http://api.flickr.com/services/rest/?api_key="+settings.FlickrAPIKey+"&tags="+settings.FlickrSearch+"&method=flickr.photos.search";
	}
	public void update() {
		
		try{
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder;
			docBuilder = docBuilderFactory.newDocumentBuilder();
			// never resolve external entities from the downloaded document
			docBuilder.setEntityResolver((publicId, systemId) -> new org.xml.sax.InputSource(new java.io.StringReader("")));
			URL url = new URL(XMLurl);
			Document doc;
			doc = docBuilder.parse(url.openStream());
			
			// Normalizing merges adjacent text nodes before the photo elements are read.
			doc.getDocumentElement().normalize();
			// Matches photo elements at any depth, in document order.
			NodeList nl = doc.getElementsByTagName("photo");
			
			for(int i = 0; i < nl.getLength();i++) {
				Element e = (Element)nl.item(i);
				String photoID = e.getAttribute("id");
				String owner = e.getAttribute("owner");
				String farm = e.getAttribute("farm");
				String serverid = e.getAttribute("server");
				String secret = e.getAttribute("secret");
				// Assembles the address from the farm, server, id and secret attributes of the
				// element.
				System.out.println("http://farm"+farm+".static.flickr.com/"+serverid+"/"+photoID+"_"+secret+"_b.jpg");
			}
			
		}catch(Exception e){
			// Network, parse and cast failures all end here; update then returns normally with
			// nothing printed for the rest.
			Logger.log(this.getClass(),e);
		}
		
	}
}
