/*
 * Wraps LWJGL's static Display and Keyboard to open a render window, draw one scene per call and
 * count frames per second. The constructor applies a mode and stores its size. open() then creates
 * the display with a pixel format built from the settings. It searches again for a mode of that
 * size, sets up the projection and fullscreen state, and creates the keyboard. renderScene reads
 * the mode chosen in open(), so it must run after open(). Every instance acts on the same static
 * Display.
 */
package sumo.opengl;

import java.util.ArrayList;

import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.PixelFormat;

import sumo.gui.dialogs.exceptionDialog;
import sumo.logger.Logger;
import sumo.project.SceneIF;

public class GLWindow {
	/**
	 * Cache of the last list of available modes, refilled by findDisplayMode and getDisplayModes.
	 */
	static DisplayMode modes[];

	DisplayMode mode;

	int screenWidth = 0;
	int screenHeight = 0;
	public String infotxt = "";
	private String title = null;
	int frames = 0;
	/**
	 * Stays -1 until showInfo first publishes a count.
	 */
	int fps = -1;
	long fpsstart;
	OpenGLSettings settings;

	/**
	 * Applies the mode to the display and keeps its size in screenWidth and screenHeight, which
	 * open() later uses to search for a mode; failures are logged and shown in an exception dialog
	 * instead of being thrown.
	 */
	private void init(DisplayMode mode) {
		try {
			Display.setDisplayMode(mode);
			if (mode == null) {
				Logger.log(this.getClass(), "nMODE NULL!!!!!!!!!");
			}
			screenWidth = mode.getWidth();
			screenHeight = mode.getHeight();
			Display.setLocation(300, 0);
		}

		catch (Exception e) {
			Logger.log(this.getClass(), e);
			new exceptionDialog(e);
		}
	}

	/**
	 * m is dereferenced for the log line before anything else, so it must not be null.
	 */
	public GLWindow(DisplayMode m, OpenGLSettings settings) {
		Logger.log(this.getClass(), m.getWidth() + "x" + m.getHeight() + "!!!");
		this.settings = settings;
		init(m);
	}


	boolean fboinited = false;
	public boolean playing = true;

	public boolean renderScene(SceneIF s) {
		return renderScene(s,true);
	}
	/**
	 * Returns false without drawing when the window was asked to close, playing is cleared or
	 * Escape is held, so a caller's loop can stop on false. Passing updateDisplay false leaves the
	 * frame unswapped, so the caller can draw more before calling Display.update.
	 */
	public boolean renderScene(SceneIF s,boolean updateDisplay) {
		// Pumps window messages so the close request and key state checked next are current.
		Display.processMessages();
		if (Display.isCloseRequested() == true) {
			Logger.log(this.getClass(), "display close requested...");
			return false;
		}
		if (playing == false) {
			return false;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_ESCAPE)) {
			Logger.log(this.getClass(), "escape...");
			return false;
		}

		// Rebuilds the perspective every frame from the mode set in open(); before open() that
		// field is null.
		common.glInit(mode.getWidth(), mode.getHeight());
		GL11.glClearDepth(1110);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glDisable(GL11.GL_BLEND);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		// glInit leaves the modelview matrix selected, so this resets the scene's starting
		// transform.
		GL11.glLoadIdentity();
		s.render();
		if (updateDisplay) {
			Display.update();
		}
		return true;
	}

	public void open() {
		// A default title such as "1280x720 32bpp " is built only when none was set with setTitle.
		if (title == null) {
			title = Display.getDisplayMode().getWidth() + "x"
					+ Display.getDisplayMode().getHeight() + " "
					+ Display.getDisplayMode().getBitsPerPixel() + "bpp ";
			Display.setTitle(title);
		}
		try {
			Display.setVSyncEnabled(settings.getVsynch());
			Display.create(new PixelFormat(settings.getBpp(), 8, 8, 8, settings.getMultisampling()));
			// Searches for a mode with the size kept by init, at least 24 bpp and the configured
			// frequency; findDisplayMode also applies the match, and the process exits when none
			// is found.
			mode = findDisplayMode(screenWidth, screenHeight, 24,
					settings.getFrequency());
			if (mode == null) {
				Logger.log(this.getClass(), "no displaymode found");
				System.exit(1);
			}
			common.glInit(screenWidth, screenHeight);
			Display.setFullscreen(settings.isFullScreen());
			Keyboard.create();
			Logger.log(this.getClass(), "Display version: "
					+ Display.getVersion());
			Logger.log(this.getClass(), "Display adapter: "
					+ Display.getAdapter());
			Display.setTitle(title);
		} catch (Exception e) {
			Logger.log(this.getClass(), "exeption: " + e);
		}

	}

	public void close() {
		try {
			Display.destroy();
		} catch (Exception e) {
			Logger.log(this.getClass(), e);
		}
	}

	/**
	 * Returns the first available mode with exactly this width, height and frequency and at least
	 * bpp bits per pixel, after applying it; returns null when nothing matches or the list can't
	 * be read. E.g. 1280x720, 24 bpp, 60 Hz accepts a 32 bpp 1280x720 60 Hz mode but rejects one
	 * at 59 Hz.
	 */
	public static DisplayMode findDisplayMode(int width, int height, int bpp,
			int hz) {
		try {
			modes = Display.getAvailableDisplayModes();
			Display.setTitle("demo");
			for (int i = 0; i < modes.length; i++) {
				if (modes[i].getWidth() == width
						&& modes[i].getHeight() == height
						&& modes[i].getBitsPerPixel() >= bpp
						&& modes[i].getFrequency() == hz) {
					Logger.log(GLWindow.class, modes[i].getWidth() + " "
							+ modes[i].getHeight());
					try {
						Display.setDisplayMode(modes[i]);
					} catch (Exception e) {
						Logger.log(GLWindow.class, e);
					}
					return modes[i];
				}
			}
		} catch (Exception e) {
			Logger.log(GLWindow.class, e);
		}
		return null;
	}

	/**
	 * Only true colour modes (24 or 32 bpp) are listed; on error the list is empty.
	 */
	public static ArrayList<DisplayMode> getDisplayModes() {
		ArrayList<DisplayMode> modez = new ArrayList<DisplayMode>();
		try {
			modes = Display.getAvailableDisplayModes();
			for (int i = 0; i < modes.length; i++) {
				if (modes[i].getBitsPerPixel() >= 24) {
					modez.add(modes[i]);
				}
			}
		} catch (Exception e) {
			Logger.log(GLWindow.class, e);
		}
		return modez;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		Display.setTitle(title);
	}

	/**
	 * Call once per frame: once more than 1000 Sys.getTime ticks pass since the last report, the
	 * frame count becomes fps, is logged and starts again from zero.
	 */
	public void showInfo() {
		frames++;
		if (Sys.getTime() > (fpsstart + 1000)) {
			fpsstart = Sys.getTime();
			fps = frames;
			frames = 0;
			Logger.log(this.getClass(), fps + " fps");
		}
	}

}
