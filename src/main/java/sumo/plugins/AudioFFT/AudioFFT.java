/*
 * Draws the current audio file's FFT spectrum as a single white line strip. It first clears the
 * color and depth buffers and turns off rectangle texturing. It then adds one vertex per spectrum
 * value, stepping 0.003 units along x each time. The other plugin hooks do nothing.
 */
package sumo.plugins.AudioFFT;

import static org.lwjgl.opengl.ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB;
import static org.lwjgl.opengl.GL11.*;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import org.w3c.dom.Element;

import sumo.opengl.FBOManager;
import sumo.plugin.Plugin;
import sumo.project.Project;

import caldaTra.Tweener;
import caldaTra.easing.Cubic;

public class AudioFFT extends Plugin {

	@Override
	public String getAuthor() {
		return null;
	}

	ArrayList<Float> levels=new ArrayList<Float>();
	@Override
	public float getVersion() {
		return 0;
	}

	@Override
	public void init() {
	}

	@Override
	public void render() {
		
		glClear(GL_COLOR_BUFFER_BIT|GL_DEPTH_BUFFER_BIT);				//Clear Standard Buffers
		glLoadIdentity();								//Load Top Of Model View Matrix
		FBOManager.glViewport();
		glBindTexture(GL_TEXTURE_RECTANGLE_ARB, 0);
		glDisable(GL_TEXTURE_RECTANGLE_ARB);
		// Shifts the strip half a unit left and two units into the screen, so a 333-value spectrum
		// spans roughly x -0.5 to 0.5.
		glTranslatef(-0.5f,0,-2);	
		float x=0;
		//Draw the spectrum
		glColor3f(1, 1, 1);
		glBegin(GL_LINE_STRIP);
		new Tweener(new Cubic());
		FloatBuffer spec;
		if(Project.getProject().getAudioSystem().getFFT(Project.getProject().getTimer().getAudioFile())!=null)
		{
			spec= Project.getProject().getAudioSystem().getFFT(Project.getProject().getTimer().getAudioFile());
			// Each spectrum value becomes the height of one vertex, so index 100 sits at x 0.3
			// before the translation.
			for(int i=0;i<spec.capacity();i++){
				glVertex3f(x, spec.get(i) , 0);
				x+=0.003f;
			}
			System.out.println((spec.capacity())+"capa");
			
		}
		// The strip is closed even when there is no spectrum, leaving it empty.
		glEnd();
	}

	@Override
	public void saveXML(Element root) {
	}

	@Override
	public void loadXML(Element root) {
	}

	@Override
	public String getName() {
		return "clearscreen";
	}

}
