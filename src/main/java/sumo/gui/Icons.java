/*
 * Keeps one shared list of loaded images and gives every icon a static int that is its index in
 * that list. All indices start at -1; init fills the list once, in a fixed order, and stores each
 * index returned by addIcon in its field. drawIcon runs init on first use and draws by index,
 * skipping -1, so unassigned icons draw nothing. In headless mode nothing is loaded and every
 * index stays -1. Images come from the classpath when the sumofromjar or sumo_webstart system
 * property is "true", and from files under a relative directory otherwise.
 */
package sumo.gui;

import java.awt.Graphics;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import sumo.logger.Logger;
import sumo.project.Project;

public class Icons {

	/**
	 * Prefix for every file name in init; init replaces it with "/" for jar or webstart runs, so
	 * lookups start at the classpath root.
	 */
	public static String path = "images/";

	/**
	 * Each value stays -1 until init gives it the position of its image in the icons list; the
	 * default of -1 is what drawIcon reads as "draw nothing".
	 */
	public static int	RESOURCE_SHADER = -1,
						RESOURCE_SHADER_NEW = -1,
						ICON_QUESTION = -1,
						ICON_FOLDER_OPEN = -1,
						ICON_FOLDER_CLOSE = -1,
						ICON_BOX_X = -1,
						ICON_BOX = -1,
						ICON_BOX_CHECK = -1,
						ICON_TOWINDOW = -1,
						ICON_TIME_PLAY = -1,
						ICON_TIME_RESET = -1,
						ICON_TIME_PAUSE = -1,
						ICON_TIME_REWIND = -1,
						ICON_TIME_FORWARD = -1,
						ICON_FRAMEBUFFER_NONE = -1, ICON_FRAMEBUFFER_1 = -1, ICON_FRAMEBUFFER_2 = -1, ICON_FRAMEBUFFER_3 = -1, ICON_FRAMEBUFFER_4 = -1,
						ICON_KEYFRAMED = -1,
						ICON_KEYFRAMED_NOT = -1,
						ICON_LOCK_OPENED = -1,
						ICON_LOCK_CLOSED = -1,
						ICON_KEY_NEXT = -1,
						ICON_KEY_PREVIOUS = -1,
						ICON_LAYER_UP = -1,
						ICON_LAYER_DOWN = -1,
						ICON_LAYER_INSERT = -1,
						ICON_KEYS_CENTER = -1,
						
						KEY_IN_BEZIER = -1,
						KEY_IN_LINEAR = -1,
						KEY_IN_ABSOLUT = -1,
						
						KEY_OUT_BEZIER = -1,
						KEY_OUT_LINEAR = -1,
						KEY_OUT_ABSOLUT = -1,
						
						KEY_MARKED_IN_BEZIER = -1,
						KEY_MARKED_IN_LINEAR = -1,
						KEY_MARKED_IN_ABSOLUT = -1,
						
						KEY_MARKED_OUT_BEZIER = -1,
						KEY_MARKED_OUT_LINEAR = -1,
						KEY_MARKED_OUT_ABSOLUT = -1,
						
						
						ICON_TIME_CURSOR = -1
						;
	
	public static int 	RESOURCE_IMAGE = -1,
						RESOURCE_V3D = -1,
						RESOURCE_MUSIC = -1,
						RESOURCE_COMPOSITION = -1,
						
						ICON_FOLDER = -1,
						ICON_REFRESH = -1,
						ICON_REFRESH_AUTO = -1,
						ICON_VIEW = -1,
						
						KEY_BEZIER = -1,
						KEY_ABSOLUTE = -1,
						KEY_LINEAR = -1,
						SUMO = -1,
						
						ICON_NONE = -1,
						ICON_ARROW_LEFT = -1,
						
						ICON_MIDI_KNOB = -1,
						ICON_MIDI_ONOFF = -1,
						
						ICON_GRAPH = -1,
						ICON_SCREENSHOT = -1,
						ICON_ZOOM_IN = -1,
						ICON_ZOOM_OUT = -1,
						ICON_SPEAKER_ON = -1,
						ICON_SPEAKER_OFF = -1,
						
						ICON_VISIBLE = -1,
						ICON_VISIBLE_NOT = -1,
						
						ICON_TRASH = -1,
						ICON_X = -1,
						ICON_SCROLL_UP = -1,
						ICON_SCROLL_DOWN = -1,
						
						
						IMAGE_GRADIENT = -1
						;
	
	
	/**
	 * Set only at the very end of init, after every image has been added.
	 */
	static boolean initialized = false;
	
