/*
 * Renders a depth-only view of the scene from the light into a shared depth texture, then renders
 * the scene again with the texture matrix set so each vertex maps into that texture for a depth
 * compare. The constructor creates the texture and its FBO once, in static fields, and gives the
 * texture to every scene material. renderShadow must run as a whole, in this order:
 * storeLightMatrices captures the light view and projection, the depth pass draws with color
 * writes off, the viewport and camera are restored, the camera inverse is saved, and
 * applyShadowMap draws the lit pass. All instances share the static matrices.
 */
package sumo.v3d;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;
import org.lwjgl.util.glu.GLU;

import sumo.opengl.FBO;
import sumo.opengl.FBOManager;
import sumo.project.Project;
import sumo.resource.types.Texture;
import sumo.v3d.material.Material;
import sumo.v3d.math.Vec3f;

public class Shadow {

	/**
	 * Light view and light projection, filled by storeLightMatrices and read by renderShadow and
	 * applyShadowMap; being static, every Shadow instance shares them.
	 */
	static FloatBuffer matrixModelView;
	static FloatBuffer matrixProjection;
	
	public Vec3f lightTarget=new Vec3f();
	
	/**
	 * Created by the first constructor only, then reused by every later instance and by each
	 * material that holds shadowTexture.
	 */
	static FBO shadowfFBO=null;
	public static Texture shadowTexture=null;
	public static int SHADOW_WIDTH=1024, SHADOW_HEIGHT=1024;
	
	/**
	 * Passed to glPolygonOffset in the depth pass, pushing stored depths back so surfaces do not
	 * fail the LEQUAL compare against themselves.
	 */
	public float polyOffsetUnits=2;
	public float polyOffsetFactor=1;
	
	/**
	 * 
	 * Applies the shadowmap to all materials and rebuilds their shaders with it
	 *
	 */
	public Shadow(Scene scene)
	{
	    if(shadowTexture==null)
		{
			shadowTexture=new Texture("", SHADOW_WIDTH, SHADOW_HEIGHT, false,true);
			shadowfFBO=new FBO(null, shadowTexture, FBO.TYPE_RENDER_DEPTH_BUFFER);
		}
		
		ArrayList<Material> mats=scene.getMaterials();
		for(Material material:mats)
		{
			// The shader is reloaded so it is rebuilt with the shadow map set.
			material.settings.shadowMap=shadowTexture;
			material.rendererShader.reload();
		}
	}
	
	public void renderShadow(Scene scene,Node rootnode,float time,Camera cam)
	{
		
		FBOManager.bind(shadowfFBO);
		// Runs after the FBO bind and before the viewport and matrix setup; it pushes and pops the
		// modelview stack, so it leaves that stack unchanged.
		storeLightMatrices(scene);
		
		//prepare
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT |
		            GL11.GL_DEPTH_BUFFER_BIT);
			GL11.glLoadIdentity();						// Reset The Current Modelview Matrix
			GL11.glViewport(0,0, SHADOW_WIDTH,SHADOW_HEIGHT);
			GL11.glMatrixMode(GL11.GL_PROJECTION);
			GL11.glPushMatrix();
			GLU.gluPerspective(90.0f, 1.0f, -1000f,99999f);
			GL11.glLoadMatrix(matrixProjection);
			GL11.glMatrixMode(GL11.GL_MODELVIEW);
			GL11.glLoadMatrix(matrixModelView);
			
			// Only depth is written in this pass; the color mask is turned back on after unbind.
			GL11.glColorMask(false, false, false, false);			

			GL11.glPolygonOffset(polyOffsetFactor, polyOffsetUnits);
			GL11.glEnable(GL11.GL_POLYGON_OFFSET_FILL);
			
			//render scene
			scene.getCam().setEnabled(false);
			cam.setEnabled(false);
			// Static flag, so materials stay off for every node in the depth pass until it is set
			// back.
			Material.enableMaterials=false;
			rootnode.render(time);
			Material.enableMaterials=true;
			scene.getCam().setEnabled(true);
			
			FBOManager.unbind();
			
		//finishingup the renderpass
			GL11.glColorMask(true, true, true, true);
			GL11.glDisable(GL11.GL_POLYGON_OFFSET_FILL);
			
			//reset the viewport 
			if(FBOManager.isFBOBound())
				GL11.glViewport(0,0, FBOManager.getCurrentFBO().getWidth(),FBOManager.getCurrentFBO().getHeight());
			else
				GL11.glViewport(0,0, Project.getProject().getOpenGLSsettings().getWidth(), Project.getProject().getOpenGLSsettings().getHeight());        // Reset The Current Viewport
			
