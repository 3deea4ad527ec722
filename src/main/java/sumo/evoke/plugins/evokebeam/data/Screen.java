/*
 * Holds one slide of the beamer show and draws it each frame. A randomly rotating background
 * scene, its timer and the compo darkening state are static, so they are shared by every screen
 * and keep running across screen changes. The slide's type selects extra scenes and black
 * overlays, and then the 2D layers are drawn on top: background texture, overlays, texts and
 * results. A fade factor derived from the slide's elapsed time and duration drives both the scene
 * time and the alpha of the 2D layers. Callers configure type, duration, texts and overlays, then
 * call render every frame with the time elapsed on this slide.
 */
package sumo.evoke.plugins.evokebeam.data;

import java.util.ArrayList;

import org.lwjgl.opengl.GL11;

import sumo.evoke.plugins.evokebeam.CompoResults;
import sumo.evoke.plugins.evokebeam.EvokeSettings;
import sumo.evoke.plugins.evokebeam.evokebeam;
import sumo.opengl.FBOManager;
import sumo.opengl.FullScreenRect;
import sumo.opengl.common;
import sumo.project.Project;
import sumo.resource.types.textureFile;

import caldaTra.timer.freeTimer;

public class Screen
{
	
	private ArrayList<Text> texte = new ArrayList<Text>();
	private ArrayList<Overlay> overlays = new ArrayList<Overlay>();
	private textureFile backgroundTexture =null;
	private int duration = EvokeSettings.SCREEN_DEFAULT_DURATION;
	/**
	 * One of the TYPE_ constants; render has no type-specific branch for TYPE_SPONSOR or the
	 * jingle types, so those get only the shared background and the 2D layers.
	 */
	public int type=0;	
	private CompoResults results = null;
	public final static int TYPE_NORMAL = 0;
	public final static int TYPE_SPONSOR = 1;
	public final static int TYPE_COMPORELEASE = 2;
	public final static int TYPE_LINEWAITSCREEN = 3;
	public final static int TYPE_JINGLE_LONG = 4;
	public final static int TYPE_JINGLE_SHORT = 5;
	public void setType(int type)
	{
		this.type=type;	
	}
	public int getType()
	{		
		return this.type;	
	}
	public int getDuration()
	{
		return duration;
	}
	public void setDuration(int duration)
	{
		this.duration = duration;
	}
	public void addText(int x,int y, int maxwidth , int maxheight, String s, int r,int g, int b, boolean bold,int size)
	{
		Text t = new Text();
		t.size=size;
		t.setMaxHeight(maxheight);
		t.setMaxWidth(maxwidth);
		t.setX(x);
		t.setY(y);
		t.setText(s,r,g,b,bold);
		texte.add(t);
	}
	public textureFile getBackgroundTexture()
	{
		return backgroundTexture;
	}
	public void setBackgroundTexture(textureFile backgroundTexture)
	{
		this.backgroundTexture = backgroundTexture;
	}
	//0= nicht ausgef., sonst Dauer der FadeOut-Phase
	float fadeouttime = 0f;
	public void fadeOut(float time)
	{
		fadeouttime = time;
	}
	// fadelength in ms!
	public static float fadelength =1000;
	/**
	 * Static flag read only for TYPE_COMPORELEASE: while true the screen darkens towards black,
	 * and while false a darkening left by darkenTimer fades back out.
	 */
	public static boolean darken=false;	
	public static freeTimer darkenTimer = new freeTimer();
    public boolean finished = false;    
    /**
     * Static so the background rotation continues seamlessly from one screen to the next.
     */
    private static freeTimer timer = new freeTimer();     
    /**
     * Index into EvokeSettings.SCENES_BACKGROUND, shared by all screens.
     */
    public static int randombg = 1;	
	private void setRandomBackground()
	{
		// Keeps drawing until the index differs, so the same background scene never plays twice in
		// a row.
		int oldrandombg = randombg;
		while (oldrandombg==randombg)
		{
			randombg = (int) (Math.random() * EvokeSettings.SCENES_BACKGROUND.length);
		}
	}
	public void render(float time)
	{
			
		// Example with duration 10000 and fadelength 1000: time 500 gives 0.25, time 5000 gives
		// 1.0 and time 9500 gives 0.5, each before smoothing; when both conditions hold, the
		// fade-out value wins.
		float fade =1.0f;
		if (time<2000)
			fade = time/2000f;
		if (time>duration-fadelength)
			fade = (duration-time)/fadelength;
		
		fade = common.smoothStep(fade);
		
		FBOManager.glViewport();
		GL11.glLoadIdentity();
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		
		// Outside GUI mode the background scene is driven by the shared timer rather than by this
		// slide's time, so it animates continuously across slides.
		if (!Project.guimode)
			Project.getProject().setTime(timer.getTime());
		Project.getProject().getScene(EvokeSettings.SCENES_BACKGROUND[randombg]).render();
		if (!Project.guimode)
		{			
			Project.getProject().setTime(timer.getTime());
			
			// switch to another background scene every 15 seconds
			if (timer.getTime()>=EvokeSettings.LENGTH_BACKGROUNDSCENES)
			{
				timer.reset();
				setRandomBackground();
			}
			
			// Fadeout to blue
			if (timer.getTime()>14f)
			{
				common.switchTo2d();
				GL11.glEnable(GL11.GL_BLEND);
				float ff = (1.0f+timer.getTime()-15f);
				GL11.glColor4f(0.45490196f,0.7647059f,0.8235294f,common.smoothStep(ff));
				FullScreenRect.draw();
				common.switchTo3d();
			}
			// Fadein from blue
			if (timer.getTime()<=1)
			{
				GL11.glEnable(GL11.GL_BLEND);
				GL11.glColor4f(0.45490196f,0.7647059f,0.8235294f,common.smoothStep(1-timer.getTime()));
				common.switchTo2d();
				FullScreenRect.draw();
				common.switchTo3d();
			}
		}
		// After darken is cleared, alpha equals the time remaining of LENGTH_DARKENALPHA, so the
		// black plane fades linearly back to nothing.
		if (type==Screen.TYPE_COMPORELEASE&&!Screen.darken&&Screen.darkenTimer.getTime()<EvokeSettings.LENGTH_DARKENALPHA)
		{			
			common.switchTo2d();			
			// render black plane over screen			
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glColor4f(0,0,0,EvokeSettings.LENGTH_DARKENALPHA-Screen.darkenTimer.getTime());
			FullScreenRect.draw();
			common.switchTo3d();
		}
		// While darken is set, alpha grows with darkenTimer and then holds at LENGTH_DARKENALPHA.
		if (type==Screen.TYPE_COMPORELEASE&&Screen.darken)
		{
			GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
			common.switchTo2d();
			GL11.glEnable(GL11.GL_BLEND);
			float dark = EvokeSettings.LENGTH_DARKENALPHA;
			if (Screen.darkenTimer.getTime()<=EvokeSettings.LENGTH_DARKENALPHA)
				dark=Screen.darkenTimer.getTime();
			GL11.glColor4f(0,0,0,dark);
			FullScreenRect.draw();
			common.switchTo3d();
		}
		if (type==Screen.TYPE_NORMAL)
		{
			// The scene time is set to the fade value from 0 to 1, not to a clock, so the news
			// scene's animation follows the slide's fade-in and fade-out.
			Project.getProject().setTime(fade);
			GL11.glEnable(GL11.GL_DEPTH_TEST);
			GL11.glLoadIdentity();
			GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
			Project.getProject().getScene(EvokeSettings.SCENE_NEWS_BACKGROUND).render();
			GL11.glDisable(GL11.GL_DEPTH_TEST);
			
			GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		}
		if (type==Screen.TYPE_LINEWAITSCREEN)
		{
			if (!Project.guimode)
				Project.getProject().setTime(fade);
			Project.getProject().getScene(EvokeSettings.SCENE_ONELINE).render();
		}
		// special render for the compo release
		if (type==Screen.TYPE_COMPORELEASE)
		{
			Project.getProject().setTime(fade);			
			Project.getProject().getScene(EvokeSettings.SCENE_COMPOSCREEN).render();

			
		}
		
		// Depth is cleared and the depth test turned off so the 2D layers draw purely in call
		// order: background texture, then overlays, texts and results, each covering the one
		// before.
		GL11.glLoadIdentity();
		GL11.glClearColor(1,1,1,1);
		GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		common.switchTo2dd();
		if (backgroundTexture!=null)
			Screen.renderFullscreen(backgroundTexture,false,fade);
		//render overlays
		for (Overlay o: overlays)
			o.draw(fade);
		for (Text t: texte)
			t.draw(fade);
		if (results!=null)
			results.draw();
		common.switchTo3d();		
	}
	/**
	 * Draws a texture as a fullscreen quad with pixel-unit texture coordinates. A texture that is
	 * not 16:9 and shorter than the screen is scaled to the screen height and centred
	 * horizontally; a taller one is stretched to the full resolution. Example: on 1920x1080, an
	 * 800x600 texture becomes 1440 wide, with x = (1920-1440)/2 = 240. Setting flip swaps the top
	 * and bottom edges.
	 */
	public static void renderFullscreen(textureFile t, boolean flip, float fade)
	{
		if (t==null)
		{
			System.out.println("texture null!!!!!");
			return;
		}
		boolean scale=false;
		if (t.width/ (float) t.height!=16f/9f)
			// scale!
			scale=true;
		textureFile.enable();
		t.bind();								
		
		int h = evokebeam.res.getY();
		int w= evokebeam.res.getX();
		int x=0;
		if (scale)
		{
			int nh=0;
			int nw=0;
			nh=h;
			if (t.height<h)
				nw=(int) ((h/ (float) t.height)*t.width);
			else // no upscale here
			{
				nw=w;
				nh=h;
			}
			h=nh;
			w=nw;
			x=(evokebeam.res.getX()-nw)/2;
		}
		int y1=h;
		int y2=0;
		if (flip)
		{
			y1=0;
			y2=h;
		}
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glColor4f(1,1,1,fade);		
		GL11.glBegin(GL11.GL_QUADS);
			GL11.glTexCoord2f(0,0);
			GL11.glVertex2f(x,y1);									
			GL11.glTexCoord2f(0,1*t.height);
			GL11.glVertex2f(x,y2);
			GL11.glTexCoord2f(1*t.width,1*t.height);
			GL11.glVertex2f(w+x,y2);
			GL11.glTexCoord2f(1*t.width,0);
			GL11.glVertex2f(w+x,y1);		
		GL11.glEnd();
	}
	public CompoResults getResults()
	{
		return results;
	}
	public void setResults(CompoResults results)
	{
		this.results = results;
	}
	public void addOverlay(Overlay overlay)
	{
		overlays.add(overlay);
		
	}
	public Text getText(int index)
	{
		return texte.get(index);
	}
}
