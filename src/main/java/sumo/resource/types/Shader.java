/*
 * Abstract resource holding a vertex shader. load builds it from path and filename the first time
 * and recompiles it after that. save writes the shader's text back to that file, then calls
 * reload, which clears loaded and flags the project's resources as not all loaded.
 */
package sumo.resource.types;

import java.io.File;
import java.io.FileWriter;

import sumo.logger.Logger;
import sumo.project.Project;
import sumo.resource.resource;
import sumo.resource.resourceIF;

public abstract class Shader extends resource implements resourceIF {

	boolean loaded = false;

	public sumo.v3d.Shader shader;



	public boolean isLoaded() {
		return loaded;
	}

	public void reload() {
		System.out.println("yo shader reload...");
		Project.getProject().getResourceManager().setAllLoaded(false);
		loaded = false;

	}
	

	public void save() {
		try{
		File outFile = new File(path+filename);
    	FileWriter out = new FileWriter(outFile);
        out.write(shader.text);
        out.close();
        reload();
		}catch(Exception e){Logger.log(getClass(), e);}
	}
	
	public void load() {
		if (shader!=null)
			shader.recompile();
		else
			shader = new sumo.v3d.Shader(path,filename, sumo.v3d.Shader.SHADER_VERTEX);
		loaded = true;

	}


}
