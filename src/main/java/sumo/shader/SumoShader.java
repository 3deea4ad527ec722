/*
 * Builds one GLSL program from an ordered list of shader parts, each of which supplies a vertex
 * piece and a fragment piece. getVertexCode and getFragmentCode turn those pieces into source
 * text, and recompile compiles and links it through the ARB shader object functions. Adding or
 * removing a part sets needsRecompile, and the next bind rebuilds the program before it is used.
 * bind also sets blending, up to four texture units, the sampler slots and a "time" uniform, and
 * unbind undoes that state. After each recompile, every registered listener is told.
 */
package sumo.shader;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBFragmentShader;
import org.lwjgl.opengl.ARBShaderObjects;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.ARBVertexShader;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

import sumo.gui.dialogs.exceptionDialog;
import sumo.logger.Logger;
import sumo.project.Project;
import sumo.resource.types.sShader;

public class SumoShader {

	/**
	 * Shader object ids stay -1 until compile creates them, and are then reused so later
	 * recompiles only replace the source.
	 */
	int fragShaderID=-1;
	int vertShaderID=-1;
	
	/**
	 * When set, bind enables the usual source-alpha blending and unbind disables GL_BLEND again.
	 */
	public boolean alpha=false;
	
	/**
	 * Pushed to each part's setAutoReload; parts added later are brought in line by
	 * updatePartsAutorecompile.
	 */
	private boolean autoRecompile=true;
	
	public static final int SHADER_FRAGMENT=0;
	public static final int SHADER_VERTEX=1;

	boolean needsRecompile=false;
	
	/**
	 * Collects the non-empty info logs of the last recompile, and is emptied when recompile
	 * starts.
	 */
	String compilerOutput="";
	
	/**
	 * Order matters: a part's index decides its number suffix and where its function is called in
	 * the generated main.
	 */
	private ArrayList<ShaderPartProgram> partProgramms=new ArrayList<ShaderPartProgram>();
	
	private ArrayList<ShaderListener> changeListener=new ArrayList<ShaderListener>();
	
	public ArrayList<ShaderPartProgram> getProgramms() {
		return partProgramms;
	}

	public void setNeedsRecompile() {
		needsRecompile=true;
	}
	
	public ShaderPartProgram addPartFilename(String filename) {
		ShaderPartProgram pr=new ShaderPartProgram(this,filename);
		partProgramms.add(pr);
		needsRecompile=true;
		updatePartsAutorecompile();
		return pr;
	}
	
	/**
	 * With the default prefix, addPart("x") loads "shader/parts/x.xml"; setPath changes only later
	 * additions.
	 */
	String path="shader/parts/";
	public ShaderPartProgram addPart(String partname) {
		return addPartFilename(path+partname+".xml");
	}
	
	/**
	 * Stays -1 until the first recompile that has parts, and while it is -1 bind stops before
	 * touching textures.
	 */
	int  programObject =-1;
	
	/**
	 * Four slots map to units GL_TEXTURE0..3 in bind and unbind; a slot counts as used only when
	 * its texture is not -1.
	 */
	ShaderTexture[] multitexture={new ShaderTexture(),new ShaderTexture(),new ShaderTexture(),new ShaderTexture()};
	
	public String title="";