			GL11.glMatrixMode(GL11.GL_PROJECTION);								// Select The Projection Matrix
			// Pops the projection pushed before the depth pass.
			GL11.glPopMatrix();		
			GL11.glMatrixMode(GL11.GL_MODELVIEW);
			GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);									// Clear The Depth Buffer

			//camera specific
			// Reset view matrix stack
			GL11.glLoadIdentity();
			// The camera view must be loaded and its inverse stored before applyShadowMap, which
			// multiplies the texture matrix by that inverse.
			cam.gluLookAt(time);			

			//saving inverse matrix
			matrixCameraInverse=cam.getInverseMatrix(time);
			
			applyShadowMap(rootnode,time);
	}
	
	
	/**
	 * The light view looks from the light position toward lightTarget with +z up. The perspective,
	 * aspect 1 to match the square default map, is built on the modelview stack and read back from
	 * GL_MODELVIEW_MATRIX, so the GL projection matrix is never changed; the outer push and pop
	 * restore the caller's modelview.
	 */
	public void storeLightMatrices(Scene scene)
	{
		if(matrixModelView==null)
		{
		 	// Allocated and zeroed on the first call only, then overwritten each call.
		 	matrixModelView= BufferUtils.createFloatBuffer(16);//1*4*4		
			matrixModelView.put(new float[16]).rewind();
			matrixProjection = BufferUtils.createFloatBuffer(16);
			matrixProjection.put(new float[16]).rewind();
		}
		
		GL11.glPushMatrix();
		    GL11.glPushMatrix();
				GL11.glLoadIdentity();
				Light l=scene.getLight();
				GLU.gluLookAt(l.pos.get(0),l.pos.get(1),l.pos.get(2), lightTarget.x, lightTarget.y, lightTarget.z, 0.0f, 0.0f, 1.0f);	// Multiply The Modelview Matrix By Your View Matrix
				GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, matrixModelView);					// Retrieve The Modelview Matrix From OpenGL			
		    GL11.glPopMatrix();
		    
		    GL11.glLoadIdentity();
		    Camera cam=scene.getCam(scene.getCamNum());
		    GLU.gluPerspective(cam.fov,1, cam.znear, cam.zfar);
			GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, matrixProjection);
		    
		GL11.glPopMatrix();
	}
	
	static FloatBuffer matrixCameraInverse;
	/**
	 * Column-major bias that scales by 0.5 and adds 0.5 (last four entries), mapping clip range
	 * -1..1 to texture range 0..1: x = -1 gives 0, x = 1 gives 1.
	 */
	float[] mBias={0.5f, 0.0f, 0.0f, 0.0f, 
	                     0.0f, 0.5f, 0.0f, 0.0f,
	                     0.0f, 0.0f, 0.5f, 0.0f,
	                     0.5f, 0.5f, 0.5f, 1.0f};
	FloatBuffer fbBias=null;
	
	
	/**
	 * The texture matrix becomes bias × light projection × light view × camera inverse: eye-space
	 * coordinates go back to world space, into light clip space, then into map coordinates. The
	 * scene is then drawn with it. Needs matrixCameraInverse, set by renderShadow.
	 */
	void applyShadowMap(Node rootnode, float time)
	{
	    GL11.glEnable(GL11.GL_TEXTURE_2D);

	    GL11.glBindTexture(GL11.GL_TEXTURE_2D, shadowTexture.getID());					// Bind Our Texture
	    // In R-compare mode, a lookup returns the result of testing the coordinate's r (its
	    // light-space depth) against the stored depth with LEQUAL, not the depth itself.
	    GL11.glTexParameteri(GL11.GL_TEXTURE_2D,GL14.GL_TEXTURE_COMPARE_MODE, GL14.GL_COMPARE_R_TO_TEXTURE);
	    GL11.glTexParameteri(GL11.GL_TEXTURE_2D,GL14.GL_TEXTURE_COMPARE_FUNC, GL11.GL_LEQUAL); 
	    
	    if(fbBias==null)
	    {
	    	fbBias=BufferUtils.createFloatBuffer(16);
	    	fbBias.put(mBias).rewind();
	    }
		
		GL11.glMatrixMode(GL11.GL_TEXTURE);							// Switch To The Texture Matrix
		GL11.glLoadMatrix(fbBias);
		GL11.glMultMatrix(matrixProjection);							// Multiply By The Projection Matrix
		GL11.glMultMatrix(matrixModelView);							// Multiply By The Modelview Matrix
		GL11.glMultMatrix(matrixCameraInverse);
		
		GL11.glMatrixMode(GL11.GL_MODELVIEW);			
		
		rootnode.render(time);
		
		//Disable
		GL11.glMatrixMode(GL11.GL_TEXTURE);		
		// Back to identity, so later texturing is not moved by the shadow matrix.
		GL11.glLoadIdentity();
		GL11.glMatrixMode(GL11.GL_MODELVIEW);		
	}
	
}
