/*
 * Wraps an EXT framebuffer object that renders into a rectangle color texture, a depth texture, or
 * both, and keeps three shared instances in FBOs. Setup runs in two stages from the paint loop.
 * First, initFrameBufferTextures registers four textures with the resource manager; once they are
 * loaded, initFrameBuffers builds two color-only framebuffers and one with color and depth. Each
 * framebuffer gets its attachments lazily on its first bind, which the constructor triggers
 * itself. FBOManager switches between instances through bind and unbindAll.
 */
package sumo.opengl;

import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.EXTFramebufferObject;
import org.lwjgl.opengl.GL11;

import sumo.logger.Logger;
import sumo.project.Project;
import sumo.resource.types.FBOResource;
import sumo.resource.types.Texture;
import sumo.resource.types.textureFile;

public class FBO  {
	/**
	 * GL name from glGenFramebuffersEXT; -1 until the constructor sets it.
	 */
	public int frameBuffer = -1;
	/**
	 * Renderbuffer name, generated only for the depth types; color-only instances keep -1.
	 */
	int depthbuffer = -1;
	
	/**
	 * Set by init so the attachments are made only on the first bind.
	 */
	boolean initialized = false;
	public Texture texture;
	public Texture textureDepth;
	/**
	 * Copied from the attached texture in init; zero before the first bind.
	 */
	int width = 0;
	int height = 0;	
	public int buffer;
	/**
	 * One of the TYPE constants below; it decides which attachments init makes and how bind sets
	 * up drawing.
	 */
	private int type = TYPE_RENDER_COLOR_BUFFER;  
	
	public static final int TYPE_RENDER_COLOR_BUFFER = 1;
	public static final int TYPE_RENDER_DEPTH_BUFFER = 2;
	public static final int TYPE_RENDER_COLOR_AND_DEPTH_BUFFER = 3;

	/**
	 * File names under which the textures are registered and later looked up; both places must use
	 * these same strings.
	 */
	public static final String FBO_FRAMEBUFFER1_FILENAME="framebuffer 1";
	public static final String FBO_FRAMEBUFFER2_FILENAME="framebuffer 2";
	public static final String FBO_FRAMEBUFFER3_FILENAME="framebuffer 3 color";	
	public static final String FBO_DEPTH_BUFFER_FILENAME="framebuffer 3 depth";	

	
	/**
	 * Filled by initFrameBuffers: slots 0 and 1 are color-only, and slot 2 has color and depth.
	 */
	public static FBO [] FBOs = new FBO[3];
 	
	public textureFile getTexture() {
		return texture;
	}
	
	public textureFile getTextureDepth() {
		return textureDepth;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public FBO(Texture texture,Texture tdepth, int type) {
		this.type  = type;		
		this.texture = texture;
		Logger.log(getClass(),"creating fbo...");
		// tdepth is ignored for the color-only type.
		if (type == TYPE_RENDER_COLOR_AND_DEPTH_BUFFER || type == TYPE_RENDER_DEPTH_BUFFER) {
			this.textureDepth  = tdepth;
			Logger.log(getClass(),"depth: "+textureDepth.getID());
		}		
		IntBuffer ib_fb = BufferUtils.createIntBuffer(1);
		EXTFramebufferObject.glGenFramebuffersEXT(ib_fb);
		
		if (type == TYPE_RENDER_COLOR_AND_DEPTH_BUFFER || type == TYPE_RENDER_DEPTH_BUFFER) {
			IntBuffer ib_db = BufferUtils.createIntBuffer(1);
			EXTFramebufferObject.glGenRenderbuffersEXT(ib_db);
			this.depthbuffer = ib_db.get(0);
		}
		
		frameBuffer = ib_fb.get(0);
		
		// init only once
		bind();
		// The status is checked while this framebuffer is still bound, and then the default
		// framebuffer is restored.
		checkFrameBufferStatus();
		unbindAll();				
	}
		
	/**
	 * does once
	 */
	private static boolean inited  = false;
	/**
	 * Like inited, this flag makes the texture registration happen once per program run, not once
	 * per panel.
	 */
	private static boolean initedTextures  = false;
	public static void initFrameBufferTextures(OpenGLSettings settings) {
	       if (!initedTextures) {
		       	initedTextures = true;
		    	Logger.log(FBO.class,"init framebuffer textures... "+(int)settings.getFBWidth()+" x "+(int)settings.getFBHeight());
				// All four textures take the framebuffer size from the settings passed on the
				// first call, and only the last is created as depth.
				FBOResource FBOResource1 = new FBOResource(FBO_FRAMEBUFFER1_FILENAME,(int)settings.getFBWidth(),(int)settings.getFBHeight(),true,false);
				FBOResource FBOResource2 = new FBOResource(FBO_FRAMEBUFFER2_FILENAME,(int)settings.getFBWidth(),(int)settings.getFBHeight(),true,false);
				FBOResource FBOResource3 = new FBOResource(FBO_FRAMEBUFFER3_FILENAME,(int)settings.getFBWidth(),(int)settings.getFBHeight(),true,false);		
				FBOResource FBOResource3_depth = new FBOResource(FBO_DEPTH_BUFFER_FILENAME,(int)settings.getFBWidth(),(int)settings.getFBHeight(),true,true);		        
	            // add to resourcemanager				
				Project.getProject().getResourceManager().add(FBOResource1);
				Project.getProject().getResourceManager().add(FBOResource2);
				Project.getProject().getResourceManager().add(FBOResource3);
				Project.getProject().getResourceManager().add(FBOResource3_depth);
	       }
	}	
	
	/**
	 * does once inits framebuffers
	 */
	public static void initFrameBuffers() {
		if (!inited) {					
			Logger.log(FBO.class,"init framebuffers...");
			inited  = true;
			// These lookups assume that initFrameBufferTextures has registered the textures and
			// that loading has finished, which paintGL ensures before calling.
			FBOs[0] = new FBO((FBOResource)Project.getProject().getResourceManager().getResourceByFileName(FBO.FBO_FRAMEBUFFER1_FILENAME),null,FBO.TYPE_RENDER_COLOR_BUFFER);
			FBOs[1] = new FBO((FBOResource)Project.getProject().getResourceManager().getResourceByFileName(FBO.FBO_FRAMEBUFFER2_FILENAME),null,FBO.TYPE_RENDER_COLOR_BUFFER);
			FBOs[2] = new FBO((FBOResource)Project.getProject().getResourceManager().getResourceByFileName(FBO.FBO_FRAMEBUFFER3_FILENAME),
					(FBOResource)Project.getProject().getResourceManager().getResourceByFileName(FBO.FBO_DEPTH_BUFFER_FILENAME),FBO.TYPE_RENDER_COLOR_AND_DEPTH_BUFFER);
		}
	}	
	
	void checkFrameBufferStatus() {
		// This reports on the currently bound framebuffer, not necessarily this one, so it must be
		// called between bind and unbind.
		int er = EXTFramebufferObject.glCheckFramebufferStatusEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT);
		try {
		switch (er){
		    case EXTFramebufferObject.GL_FRAMEBUFFER_COMPLETE_EXT:
		    	Logger.log(getClass(),"framebuffer complete...");
		    	break;
		    case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT:
		       throw new RuntimeException("FrameBuffer: " + frameBuffer + ", has caused a GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT_EXT exception");
		   
		    //missing/improper framebuffer attachment
		    case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT:
		       throw new RuntimeException("FrameBuffer: " + frameBuffer + ", has caused a GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT_EXT exception");
		  
		    case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT:
		       throw new RuntimeException("FrameBuffer: " + frameBuffer + ", has caused a GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS_EXT exception");
		    case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT:
		       throw new RuntimeException("FrameBuffer: " + frameBuffer + ", has caused a GL_FRAMEBUFFER_INCOMPLETE_FORMATS_EXT exception");
		   
		    case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT:
		       throw new RuntimeException("FrameBuffer: " + frameBuffer + ", has caused a GL_FRAMEBUFFER_INCOMPLETE_DRAW_BUFFER_EXT exception");
		   
		    case EXTFramebufferObject.GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT:
		       throw new RuntimeException("FrameBuffer: " + frameBuffer + ", has caused a GL_FRAMEBUFFER_INCOMPLETE_READ_BUFFER_EXT exception");
		   
		    default:
		       throw new RuntimeException("Unexpected reply from glCheckFramebufferStatusEXT: " + er);
		}// switch
		}catch (Exception e) {
			// Every status other than complete throws only to be caught and logged here, so an
			// incomplete framebuffer never stops construction.
			Logger.log(getClass(),e);
		}
	}
	