	boolean updateTextureLocs=false;
	public void setMultiTexture(int multi,int tid,String target)
	{setMultiTexture(multi,tid,target,ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB);}
	/**
	 * multi must be 0..3 or the array access throws; the flag makes the next bind reassign the
	 * sampler uniforms.
	 */
	public void setMultiTexture(int multi,int tid,String target,int type)
	{
		multitexture[multi].texture=tid;
		multitexture[multi].type=type;
		multitexture[multi].settarget(target);	
		updateTextureLocs=true;
	}
	public int getMultiTexture(int multi)
	{
		return multitexture[multi].texture;
	}
	/**
	 * Blending is enabled before the early returns, so it is on even when there are no parts or no
	 * program.
	 */
	public void bind() {
		if (alpha) {
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		if (partProgramms.size()==0)
			return;
		
		if (this.needsRecompile)this.recompile();
		
		if(programObject==-1)return;
		
		for(int i=0;i<multitexture.length;i++)
		{
			
			if(multitexture[i].texture!=-1)
			{
				// Selects the unit that matches the slot index, then enables and binds that slot's
				// texture on it.
				if(i==0)
					GL13.glActiveTexture(GL13.GL_TEXTURE0);
				if(i==1)
					GL13.glActiveTexture(GL13.GL_TEXTURE1);
				if(i==2)
					GL13.glActiveTexture(GL13.GL_TEXTURE2);
				if(i==3)
					GL13.glActiveTexture(GL13.GL_TEXTURE3);
				multitexture[i].enable();
				multitexture[i].bind();
			}
		}
		ARBShaderObjects.glUseProgramObjectARB(programObject);
		// Uniform values apply to the program in use, so the sampler slots can only be set after
		// glUseProgramObjectARB above. The flag stays cleared until setMultiTexture changes a slot
		// again or recompile relinks the program, which resets its samplers to 0.
		if(updateTextureLocs)
		{
			for(int i=0;i<multitexture.length;i++)
			{updateTextureLocs=false;
				if(multitexture[i].texture!=-1)
				{
					int li=multitexture[i].getTargetLoc(this);
					// set uniform
					ARBShaderObjects.glUniform1iARB(li, i);
				}
			}
		}
		
		// -2 means the location has not been looked up yet, and recompile resets it to -2 so the
		// lookup runs again against the relinked program. 0 is a valid location, -1 an absent one.
		if (shaderTimeLoc == -2){
			shaderTimeLoc = getUniformLocation("time");
		}
		if (shaderTimeLoc >= 0){
			setUniform1f(shaderTimeLoc, Project.getProject().getTime());
		}
		
	}
	/**
	 * Cached location of the "time" uniform.
	 */
	int shaderTimeLoc=-2;
	public void unbind() {
		if (alpha) {
			GL11.glDisable(GL11.GL_BLEND);
		}
		// Every unit that holds a texture is unbound and disabled for its own target. Each loop
		// pass returns to the first unit afterwards.
		for(int i=0;i<multitexture.length;i++)
		{
			
			if(multitexture[i].texture!=-1)
			{
				if(i==0)
					GL13.glActiveTexture(GL13.GL_TEXTURE0);
				if(i==1)
					GL13.glActiveTexture(GL13.GL_TEXTURE1);
				if(i==2)
					GL13.glActiveTexture(GL13.GL_TEXTURE2);
				if(i==3)
					GL13.glActiveTexture(GL13.GL_TEXTURE3);
				GL11.glBindTexture(multitexture[i].type, 0);
				GL11.glDisable(multitexture[i].type);
				GL13.glActiveTexture(GL13.GL_TEXTURE0);
			}
		}
		
		// Program 0 returns GL to the fixed-function pipeline.
		ARBShaderObjects.glUseProgramObjectARB(0);
	}

	
	/**
	 * Cached uniform state is reset first, so the next bind looks up "time" again and reassigns
	 * samplers for the relinked program.
	 */
	public void recompile() {
		shaderTimeLoc=-2;
		updateTextureLocs=true;
		needsRecompile=false;
		compilerOutput="";
		if (partProgramms.size()!=0)
		{
			// Releases the textures and the program in use before their objects are changed.
			this.unbind();
			String logstring = "";
			Logger.log(getClass(),"recompiling shaderprogram...");
			
			// The program object is created once and relinked on each later call.
			if (programObject == -1)
				programObject = ARBShaderObjects.glCreateProgramObjectARB();
			
			Logger.log(getClass(),"compiling vertex shader...");
			// The old shader is detached before new source is compiled into the same object. On
			// the first pass the id is still -1.
			ARBShaderObjects.glDetachObjectARB(programObject, vertShaderID);		
			vertShaderID = compile(getVertexCode(), SHADER_VERTEX, vertShaderID);
			
			ARBShaderObjects.glAttachObjectARB (programObject, vertShaderID);
			Logger.log(getClass(),"compiling fragment shader...");
			ARBShaderObjects.glDetachObjectARB(programObject, fragShaderID);		
			fragShaderID = compile(getFragmentCode(), SHADER_FRAGMENT, fragShaderID);
			
			ARBShaderObjects.glAttachObjectARB(programObject, fragShaderID);
			
			// compile calls glGetError before it returns, so errors from steps before the fragment
			// compile are already cleared here.
			int er=GL11.glGetError();
			if(er != GL11.GL_NO_ERROR)
			{
			 if(er==GL11.GL_INVALID_VALUE)Logger.log(getClass(),"__ GL_INVALID_VALUE");
			 if(er==GL11.GL_INVALID_OPERATION)Logger.log(getClass(),"__ GL_INVALID_OPERATION");
			 Logger.log(getClass(),"error");
			}
			
			logstring += "attaching shader: \n";
			// The program's log is read after attach, link and validate; each non-empty log is
			// appended to compilerOutput.
			printShaderObjectInfoLog(programObject);
			
			//link shader
			ARBShaderObjects.glLinkProgramARB(programObject);
			
			printShaderObjectInfoLog(programObject);
			ARBShaderObjects.glValidateProgramARB(programObject);
			printShaderObjectInfoLog(programObject);
		}

		// Listeners are told after every call, including one with no parts where nothing was
		// rebuilt.
		for(int x=0;x<changeListener.size();x++)
		{
			changeListener.get(x).recompiled();
		}
		
	}



	public void addShaderListener(ShaderListener cl)
	{
		// contains uses equals, so a listener is registered once however often it is added.
		if (changeListener.contains(cl))return;
		changeListener.add(cl);
	}
	
	/**
	 * Any type other than SHADER_FRAGMENT gives a vertex shader. A shaderID of -1 creates a new
	 * object; otherwise that object's source is replaced and recompiled.
	 */
	public int compile(String s,int type,int shaderID) {
		// select which shader type
		int which = -1;
		if (type == SHADER_FRAGMENT) {
			which = ARBFragmentShader.GL_FRAGMENT_SHADER_ARB;
		} else {
			which = ARBVertexShader.GL_VERTEX_SHADER_ARB;
		}
		
		// create the shader
		if (shaderID==-1)shaderID = ARBShaderObjects.glCreateShaderObjectARB(which);

		// send the source
		ARBShaderObjects.glShaderSourceARB(shaderID,s);
		// compile the shader
		ARBShaderObjects.glCompileShaderARB(shaderID);
		
		Logger.log(getClass(),"shader compiled :"+shaderID+" ()");
		GL11.glGetError();
		return shaderID;
	}
	
	public void printShaderObjectInfoLog(int ID) {
		
		IntBuffer programBuffer = BufferUtils.createIntBuffer(1);
		ARBShaderObjects.glGetObjectParameterARB(ID,ARBShaderObjects.GL_OBJECT_INFO_LOG_LENGTH_ARB,programBuffer );
		int logLength = programBuffer.get(0);
		// The length counts the terminator, so 1 or less means the log is empty.
		if (logLength<=1)return;
		ByteBuffer log = BufferUtils.createByteBuffer(logLength);
		ARBShaderObjects.glGetInfoLogARB(ID, null, log);

		byte[] charArray = new byte[logLength];
		log.get(charArray);
		Logger.log(getClass(),"shader compiler output:"+new String(charArray, 0, logLength));
		compilerOutput+=new String(charArray, 0, logLength);
		

	}
	
	/**
	 * GL returns -1 for a name the linked program does not use; every lookup is logged.
	 */
	public int getUniformLocation(String which) {
		int l=ARBShaderObjects.glGetUniformLocationARB(programObject, SumoShader.toByteString(which,true));
		Logger.log(getClass(),"setuniformlocation: "+which +":"+l);
		return l;
	}
	/**
	 * For "time" with a terminator, a 5-byte buffer is filled, then flipped to position 0 and
	 * limit 5 so GL reads from the start.
	 */
	public static ByteBuffer toByteString(String str, boolean isNullTerminated) {
	    int length = str.length();
	    if (isNullTerminated)length += 1;
	    ByteBuffer buff = BufferUtils.createByteBuffer(length);
	    buff.put(str.getBytes());
	    if (isNullTerminated)buff.put((byte) 0);
	    buff.flip();
	    return buff;
	}
	/**
	 * Each setter skips location -1 and acts on the program in use, so call these between bind and
	 * unbind.
	 */
	public void setUniform4fv(int loc, FloatBuffer fb) {
		if (loc == -1)
			return;
		ARBShaderObjects.glUniform4ARB(loc, fb);
	}
	public void setUniform2f(int loc, float x, float y) {
		if (loc == -1)
			return;
		ARBShaderObjects.glUniform2fARB(loc, x,y);
	}
	public void setUniform1f(int loc, float f) {
		if (loc == -1)
			return;
		ARBShaderObjects.glUniform1fARB(loc, f);
	}
	public void setUniform1i(int loc, int f) {
		if (loc == -1)
			return;
		ARBShaderObjects.glUniform1iARB(loc, f);
	}
	
	/**
	 * Takes the first free name in the series "new shader", "new shader 1", "new shader 2" and so
	 * on; if the first two exist, the new resource gets "new shader 2".
	 */
	public static void createShaderResource(){
		String f="new shader";
		String ff="new shader";
		int fni=0;
		while (Project.getProject().getResourceManager().getResourceByFileName(f)!=null){
			fni++;
			f=ff+" "+fni;
		}
		sShader s=new sShader();
		s.filename=f;
		Project.getProject().getResourceManager().addNoCheck(s);
		
		
	}
	

	/**
	 * Built in three passes: distinct function code, then declarations, then each part's head,
	 * code and call line. If an exception occurs, a dialog is shown and the partly built fsMain is
	 * returned.
	 */
	public String getFragmentCode(){
		String fsHead = "";
		String fsCode = "";
		String fsMain = "";
		
		
		try {
		
			
			for(PartFragment f:this.getAllFragments()){
				if (f==null)continue;
				// Function code is skipped when the same text already appears anywhere in what has
				// been gathered, so parts that share functions declare them once.
				if (fsCode.contains(f.getFunctionsCode())==false)
				{
					fsCode += f.getFunctionsCode();
				}
				
			}
			
			int partNumber=0;
			
			String uniform_textures="";
			for(PartFragment f:this.getAllFragments()){
				if (f==null)continue;
				for (int i=0;i<f.getTextureNames().size();i++){
					// Samplers are declared once per texture number; number 2 gives "uniform
					// sampler2DRect _ctex02;". Uniforms and varyings below are not deduplicated.
					String s="uniform sampler2DRect _ctex0"+f.getTextureNums()[i]+";\n";
					if(!uniform_textures.contains(s)){uniform_textures+=s;}
				}
				for (int i=0;i<f.getUniforms().size();i++){
					
					ShaderVariable v=f.getUniforms().get(i);
					String s="uniform "+v.getType()+" "+v.getNameForCode()+";\n";				
					uniform_textures+=s;
				}
				for (int i=0;i<f.getVaryings().size();i++){
					
					ShaderVariable v=f.getVaryings().get(i);
					String s="varying "+v.getType()+" "+v.getNameForCode()+";\n";				
					uniform_textures+=s;
				}
	
			}
			
			
			for(PartFragment f:this.getAllFragments()){
				if (f==null)continue;
				// Numbering starts at 1 and null parts take no number. The same number is used in
				// the main_<title>_<n> call below.
				partNumber++;
				fsHead += f.getHeadCode();
				fsCode += f.getCode(partNumber);
				for (int i=0;i<f.getTextureNames().size();i++){
					String s=f.getTextureNames().get(i);
					// replaceAll takes a regex, and the leading backslash escapes the name's first
					// character. The renaming runs over all code gathered so far, including
					// earlier parts.
					fsCode=fsCode.replaceAll("\\"+s+"","_ctex0"+f.getTextureNums()[i]);
					fsHead=fsHead.replaceAll("\\"+s+"","_ctex0"+f.getTextureNums()[i]);
				}
				for (int i=0;i<f.getUniforms().size();i++){
					ShaderVariable v=f.getUniforms().get(i);											
					fsCode=fsCode.replaceAll("\\"+v.getName(),v.getNameForCode());
				}
				for (int i=0;i<f.getVaryings().size();i++){
					ShaderVariable v=f.getVaryings().get(i);					
					fsCode=fsCode.replaceAll("\\"+v.getName(),v.getNameForCode());
				}
				fsMain += "	";
				String blends="=";
				// Blend mode 1, 2 or 3 picks +=, -= or *=, and any other value assigns. Part 2
				// titled "blur" with mode 1 gives "color += main_blur_2(color);".
				if (f.getBlend_mode()==1)blends="+=";
				if (f.getBlend_mode()==2)blends="-=";
				if (f.getBlend_mode()==3)blends="*=";
				fsMain += "color "+blends+" main_"+f.getTitle()+"_"+partNumber+"(color);";
				fsMain += "\n";
			}
			
			
			// Declarations come first, then head code and functions, then a main that starts color
			// at zero and writes it to gl_FragColor.
			fsMain = uniform_textures + "\n" + fsHead + "" +
							fsCode + "\n\r\n\r" +
							"void main(){\n	vec4 color=vec4(0,0,0,0);\n" + fsMain +
							"\n	gl_FragColor=color; \n\r}";
		 
	     } catch (Exception e) {new exceptionDialog(e);}
	
		
		return fsMain;
		
	}
	
	
	
	/**
	 * Same passes as getFragmentCode, but without the catch, so exceptions reach the caller.
	 */
	public String getVertexCode(){
		String fsHead = "";
		String fsCode = "";
		String fsMain = "";
		
		
		for(PartVertex f:this.getAllVertex()){
			if (f==null)continue;
			if (fsCode.contains(f.getFunctionsCode())==false){
				fsCode += f.getFunctionsCode();
			}
			
		}
		if (this.getAllVertex().size()==0)
			Logger.log(getClass(), "AHA!");
			
		
		int partNumber=0;
		
		String uniform_textures="";
		for(PartVertex f:this.getAllVertex()){
			if (f==null)continue;
			for (int i=0;i<f.getTextureNames().size();i++){
				String s="uniform sampler2DRect _ctex0"+f.getTextureNums()[i]+";\n";
				if(!uniform_textures.contains(s)){uniform_textures+=s;}
			}
			for (int i=0;i<f.getUniforms().size();i++){
				
				ShaderVariable v=f.getUniforms().get(i);
				String s="uniform "+v.getType()+" "+v.getNameForCode()+";\n";				
				uniform_textures+=s;
			}
			for (int i=0;i<f.getVaryings().size();i++){
				
				ShaderVariable v=f.getVaryings().get(i);
				String s="varying "+v.getType()+" "+v.getNameForCode()+";\n";				
				uniform_textures+=s;
			}
			

			
			
		}
		
		
		for(PartVertex f:this.getAllVertex()){
			if (f==null)continue;
			partNumber++;
			fsHead += f.getHeadCode();
			fsCode += f.getCode(partNumber);
			for (int i=0;i<f.getTextureNames().size();i++){
				String s=f.getTextureNames().get(i);
				fsCode=fsCode.replaceAll("\\"+s+"","_ctex0"+f.getTextureNums()[i]);
				fsHead=fsHead.replaceAll("\\"+s+"","_ctex0"+f.getTextureNums()[i]);
			}
			for (int i=0;i<f.getUniforms().size();i++){
				ShaderVariable v=f.getUniforms().get(i);											
				fsCode=fsCode.replaceAll("\\"+v.getName(),v.getNameForCode());
			}
			for (int i=0;i<f.getVaryings().size();i++){
				ShaderVariable v=f.getVaryings().get(i);					
				fsCode=fsCode.replaceAll("\\"+v.getName(),v.getNameForCode());
			}
			fsMain += "	";
			
			// Each part's function takes and returns the running position.
			fsMain += "pos=main_"+f.getTitle()+"_"+partNumber+"(pos);";
			fsMain += "\n";
		}
		// When no part produced a call, ftransform supplies the fixed-function vertex position.
		if (fsMain.equals(""))
			fsMain="	pos=ftransform();";
		
		// Texture coordinates 0 and 1 are passed through before the part calls run.
		fsMain = 	uniform_textures+
							fsHead + "" +
							fsCode + "\n\r\n\r" +
							"void main(){\n	gl_TexCoord[0] = gl_MultiTexCoord0;\n	gl_TexCoord[1] = gl_MultiTexCoord1;\n	vec4 pos=vec4(0,0,0,0);\n" + fsMain +
							"\n	gl_Position =pos; \n\r}";
		

		return fsMain;
		
	}

	  
	
	
	/**
	 * The list has one entry per part and may hold nulls, which every caller skips.
	 */
	private ArrayList<PartVertex> getAllVertex(){
		ArrayList<PartVertex> l=new ArrayList<PartVertex>();
		for(ShaderPartProgram p:partProgramms)
		{
			l.add(p.getVertexPart());
		}
		return l;
	}
	private ArrayList<PartFragment> getAllFragments(){
		ArrayList<PartFragment> l=new ArrayList<PartFragment>();
		for(ShaderPartProgram p:partProgramms)
		{
			l.add(p.getFragmentPart());
		}
		return l;
	}
	public String getCompilerOutput() {
		return compilerOutput;
	}
	/**
	 * Sets the flag even when the part was not in the list.
	 */
	public void remove(ShaderPartProgram shaderPart) {
		partProgramms.remove(shaderPart);
		needsRecompile=true;
	}
	
	public boolean getAutoRecompile(){
		return autoRecompile;
	}
	/**
	 * Pushes the new setting to every current part.
	 */
	public void setAutoRecompile(boolean auto){
		autoRecompile=auto;
		for(ShaderPartProgram p:partProgramms)
		{
			p.setAutoReload(auto);
		}
		
	}
	private void updatePartsAutorecompile()
	{
		for(ShaderPartProgram p:partProgramms)
		{
			// Only parts whose setting differs are changed.
			if (p.isAutoReloaded()!=autoRecompile)p.setAutoReload(autoRecompile);
		}
	}
	public boolean getNeedsRecompile() {
		return needsRecompile;
	}
	public void setPath(String p) {
		this.path=p;
		
	}
	
	
}
