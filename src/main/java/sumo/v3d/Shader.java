/*
 * Loads GLSL source from the project's input stream, or from the plain file path when the project
 * returns none, and compiles it into one ARB shader object of fragment or vertex kind. recompile
 * reuses the same object id after the first call and sets updateProgram, so the owning
 * ShaderProgram relinks on its next bind.
 */
package sumo.v3d;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

import sumo.logger.Logger;
import sumo.project.Project;

public class Shader {
	int type=0;
	public String text="";
	/**
	 * Stays -1 until the first recompile creates the GL object; later compiles replace its source
	 * in place.
	 */
	int shaderID=-1;
	public static final int SHADER_FRAGMENT=1;
	public static final int SHADER_VERTEX=2;

	public boolean loaded=false;
	public boolean updateProgram=false;
	boolean bound=false;
	String _filename="";
	String _path="";

	public void recompile(){

		ByteBuffer shadebytebuffer=getProgramCode(_path,_filename);

		if(shadebytebuffer==null){
			System.out.println("shader null");
			// A load that yields no buffer ends the process here instead of compiling empty
			// source.
			System.exit(0);
		}

		int  which=-1;
		if(type==SHADER_FRAGMENT){
			which=GL20.GL_FRAGMENT_SHADER;
		}else{
			which=GL20.GL_VERTEX_SHADER;			
		}
		if(shaderID==-1){
			shaderID=ARBShaderObjects.glCreateShaderObjectARB(which);
		}

		ARBShaderObjects.glShaderSourceARB(shaderID,shadebytebuffer);
		ARBShaderObjects.glCompileShaderARB(shaderID);

		System.out.println("shader compiled :"+shaderID+" ("+_filename+")");

		// Reads and clears the GL error flag, so this compile's error state is not seen by the
		// next glGetError check.
		GL11.glGetError();

		updateProgram=true;
		loaded=true;
	}


	void loadShader(String path,String filename){
		try{
			_path=path;
			_filename=filename;
			recompile();
		}catch(Exception e){
			Logger.log(getClass(),e);
		}
	}

	public Shader(String path,String filename,int shadertype){
		type=shadertype;
		loadShader(path,filename);
	}

	public void reload() {
		System.out.println("reload shader:"+_filename);
		recompile();
	}

	private ByteBuffer getProgramCode(String path,String filename) {

		// The project stream takes priority; path+filename is opened directly only when that
		// returns null.
		InputStream fileInputStream=Project.getProject().getInputStream(path,filename);
		byte[] shaderCode=null;
		try{
		if(fileInputStream==null){
			fileInputStream=new FileInputStream(path+filename);
		}
		DataInputStream dataStream=new DataInputStream(fileInputStream);

		// The whole stream is read into one array sized by available(), and text keeps the source
		// as a String.
		dataStream.readFully(shaderCode=new byte[fileInputStream.available()]);
		text= new String(shaderCode);
		fileInputStream.close();
		dataStream.close();
		}catch(Exception e){
			System.out.println("filename:"+path+filename);
			System.out.println(""+e);
		}
		// Copied into a direct buffer and flipped, so GL reads from position 0 up to the code
		// length.
		ByteBuffer shaderPro=BufferUtils.createByteBuffer(shaderCode.length);
		shaderPro.put(shaderCode);
		shaderPro.flip();
		return shaderPro;
	}
}