	/**
	 * Bind the FBO associated with the capture data
	 */
	protected void bind() {				
		//bind render buffers 
		EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, frameBuffer);
		EXTFramebufferObject.glBindRenderbufferEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT, depthbuffer);
		if (!initialized) {
			init();		
		}
		// A depth-only target has no color buffer, so drawing and reading are turned off. The
		// other types get a viewport of the texture size and a cleared color buffer on every bind,
		// including the rebinds from FBOManager.unbind.
		if (type == TYPE_RENDER_DEPTH_BUFFER) {
			GL11.glDrawBuffer( GL11.GL_NONE );
			GL11.glReadBuffer( GL11.GL_NONE );			
		} else {
			GL11.glViewport(0,0,width,height);	
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);						
		}
	}
		
	private void init() {
		initialized  = true;
		// The size comes from the color texture when there is one, otherwise from the depth
		// texture.
		if (this.texture != null) {
			width = texture.width;
			height = texture.height;
		} else {
			width = textureDepth.width;
			height = textureDepth.height;
		}
		// A depth renderbuffer of the same size is attached for every type.
		EXTFramebufferObject.glRenderbufferStorageEXT(EXTFramebufferObject.GL_RENDERBUFFER_EXT, GL11.GL_DEPTH_COMPONENT, width, height);		
		EXTFramebufferObject.glFramebufferRenderbufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT,EXTFramebufferObject.GL_DEPTH_ATTACHMENT_EXT, EXTFramebufferObject.GL_RENDERBUFFER_EXT, depthbuffer);
								
		// For the depth types, this attachment replaces the renderbuffer at the depth attachment
		// point, so depth is written to the texture.
		if (type == TYPE_RENDER_DEPTH_BUFFER || type == TYPE_RENDER_COLOR_AND_DEPTH_BUFFER ) {
			EXTFramebufferObject.glFramebufferTexture2DEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, EXTFramebufferObject.GL_DEPTH_ATTACHMENT_EXT, textureDepth.texturetype, textureDepth.getID(), 0);
		}
		if (type == TYPE_RENDER_COLOR_AND_DEPTH_BUFFER || type == TYPE_RENDER_COLOR_BUFFER) {
			// Color goes to attachment 0 as a rectangle texture, which is addressed in texels
			// rather than from 0 to 1.
			EXTFramebufferObject.glFramebufferTexture2DEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, EXTFramebufferObject.GL_COLOR_ATTACHMENT0_EXT, ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB, texture.getID(), 0);
		}
		 
	}
		
	/**
	 * Remove the current framebuffer binding
	 */
	protected static void unbindAll() {		
		//Unbind frame buffer
		EXTFramebufferObject.glBindFramebufferEXT(EXTFramebufferObject.GL_FRAMEBUFFER_EXT, 0);
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}
}
