/*
 * Links up to eight Shader objects into one ARB program object and manages up to four rectangle
 * textures on texture units 0 to 3 around each use of the program. bind relinks when an attached
 * shader reports updateProgram, binds the recorded textures and makes the program current; unbind
 * clears those units and switches back to program 0. The uniform setters act on whichever program
 * is current, so they belong between bind and unbind.
 */
package sumo.v3d;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

import sumo.logger.Logger;

public class ShaderProgram {
	
	public int programObject=-1;
	public int shaderLibType=-1;
	/**
	 * Holds at most eight shaders; shadercount is the number of filled slots, starting from index
	 * 0.
	 */
	Shader[] shaders=new Shader[8];
	int shadercount=0;
	public String logstring="";
	/**
	 * Texture id for each of units 0 to 3; -1 means bind and unbind leave that unit alone.
	 */
	int[] multitexture={-1,-1,-1,-1};
	public String title="";

	public void setUniform4fv(int loc,FloatBuffer fb) {
		ARBShaderObjects.glUniform4ARB( loc, fb );
	}
	
	public void setUniform2f(int loc,float x,float y) {
		ARBShaderObjects.glUniform2fARB( loc, x,y );
	}
	
	public void setUniform1f(int loc,float f) {
		ARBShaderObjects.glUniform1fARB( loc, f );
	}
	
	public void setUniform1i(int loc,int f) {
		ARBShaderObjects.glUniform1iARB( loc, f);
	}
	
	
	/**
	 * Binds first because glUniform1i targets the current program; the sampler uniform named by
	 * target is set to the unit index, so multi 2 makes that sampler read from GL_TEXTURE2.
	 */
	public void setMultiTexture(int multi, int which, String target) {
		bind();
		multitexture[multi]=which;
		
		int i=getUniformLocation(target);
		ARBShaderObjects.glUniform1iARB( i, multi );
		unbind();
	}

	public void changeShader(Shader s) {
		boolean found=false;
		// Compares by identity, so the same Shader instance is added only once; a new shader is
		// attached on the next recompile.
		for(int i=0;i<shadercount;i++){
			if(shaders[i]==s){
				found=true;
			}
		}
		if(!found){
			shaders[shadercount]=s;
			shadercount++;
		}
	}

	public void bind() {
		if(multitexture[0]!=-1){
		}
		for(int i=0;i<shadercount;i++){
			if(shaders[i]==null){
				Logger.log(getClass(),"shader is null!!");
				System.exit(1);
			}
			if(shaders[i].updateProgram){
				Logger.log(getClass(),"recompiling...");
				// Relinks the program and then clears the flag; Shader.recompile sets the flag
				// again, so a reloaded shader is relinked on the next bind.
				recompile();
				shaders[i].updateProgram=false;
			}
		}
		// programObject stays -1 until recompile runs, which happens here only if some shader had
		// updateProgram set; otherwise bind returns without touching texture or program state.
		if(programObject==-1){
			return;
		}

		for(int i=0;i<multitexture.length;i++){
			int multi=multitexture[i];
			if(multi!=-1){
				if(i==0)GL13.glActiveTexture(GL13.GL_TEXTURE0);
				if(i==1)GL13.glActiveTexture(GL13.GL_TEXTURE1);
				if(i==2)GL13.glActiveTexture(GL13.GL_TEXTURE2);
				if(i==3)GL13.glActiveTexture(GL13.GL_TEXTURE3);
				// Each recorded texture is bound as a rectangle texture on its own unit i.
				GL11.glEnable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
				GL11.glBindTexture(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB,multi);
			}
		}

		if(programObject==-1){
			Logger.log(getClass(),"HALLO");
		}

		ARBShaderObjects.glUseProgramObjectARB(programObject);
	}
	public void unbind() {
		if(multitexture[0]!=-1){
			for(int i=0;i<multitexture.length;i++){
				int multi=multitexture[i];
				if(multi!=-1){
				    GL11.glEnable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);

					if(i==0)GL13.glActiveTexture(GL13.GL_TEXTURE0);
					if(i==1)GL13.glActiveTexture(GL13.GL_TEXTURE1);
					if(i==2)GL13.glActiveTexture(GL13.GL_TEXTURE2);
					if(i==3)GL13.glActiveTexture(GL13.GL_TEXTURE3);
					GL11.glBindTexture(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB,0);
					GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
					// Makes unit 0 active again after each cleared unit, so texture calls made
					// after unbind go to unit 0.
					GL13.glActiveTexture(GL13.GL_TEXTURE0);

				}
			}			
		    GL11.glDisable(ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);
		}
		
