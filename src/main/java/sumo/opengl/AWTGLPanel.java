/*
 * Provides an LWJGL canvas that renders the project's active scene each time AWT asks it to paint.
 * After the constructor creates the context, init registers mouse listeners that write to static
 * fields shared by every panel. paintGL and setScene lock on the panel, so a scene swap waits
 * until the scene part of the current frame is finished. Each frame also loads pending resources,
 * creates the framebuffers once loading completes, tracks frames per second, draws an optional
 * resource preview and can save and upload a screenshot after the buffer swap.
 */
package sumo.opengl;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.AWTGLCanvas;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.PixelFormat;

import sumo.app.guitest;
import sumo.gui.debug.guiDebugData;
import sumo.gui.detailMenu.RendererDetail;
import sumo.logger.Logger;
import sumo.project.Project;
import sumo.project.SceneIF;
import sumo.resource.resourceIF;
import sumo.util.Files;

public class AWTGLPanel extends AWTGLCanvas {
	SceneIF activescene = null;
	private OpenGLSettings settings;	
	public boolean enabled =true;

	long currenttime = 0;
	long lastfpstime = 0;
	int fps = 0;
	int frames = 0;	
	String title="-";

	boolean paused = false;
	
	public static int mousey = 0;
	public static int mousex = 0;
	
	public static int mouseDragY = 0;
	public static int mouseDragX = 0;
	public static boolean mouseWasDragged = false;

	public static boolean mouseover = false;
	
	private boolean renderResourcePreview = false;
	private resourceIF resourcePreview = null;	
	public boolean renderingToImages = false;
	public RendererDetail rendererDetail = null;
	
	public AWTGLPanel(OpenGLSettings settings, boolean sharedContext) throws LWJGLException {		
		// Always uses the first screen device. The pixel format comes from settings, and the
		// context is shared with settings.sharedContext when sharedContext is true.
		super(GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0],
			  new PixelFormat(settings.getBpp(),settings.getAlpha(),settings.getDepth(),settings.getStencil(),settings.getMultisampling()),
			  sharedContext ? settings.sharedContext : null);
		init(settings);
	}
	
	/**
	 * Unlike the two-argument constructor, this one always shares the context held in
	 * settings.sharedContext.
	 */
	public AWTGLPanel(OpenGLSettings settings) throws LWJGLException {
		super(GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0],
			  new PixelFormat(settings.getBpp(),settings.getAlpha(),settings.getDepth(),settings.getStencil(),settings.getMultisampling()),
			  settings.sharedContext);
		init(settings);
	}
	
	private void init(OpenGLSettings settings) {
		setSettings(settings);
		addMouseMotionListener(new MouseMotionListener() {
			public void mouseDragged(MouseEvent e) {
				mouseWasDragged = true;
				// Offsets are measured from the last mouseMoved position, which does not change
				// during a drag, so they grow from the press point. Moving to (100,50) and then
				// dragging to (130,40) gives dragX 30 and dragY -10.
				mouseDragX = e.getX()-mousex;
				mouseDragY = e.getY()-mousey;
			}

			public void mouseMoved(MouseEvent e) {
				mousex = e.getX();
				mousey = e.getY();
			}
		});
		addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {}

			public void mouseEntered(MouseEvent e) {mouseover = true;}

			public void mouseExited(MouseEvent e) {mouseover = false;}

			public void mousePressed(MouseEvent e) {
				
			}

			public void mouseReleased(MouseEvent e) {
				// The drag offsets keep their last values; only the flag shows that no drag is in
				// progress.
				mouseWasDragged = false;				
			}
		});
	}
	

	public void paintGL() {
		// A disabled panel neither draws nor swaps buffers.
		if (!enabled) return;
		
		try {
			synchronized (this) {
				// Each panel draws with its own settings, which the renderer reads as the project's.
				Project.getProject().setOpenGLSsettings(settings);
				common.glInit(getWidth(), getHeight());
				GL11.glClearColor(0f,0f,0f,0f);
				GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
				GL11.glEnable(GL11.GL_DEPTH_TEST);
				GL11.glDisable(GL11.GL_BLEND);
				GL11.glDisable(GL11.GL_TEXTURE_2D);;
				GL11.glLoadIdentity();
				

				// Static flags guard both the texture registration and the framebuffer creation,
				// so they only do work on the first frames, across all panels. Framebuffers wait
				// until the resource manager reports that everything is loaded.
				FBO.initFrameBufferTextures(settings);
				Project.getProject().getResourceManager().loadResources();
				if (Project.getProject().getResourceManager().isAllLoaded()) {
					FBO.initFrameBuffers();
				}
				// While paused, the scene is not rendered and frames are not counted, but the
				// buffers are still cleared and swapped and the preview is still drawn.
				if (!paused) {
					if (activescene != null) {
						activescene.render();
					} else {
						Logger.log(getClass(),"activescene IS NULL!!!");
					}
					// count frames for fps 
					frames++;
					currenttime = System.currentTimeMillis();
					// Once more than a second has passed, the frame count becomes the fps: 60
					// paints in 1001 ms give 60. Values of 2 or less are not stored in the
					// settings.
					if (currenttime > lastfpstime + 1000) {
						fps = frames;
						frames = 0;
						lastfpstime = currenttime;
						if (fps > 2) {
							settings.setCurrentFPS(fps);
						}
						if (Project.guimode) guitest.setFPS(fps);
						guiDebugData.reset();
					}
				}
			}			
			// The preview is drawn outside the lock and after the scene, so it lands on top of the
			// scene before the swap.
			if (renderResourcePreview ) resourcePreview.renderPreview();			
			
			swapBuffers();
			
			// The capture runs after swapBuffers. The file name and format come from
			// RendererDetail, and rendererDetail must be set whenever renderingToImages is true.
			if (renderingToImages) {				
				common.screenShot("c:/temp/", RendererDetail.getFilename(), RendererDetail.format,getWidth(),getHeight());
				if (rendererDetail.upload) {
					Files.uploadScreenshot("c:/temp/"+RendererDetail.getFilename()+"."+RendererDetail.format);
				}
				rendererDetail.finishScreenshot();
			}
			
		} catch (Exception e) {
			// Any failure while painting is logged and then ends the whole process with status 1.
			Logger.log(getClass(),e);
			System.exit(1);
		}
	}

	public void setPaused(boolean p) {
		paused  = p;
	}

	public void setScene(SceneIF activeDemo) {
		synchronized (this) {
			// Passing null clears the scene, after which paintGL logs a message on every unpaused
			// frame.
			if (activeDemo == null) {
				activescene = null;
				return;
			}
			if (activeDemo != null ) {
				this.activescene = activeDemo;
			} 	
		}
	}
	public OpenGLSettings getSettings() {
		return this.settings;
	}
	public void setSettings(OpenGLSettings settings) {
		this.settings = settings; 
		// Also makes these settings the project's current ones. paintGL repeats this every frame
		// because several panels read through the same project.
		Project.getProject().setOpenGLSsettings(settings);
	}

	public void stopPreview(resourceIF obj) {
		// The argument is ignored; whichever preview is set stops drawing.
		renderResourcePreview  = false;
	}
	public void setPreview(resourceIF obj) {
		resourcePreview = obj;
		if (obj == null) renderResourcePreview = false;
		else 
		renderResourcePreview  = true;
	}

}
