/*
 * Wraps a screen-space ambient occlusion pass around scene drawing: preRender binds and clears the
 * framebuffer at index 2 of FBO.FBOs, postRender unbinds it, and render draws its color and depth
 * textures through the ssao shader as a full-screen rectangle. Each frame needs calls in that
 * order. Depth is cleared before and after the 2D pass.
 */
package sumo.plugins.v3dplayer;

import org.lwjgl.opengl.GL11;

import sumo.opengl.FBO;
import sumo.opengl.FBOManager;
import sumo.opengl.FullScreenRect;
import sumo.opengl.common;
import sumo.shader.ShaderPartProgram;
import sumo.shader.SumoShader;

public class SSAO {
	
	FBO fbo;
	
	SumoShader ssaoShader;
	
	public SSAO(){
		fbo = FBO.FBOs[2];
		
		ssaoShader = new SumoShader();
		ssaoShader.alpha = true;
		
		ShaderPartProgram p = ssaoShader.addPart("ssao");
		p.getTextureNums()[1] = 0;
		p.getTextureNums()[0] = 1;
	}
	
	public void preRender(){
		FBOManager.bind(fbo);
		GL11.glClearColor(0f, 0f, 0f, 1f);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		FBOManager.glViewport();
	}
	public void postRender(){
		FBOManager.unbind();
		FBOManager.glViewport();
	}
	
	public void render(){
		if (fbo == null)
			return;
		
		GL11.glColor4f(1f,1f,1f,1f);
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		FBOManager.glViewport();
		
		common.switchTo2d();
		ssaoShader.bind();
		// Color goes to texture unit 1 and depth to unit 0, matching the texture numbers set in
		// the constructor.
		ssaoShader.setMultiTexture(1, fbo.getTexture().getID(), "_ctex00");
		ssaoShader.setMultiTexture(0, fbo.getTextureDepth().getID(), "_ctex01");
		
		FullScreenRect.draw(fbo.getTexture()); 
		
		ssaoShader.unbind();
		common.switchTo3d();
		
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		
	}
	
}
