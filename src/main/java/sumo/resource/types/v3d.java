/*
 * Loads a 3D scene file into a Scene that getScene returns and renderPreview draws. load uses
 * V3dloader when the filename contains .v3d and OBJLoader when it contains .obj, ignoring case,
 * then marks itself loaded and calls the resource-reloaded listeners. reload clears loaded and
 * flags the project's resources as not all loaded.
 */
package sumo.resource.types;

import sumo.gui.Icons;
import sumo.logger.Logger;
import sumo.project.Project;
import sumo.resource.resource;
import sumo.resource.resourceIF;
import sumo.util.stopwatch;
import sumo.v3d.Scene;
import sumo.v3d.loader.OBJLoader;
import sumo.v3d.loader.V3dloader;

public class v3d extends resource implements resourceIF {

    public static String typedescr = "v3d";
    boolean loaded = false;
    Scene scene=new Scene();

    public String getTypeDescr() {
	return typedescr;
    }

    public boolean isLoaded() {
	return loaded;
    }
    
    public String getInfo(){
        return path+filename+"";
    }

    public void reload() {
	Project.getProject().getResourceManager().setAllLoaded(false);
	loaded = false;

    }

    public void load() {
        
        stopwatch stop = new stopwatch("load: "+filename + " ");
        
	Logger.log(this.getClass(), "loading resource v3d...: " + path + " -- "+ filename);
	// Reset first, so any other file name, such as model.3ds, ends with an empty Scene instead of
	// the previous one.
	scene = new Scene();
        
        if (filename.toLowerCase().contains(".v3d")){
            V3dloader l = new V3dloader();
            scene = l.load(path,filename);
        } else if (filename.toLowerCase().contains(".obj")){
            OBJLoader l = new OBJLoader();
            scene = l.load(path,filename);
        }

	loaded = true;
	invokeResourceReloadedListeners();
        
        stop.stop();
	
    }
    
    public Scene getScene(){
	return scene;
    }

    public void renderPreview() {
	if (scene!=null)
	    scene.render(0);
	
    }

    public int getIcon() {
	return Icons.RESOURCE_V3D;
    }
}