	/**
	 * Returns the new image's index in icons, or -1 in headless mode. The list exists only once
	 * init has started, so outside headless mode this must run during or after init. Calls made
	 * after init append to the end and get the next free index.
	 */
	public static int addIcon(Class resourceClass, String filename) {
		
		if(Project.headless)return -1;
		
		ImageIcon icon = null;
		
		// inside a jar or webstart the icons are loaded as class resources
		if((System.getProperty("sumofromjar")!=null && System.getProperty("sumofromjar").equals("true")) || (System.getProperty("sumo_webstart")!=null && System.getProperty("sumo_webstart").equals("true")) ) {
			URL url = resourceClass.getResource(filename);
			if (url==null) {
				Logger.log(Icons.class, "url null!!"+filename);
				// an empty icon, as a missing image file gives outside a jar
				icon = new ImageIcon();
			} else {
				icon = new ImageIcon(url);
			}
			
		}else {
			// Outside a jar the name is a file path, resolved by ImageIcon against the working
			// directory, for example images/question.png.
			icon = new ImageIcon(filename);
		}
		
		
		if(icon==null) {
			Logger.log(Icons.class, "error loading icon:"+filename, null);
		}
		
		// An index is the list size minus one after adding: the first image gets 0, the second 1,
		// and so on.
		icons.add(icon);
		return icons.size()-1;
	}
	
	static ArrayList<ImageIcon> icons;
	
	/**
	 * Indices are not range checked here, so -1 or a number past the end throws. In headless mode
	 * a new empty icon is returned for any index.
	 */
	public static ImageIcon getImage(int which) {
		if(Project.headless) {
			return new ImageIcon();
		}
		
		return icons.get(which);
	}
	
