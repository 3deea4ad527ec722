/*
 * Builds the Screen objects the show plays: waiting screens for the compo and prizegiving phases,
 * one screen per compo release, results screens and news screens. Each factory creates a fresh
 * Screen, adds positioned text and sometimes an overlay image looked up in the project's resource
 * manager, and returns it for the caller to add to a Show. Two factories first download and
 * register shared textures, caching them in static fields that persist across calls.
 */
package sumo.evoke.plugins.evokebeam;

import sumo.evoke.plugins.evokebeam.data.Overlay;
import sumo.evoke.plugins.evokebeam.data.Screen;
import sumo.project.Project;
import sumo.resource.types.textureFile;

public class ScreenTemplates {
	 /**
	  * Default text colour as red, green and blue components, used by the waiting-screen and
	  * results title texts.
	  */
	 static int defr = 0;
     static int defg = 0;
     static int defb = 20;
     
	public static Screen getResultsTitleScreen;

	/**
	 * Textures are cached after their first download, so later calls do not register them with the
	 * resource manager again.
	 */
	static textureFile area,shortmsg,bgpricegiving;
 
    public static Screen getCompoTitleScreen(String title) {
    	Screen s = new Screen();
    	s.setType(Screen.TYPE_LINEWAITSCREEN);
    	// The download and registration happen only while the static field is still null, so only
    	// the first call pays for them.
    	if(shortmsg==null) {
    		String rc[] = helper.downfile("short.jpg");
			shortmsg = (textureFile)Project.getProject().getResourceManager().add(rc[0], rc[1]);
        }
		s.addText(260, 490, 1000, 100, "competition coming up: ", defr, defg, defb, true,40);
    	s.addText(260, 540, 1000, 100, title, defr, defg, defb, true,40);
		// This duration is so long that Show.render's timed advance practically never fires, so
		// the screen stays until something calls nextSlide.
		s.setDuration(999900000);
		return s;
    }
    
