/*
 * Draws a loading indicator as a flat ring of quads, lit over the fraction of its length given by
 * the progress value. The ring's outer and inner points are computed once at construction. Each
 * render clears the screen, clamps progress to at most 1, draws two dark grey rings, a black base
 * ring and the lit part, then swaps the Display buffers. Nothing is drawn when the project is
 * headless.
 */
package sumo.app.loader;

import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

import sumo.logger.Logger;
import sumo.opengl.common;
import sumo.project.Project;
import sumo.v3d.math.Vec3f;

	public class LoadingCircle implements LoadingBarIF
	{
		Vec3f[] points;
		Vec3f[] innerPoints;
		
		/**
		 * Segments in the full ring; the point arrays hold numPoints+1 entries, since segment i
		 * uses points i and i+1.
		 */
		int numPoints 		= 36;
		float radius;
		float innerradius;
		
		public int loadingsteps;
		
		float lightcolorr=0.5f;
		float lightcolorg=0.5f;
		float lightcolorb=0.5f;
		
		public LoadingCircle()
		{
			init(1.0f,0.8f);
		}

		LoadingCircle(int r,int ir)
		{
			lightcolorr=0.5f;
			lightcolorg=0.5f;
			lightcolorb=0.5f;
			init(r,ir);
		}

		// precompute the outer and inner ring points
		private void init(float r, float ir)
		{
			radius = r;
			innerradius = ir;
			points 		= new Vec3f[numPoints+1];
			innerPoints	= new Vec3f[numPoints+1];
			
	        // The angle step is 6.3/36 = 0.175 radians, going around just over one full turn.
	        float full = 6.3f;
	        float step  = full / (float)numPoints;
	        int pointcounter = 0;
	        for ( float i = 0; i < full+step; i+=step )
	        {
	        	points[pointcounter] = new Vec3f();
	        	points[pointcounter].x = (float)Math.cos( i ) * radius;
	        	points[pointcounter].y = (float)Math.sin( i ) * radius;
	            pointcounter++;
	        }

	        pointcounter = 0;
	        for ( float i = 0; i < full+step; i+=step )
	        {
	        	innerPoints[pointcounter] = new Vec3f();
	        	innerPoints[pointcounter].x = (float)Math.cos( i ) * innerradius;
	        	innerPoints[pointcounter].y = (float)Math.sin( i ) * innerradius;
	            pointcounter++;
	        }
		}
	
		// draws the given fraction of the ring as quads
		private void pdraw(float perc)
		{
			GL11.glBegin(GL11.GL_QUADS);
			
			// The quad count is numPoints*perc rounded up: perc 0.5 gives 18 quads, and perc 1
			// gives 36, the largest index read being 36.
			for(int i=0;i<numPoints*perc;i++)
	        {
				GL11.glVertex3f( points[i].x, points[i].y, 0.0f);
				GL11.glVertex3f(points[i+1].x, points[i+1].y, 0.0f);
				
				GL11.glVertex3f(innerPoints[i+1].x, innerPoints[i+1].y, 0.0f);
				GL11.glVertex3f(innerPoints[i].x, innerPoints[i].y, 0.0f);
	        }
			
			GL11.glEnd();
		}
	
		float percent = 0;
		public void draw(float p)
		{
			// In headless mode this returns before any GL call.
			if(Project.headless==true)
			{
				return;
			}
			GL11.glDisable( ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB ); 
			GL11.glDisable(GL11.GL_BLEND);
			GL11.glLoadIdentity();
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
			GL11.glDisable(GL11.GL_LIGHTING);
			GL11.glDisable(GL11.GL_DEPTH_TEST);

			GL11.glDisable(GL11.GL_TEXTURE_2D);
			
			GL11.glLoadIdentity();
	        GL11.glTranslatef(0.0f,0.0f,-30.0f);
	        GL11.glRotatef(180,1.0f,1.0f,0.0f);
	        
	        // The full ring is drawn dark grey at 1.1 and 0.9 scale, then in black at normal size,
	        // and finally the lit color over fraction p on top.
	        GL11.glPushMatrix();
	        GL11.glScalef(1.1f,1.1f,1.1f);
	        GL11.glColor3f(0.15f,0.15f,0.15f);
	        pdraw(1.0f);
	        GL11.glPopMatrix();

	        GL11.glPushMatrix();
	        GL11.glScalef(0.9f,0.9f,0.9f);
	        GL11.glColor3f(0.15f,0.15f,0.15f);
	        pdraw(1.0f);
	        GL11.glPopMatrix();
	        
	        GL11.glColor3f(0.0f,0.0f,0.0f);
	        pdraw(1.0f);
	        
	        GL11.glColor3f(lightcolorr,lightcolorg,lightcolorb);
	        pdraw(p);

	        GL11.glEnable(GL11.GL_LIGHTING);
	        
	        Display.update();        
		}
		
		public void render(float f)
		{
			common.switchTo2d();
			common.switchTo3d();
			GL11.glClearColor(0.2f,0.2f,0.2f,1.0f);
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
			// Progress above 1 is clamped so pdraw never reads past the point arrays; negative
			// values draw no lit quads.
			if(f>1.0f)
			{
				f=1.0f;
			}
			draw(f);
			if (Display.isCreated()) 
			{
				Display.processMessages();
				try 
				{
					Display.swapBuffers();
					Display.update();
				} 
				catch (Exception e) 
				{
					Logger.log(getClass(), e);
				}
			}
		}
	
	}