	/**
	 * The first draw triggers init, with this class for the resource lookups. An index of -1 or
	 * below draws nothing, so icons that were never assigned are skipped silently.
	 */
	public static void drawIcon(Graphics g, int which, int x, int y){
		
		// Icons.class is used for the resource lookups here, whatever class other callers pass to
		// init.
		if(!initialized){
			init(Icons.class);
		}
		
		if(which>-1) {
			g.drawImage(icons.get(which).getImage(), x, y, null);
		}
		
	}
	
	
	/**
	 * The order of the addIcon calls fixes each index, so inserting a line shifts the index of
	 * every icon after it. Code that keeps indices across runs relies on this order staying the
	 * same.
	 */
	public static void init(Class resourceClass){
		Project.getProject();
		
		// Returns before initialized is set and before any index is assigned, so in headless mode
		// every index stays -1 and each drawIcon call re-enters here and returns.
		if(Project.headless)return;
		
		// A second call would otherwise replace the list and hand out new indices for the same
		// images.
		if (initialized) {
			return;
		}
		Logger.log(Icons.class,"initializing icons...");
		icons = new ArrayList<ImageIcon>();
		
			if((System.getProperty("sumofromjar")!=null && System.getProperty("sumofromjar").equals("true")) || (System.getProperty("sumo_webstart")!=null && System.getProperty("sumo_webstart").equals("true")) ) {
				// Once set to "/", path keeps that value for all later addIcon calls that build
				// names from it.
				path = "/";
			} 
		
		
		Logger.log(Icons.class,"icon path:"+path);
		
		// Being first, this gets index 0; ICON_FOLDER_OPEN then gets 1 and ICON_FOLDER_CLOSE gets
		// 2.
		ICON_QUESTION = 			addIcon(resourceClass, path+"question.png");		
		ICON_FOLDER_OPEN = 			addIcon(resourceClass, path+"folder_open.png");
		ICON_FOLDER_CLOSE = 		addIcon(resourceClass, path+"folder_close.png");
		ICON_BOX_X = 				addIcon(resourceClass, path+"box_x.png");
		ICON_BOX_CHECK = 			addIcon(resourceClass, path+"box_check.png");
		ICON_BOX = 					addIcon(resourceClass, path+"box.png");
		ICON_TIME_PLAY =		addIcon(resourceClass, path+"time_play.png");
		ICON_TIME_RESET	=		addIcon(resourceClass, path+"time_reset.png");	
		ICON_TIME_PAUSE	=		addIcon(resourceClass, path+"time_pause.png");	
		
		ICON_TIME_REWIND =		addIcon(resourceClass, path+"time_rewind.png");	
		ICON_TIME_FORWARD =		addIcon(resourceClass, path+"time_forward.png");	
		
		ICON_KEYFRAMED =		addIcon(resourceClass, path+"keyframed.png");	
		ICON_KEYFRAMED_NOT =	addIcon(resourceClass, path+"keyframed_not.png");	
		
		ICON_FRAMEBUFFER_NONE = 	addIcon(resourceClass, path+"fb.png");
		ICON_FRAMEBUFFER_1 = 		addIcon(resourceClass, path+"fb1.png");
		ICON_FRAMEBUFFER_2 = 		addIcon(resourceClass, path+"fb2.png");
		ICON_FRAMEBUFFER_3 = 		addIcon(resourceClass, path+"fb3.png");
		ICON_FRAMEBUFFER_4 = 		addIcon(resourceClass, path+"fb4.png");
		
		ICON_KEY_PREVIOUS = 		addIcon(resourceClass, path+"key_previous.png");
		ICON_KEY_NEXT = 			addIcon(resourceClass, path+"key_next.png");
		
		KEY_IN_BEZIER = 			addIcon(resourceClass, path+"key_in_bezier.png");
		KEY_IN_LINEAR = 			addIcon(resourceClass, path+"key_in_linear.png");
		KEY_IN_ABSOLUT =           	addIcon(resourceClass, path+"key_in_absolut.png");
		
		KEY_OUT_BEZIER = 			addIcon(resourceClass, path+"key_out_bezier.png");
		KEY_OUT_LINEAR = 			addIcon(resourceClass, path+"key_out_linear.png");
		KEY_OUT_ABSOLUT =           addIcon(resourceClass, path+"key_out_absolut.png");
		
            KEY_MARKED_IN_BEZIER = 			addIcon(resourceClass, path+"keym_in_bezier.png");
			KEY_MARKED_IN_LINEAR = 			addIcon(resourceClass, path+"keym_in_linear.png");
			KEY_MARKED_IN_ABSOLUT =           	addIcon(resourceClass, path+"keym_in_absolut.png");
			
			KEY_MARKED_OUT_BEZIER = 			addIcon(resourceClass, path+"keym_out_bezier.png");
			KEY_MARKED_OUT_LINEAR = 			addIcon(resourceClass, path+"keym_out_linear.png");
			KEY_MARKED_OUT_ABSOLUT =          	addIcon(resourceClass, path+"keym_out_absolut.png");
		
			ICON_LOCK_CLOSED = 		addIcon(resourceClass, path+"lock.png");
			ICON_LOCK_OPENED = 		addIcon(resourceClass, path+"lock_open.png");
			ICON_LAYER_DOWN = 		addIcon(resourceClass, path+"layer_down.png");
			ICON_LAYER_UP = 		addIcon(resourceClass, path+"layer_up.png");
			ICON_LAYER_INSERT = 	addIcon(resourceClass, path+"insertlayer.png");
		
			RESOURCE_V3D = 			addIcon(resourceClass, path+"resource_3d.png");
			RESOURCE_IMAGE = 		addIcon(resourceClass, path+"resource_image.png");
			RESOURCE_MUSIC = 		addIcon(resourceClass, path+"resource_music.png");
            RESOURCE_SHADER = 		addIcon(resourceClass, path+"resource_shader.png");
            RESOURCE_SHADER_NEW = 		addIcon(resourceClass, path+"resource_shader_new.png");
			// folder.png is loaded here and again for ICON_FOLDER, so the two fields hold
			// different indices that point to separate copies of the same picture.
			RESOURCE_COMPOSITION = 	addIcon(resourceClass, path+"folder.png");
			ICON_KEYS_CENTER = 		addIcon(resourceClass, path+"keys_center.png");
		
			ICON_TIME_CURSOR = 		addIcon(resourceClass, path+"time_cursor.png");		
		
			ICON_FOLDER = 			addIcon(resourceClass, path+"folder.png");
			
			KEY_BEZIER = 			addIcon(resourceClass, path+"key_bez.png");
			KEY_ABSOLUTE = 			addIcon(resourceClass, path+"key_abs.png");
			KEY_LINEAR = 			addIcon(resourceClass, path+"key_lin.png");
		
			ICON_REFRESH =			addIcon(resourceClass, path+"refresh.png");
			ICON_REFRESH_AUTO =		addIcon(resourceClass, path+"refresh_auto.png");
			ICON_VIEW = 			addIcon(resourceClass, path+"view.png");
		
			ICON_NONE = 			addIcon(resourceClass, path+"empty.png");
			ICON_ARROW_LEFT = 		addIcon(resourceClass, path+"arrow_left.png");
			ICON_TOWINDOW = 		addIcon(resourceClass, path+"towindow.png");
			
			ICON_MIDI_KNOB =		addIcon(resourceClass, path+"midi_knob.png");
			ICON_MIDI_ONOFF =		addIcon(resourceClass, path+"midi_onoff.png");
			
			ICON_GRAPH =			addIcon(resourceClass, path+"graph.png");
			
			SUMO =					addIcon(resourceClass, path+"sumo.png");
			
			ICON_SCREENSHOT =		addIcon(resourceClass, path+"screenshot.png");
			
			ICON_ZOOM_IN =			addIcon(resourceClass, path+"zoomin.png");
			ICON_ZOOM_OUT =			addIcon(resourceClass, path+"zoomout.png");
			
			ICON_SPEAKER_ON =		addIcon(resourceClass, path+"speaker_on.png");
			ICON_SPEAKER_OFF =		addIcon(resourceClass, path+"speaker_off.png");
			
			ICON_VISIBLE = 			addIcon(resourceClass, path+"visible.png");
			ICON_VISIBLE_NOT = 			addIcon(resourceClass, path+"visible_not.png");
			
			ICON_TRASH = 			addIcon(resourceClass, path+"trash.png");
			
			ICON_X = 				addIcon(resourceClass, path+"x.png");
			
			ICON_SCROLL_DOWN = 				addIcon(resourceClass, path+"scroll_down.png");
			ICON_SCROLL_UP = 				addIcon(resourceClass, path+"scroll_up.png");
			
			IMAGE_GRADIENT = 		addIcon(resourceClass, path+"gradient.png");
		
		// Set only after every field has been assigned, so drawIcon calls init only until loading
		// has finished once.
		initialized = true;
	}
}
