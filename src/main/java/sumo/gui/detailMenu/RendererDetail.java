package sumo.gui.detailMenu;

import java.io.File;

import sumo.app.guitest;
import sumo.gui.Icons;
import sumo.gui.detail.DetailButtonPressedListener;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.gui.detail.Elements.DetailLabel;
import sumo.project.Project;

/**
 * Panel for rendering the project to numbered images, one per frame from 0 s to the project
 * length. The GL panel saves each frame it draws and calls finishScreenshot, which steps the time
 * on by one frame.
 */
public class RendererDetail extends DetailEmpty implements DetailIF
{
	/**
	 * The folder the GL panel writes the images to.
	 */
	static final String FOLDER = "c:/temp/";
	static final String[] FORMATS = {"png", "jpg", "bmp"};
	
	public static String format = "png";
	static int frame = 0;
	
	public boolean upload = false;
	
	DetailButton start;
	DetailButton bformat;
	DetailButton bupload;
	
	@Override
	public void dispose()
	{	
	}
	
	/**
	 * File name of the current frame without folder and suffix, e.g. frame 42 gives "frame00042".
	 */
	public static String getFilename()
	{
		return "frame"+String.format("%05d", frame);
	}
	
	public RendererDetail()
	{
		setTitle(this, "render to images", true);
		setSize(275, 300);
		setLayout(null);
		
		start = new DetailButton(Icons.ICON_TIME_PLAY, "start rendering");
		bformat = new DetailButton(Icons.ICON_NONE, "");
		bupload = new DetailButton(Icons.ICON_NONE, "");
		updateTitles();
		
		Area area = new Area("render to images", this, Area.LAYOUT_ONE);
		area.addLine(new DetailLabel("folder: "+new File(FOLDER).getAbsolutePath()));
		area.addLine(bformat);
		area.addLine(bupload);
		area.addLine(start);
		addArea(area);
		
		start.addDetailButtonPressedListener(new DetailButtonPressedListener()
		{public void pressed()
		{
			if (guitest.getGLPanel().renderingToImages) stopRendering();
			else startRendering();
		}});
		
		bformat.addDetailButtonPressedListener(new DetailButtonPressedListener()
		{public void pressed()
		{
			// cycles png, jpg, bmp
			for (int i=0; i<FORMATS.length; i++)
			{
				if (FORMATS[i].equals(format))
				{
					format = FORMATS[(i+1) % FORMATS.length];
					break;
				}
			}
			updateTitles();
		}});
		
		bupload.addDetailButtonPressedListener(new DetailButtonPressedListener()
		{public void pressed()
		{
			upload = !upload;
			updateTitles();
		}});
	}
	
	/**
	 * Stops playback and goes to 0 s; from the next frame on the GL panel saves every frame.
	 */
	private void startRendering()
	{
		// The folder name is relative on systems without drive letters, so it may not exist yet.
		new File(FOLDER).mkdirs();
		if (Project.getProject().getTimer().isPlaying()) Project.getProject().getTimer().pause();
		frame = 0;
		Project.getProject().getTimer().setTime(0);
		guitest.getGLPanel().rendererDetail = this;
		guitest.getGLPanel().renderingToImages = true;
		start.setIcon(Icons.ICON_TIME_PAUSE);
		updateTitles();
	}
	
	private void stopRendering()
	{
		guitest.getGLPanel().renderingToImages = false;
		start.setIcon(Icons.ICON_TIME_PLAY);
		updateTitles();
	}
	
	/**
	 * Called by the GL panel after it saved the current frame: steps to the next frame, or stops
	 * after the last frame of the project length (length times fps frames, from frame 0).
	 */
	public void finishScreenshot()
	{
		frame++;
		if (frame >= getNumFrames())
		{
			stopRendering();
			return;
		}
		Project.getProject().getTimer().setTime(frame*Project.getProject().getFrameLength());
		updateTitles();
	}
	
	private int getNumFrames()
	{
		return Project.getProject().getLength()*Project.getProject().getFPS();
	}
	
	private void updateTitles()
	{
		bformat.setTitle("format: "+format);
		bupload.setTitle("upload each image: "+upload);
		if (guitest.getGLPanel().renderingToImages)
			start.setTitle("stop rendering ("+frame+"/"+getNumFrames()+")");
		else
			start.setTitle("start rendering");
	}
}