		ARBShaderObjects.glUseProgramObjectARB(0);
	}
	
	public void recompile(){
		logstring="";

		Logger.log(getClass(),"recompiling shaderprogram...");
		if(programObject==-1){
			programObject=ARBShaderObjects.glCreateProgramObjectARB();
		}
		
		
		for(int i=0;i<shadercount;i++){
			// bound marks shaders that are already compiled and attached; only new ones are
			// compiled and attached, while link and validate run on every call.
			if(shaders[i].bound==false){
				shaders[i].recompile();
				ARBShaderObjects.glAttachObjectARB(programObject, shaders[i].shaderID);
				int er = GL11.glGetError();
				if(er!=GL11.GL_NO_ERROR){
					
					if(er==GL11.GL_INVALID_VALUE){
						Logger.log(getClass(),"__ GL_INVALID_VALUE");
					}
					if(er==GL11.GL_INVALID_OPERATION){
						Logger.log(getClass(),"__ GL_INVALID_OPERATION");
					}
					Logger.log(getClass(),"programObject "+programObject);
					Logger.log(getClass(),"shaders[i].shaderID "+shaders[i].shaderID);
					Logger.log(getClass(),"error");

				}
				shaders[i].bound=true;
				
				logstring+="attaching shader: "+shaders[i].shaderID+"("+shaders[i]._filename+")\n";
				printShaderObjectInfoLog(programObject);
			}
		}
		
		// Linking picks up the latest compiled source of every attached shader, including those
		// recompiled through Shader.reload.
		ARBShaderObjects.glLinkProgramARB(programObject);
		printShaderObjectInfoLog(programObject);

		ARBShaderObjects.glValidateProgramARB(programObject);

		printShaderObjectInfoLog(programObject);
		if(logstring.length()>2)
			Logger.log(getClass(),logstring);
	}

	public static void printShaderObjectInfoLog(int ID){
		IntBuffer programBuffer=BufferUtils.createIntBuffer(1);

		ARBShaderObjects.glGetObjectParameterARB(ID,
		ARBShaderObjects.GL_OBJECT_INFO_LOG_LENGTH_ARB,
		programBuffer);
		int logLength=programBuffer.get(0);

		// A length of 0 or 1 means the log holds at most the terminator, so nothing is logged.
		if(logLength<=1){
			return;
		}
		ByteBuffer log=BufferUtils.createByteBuffer(logLength);
		ARBShaderObjects.glGetInfoLogARB(ID, null, log);

		byte[] charArray = new byte[logLength];
		log.get(charArray);
		Logger.log(ShaderProgram.class,"shader compiler output:"+new String(charArray, 0, logLength));
	}

	public int getUniformLocation(String which) {
		// GL expects a null-terminated name, hence the true flag passed to toByteString.
		return ARBShaderObjects.glGetUniformLocationARB(programObject,toByteString(which,true));
	}
	
	
	private ByteBuffer toByteString(String str, boolean isNullTerminated) {
        int length = str.length();
        if(isNullTerminated) {
            // One extra byte for the terminating zero; for example, "tex0" gives a 5-byte buffer.
            length++;
        }
        ByteBuffer buff = BufferUtils.createByteBuffer(length);
        buff.put(str.getBytes());
        if(isNullTerminated) {
            buff.put((byte)0);
        }
        buff.flip();
        return buff;
    }

}