    public static Screen getCompoEndScreen(String title, String numReleases) {
    	Screen s = new Screen();
    	s.setType(Screen.TYPE_LINEWAITSCREEN);
    	s.addText(260, 515, 1000, 100, "end of compo: "+title, defr, defg, defb, true,40);
		s.setDuration(999900000);
		return s;
    }
    public static Screen getCompoReleaseScreen(String componame, String artist, String title, String comment, String pos) {
    	Screen s = new Screen();
    	s.setType(Screen.TYPE_COMPORELEASE);
    	// Pads a one-character position with a leading zero: "7" becomes "07", while "12" is left
    	// unchanged.
    	if(pos.length()<2) pos = "0"+pos;
    	// Layout: a large position number at the left, the quoted title beside it, then the artist
    	// and the comment in smaller light-grey text below.
    	s.addText(150, 250, 1000, 100, pos, 255, 255, 255, true,90);
    	s.addText(280, 290, 1000, 70, "\""+title+"\"", 255, 255, 255, true,50);
    	s.addText(150, 400, 1000, 100, "by "+artist, 200, 200, 200, false,30);
    	s.addText(150, 500, 800, 130, comment, 200, 200, 200, false,30);
    	// The checks run in order and the first contained substring wins, so a name holding
    	// several keys gets the earliest overlay; "64k" comes before "4k", which every 64k name
    	// holds. Matching is case-sensitive, and a name with no key gets no overlay.
    	if(componame.contains("mp3")) {
    		s.addOverlay(new Overlay(20, 60,(textureFile)Project.getProject().getResourceManager().getResourceByFileName("compotitle_mp3.png")));
    	} else if(componame.contains("64k")) {
    		s.addOverlay(new Overlay(20, 60,(textureFile)Project.getProject().getResourceManager().getResourceByFileName("compotitle_64k.png")));
    	} else if(componame.contains("4k")) {
    		s.addOverlay(new Overlay(20, 60,(textureFile)Project.getProject().getResourceManager().getResourceByFileName("compotitle_4k.png")));
    	} else if(componame.contains("demo")) {
    		s.addOverlay(new Overlay(20, 60,(textureFile)Project.getProject().getResourceManager().getResourceByFileName("compotitle_demo.png")));
    	} else if(componame.contains("alternative")) {
    		s.addOverlay(new Overlay(20, 60,(textureFile)Project.getProject().getResourceManager().getResourceByFileName("compotitle_alternative.png")));
    	} else if(componame.contains("animation")) {
    		s.addOverlay(new Overlay(20, 60,(textureFile)Project.getProject().getResourceManager().getResourceByFileName("compotitle_anim.png")));
    	} else if(componame.contains("ansi")) {
    		s.addOverlay(new Overlay(20, 60,(textureFile)Project.getProject().getResourceManager().getResourceByFileName("compotitle_ansi.png")));
    	} else if(componame.contains("freestyle")) {
    		s.addOverlay(new Overlay(20, 60,(textureFile)Project.getProject().getResourceManager().getResourceByFileName("compotitle_freestyle.png")));
    	} else if(componame.contains("pixel")) {
    		s.addOverlay(new Overlay(20, 60,(textureFile)Project.getProject().getResourceManager().getResourceByFileName("compotitle_pixel.png")));
    	} else if(componame.contains("tiny")) {
    		s.addOverlay(new Overlay(20, 60,(textureFile)Project.getProject().getResourceManager().getResourceByFileName("compotitle_tiny.png")));
    	} else if(componame.contains("poti")) {
    		// "poti" reuses the tiny overlay image.
    		s.addOverlay(new Overlay(20, 60,(textureFile)Project.getProject().getResourceManager().getResourceByFileName("compotitle_tiny.png")));
    	}
		s.setDuration(999900000);
		return s;
    }
    public static Screen getResultsCompoTitleScreen(String title) {
    	Screen s = new Screen();
    	s.setType(Screen.TYPE_LINEWAITSCREEN);
    	
    	s.addText(490, 515, 1000, 100, title, defr, defg, defb, true,30);
		s.setDuration(999900000);
		return s;
    }
    public static Screen getResultsTitleScreen() {
		// Both textures are registered before the screen is built, and each is downloaded at most
		// once while the static fields keep them.
		if(shortmsg==null) {
    		String rc[] = helper.downfile("short.jpg");
			shortmsg = (textureFile)Project.getProject().getResourceManager().add(rc[0], rc[1]);
        }
		if(bgpricegiving==null) {
    		String rc[] = helper.downfile("pricegiving.jpg");
			bgpricegiving = (textureFile)Project.getProject().getResourceManager().add(rc[0], rc[1]);
        }
		Screen s = new Screen();
		s.setType(Screen.TYPE_LINEWAITSCREEN);
		
		s.addText(260, 515, 1000, 100, "prizegiving ceremony is about to start", defr, defg, defb, true,30);
		s.setDuration(999900000);
		return s;
    }
    public static Screen getResultsEndScreen() {
    	Screen s = new Screen();
    	s.setType(Screen.TYPE_LINEWAITSCREEN);
    	s.addText(260, 490, 1000, 100, "oh noes!", defr, defg, defb, true,30);
    	s.addText(260, 540, 1000, 100, "evoke is over... ", defr, defg, defb, true,30);
		s.setDuration(999900000);
		return s;
    }
    public static Screen getResultsScreen(String title, CompoResults rs) {
    	Screen s = new Screen();
    	// Expects textbg.png to be registered with the resource manager already, since it is only
    	// looked up by file name; no screen type is set for results screens.
    	s.addOverlay(new Overlay(10, -530, (textureFile)Project.getProject().getResourceManager().getResourceByFileName("textbg.png")));
    	s.addText(50, 10, 1000, 100, title , defr, defg, defb, true,30);
    	// The CompoResults object holds the step-by-step reveal that Show.nextSlideSmooth
    	// advances.
    	s.setResults(rs);
		s.setDuration(999900000);
		return s;
    }
    
	public static Screen getNewsScreen(String title, String txt, String animtype) {
		Screen s = new Screen();
    	// News screens get no duration here, so their timing follows Screen's default.
    	s.addText(210, 180, 710, 50, title, 255, 255, 255, true,50);
    	s.addText(140, 260, 710, 350, txt, 255, 255, 255, false,30);
		return s;
	}
}
