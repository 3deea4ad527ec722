/*
 * Mutable set of display options read when the window is built: GLWindow.open takes bpp,
 * multisampling, vsync, frequency and fullscreen from it, and common.switchTo2d takes width and
 * height. The defaults describe a 640x360 fullscreen window at 60 Hz with 24-bit colour and vsync
 * on. fakeMS scales a fixed 1280x720 framebuffer size that does not depend on width and height.
 */
package sumo.opengl;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.Drawable;

import sumo.logger.Logger;

public class OpenGLSettings {
	Drawable sharedContext = null;
	private int bpp = 24;
	private int alpha = 8;
	private int depth = 16;
	private int stencil = 8;
	private int multisampling = 0;
	private int width = 640;
	private int height = 360;
	private boolean fullScreen = true;
	private int currentFPS = 0;
	/**
	 * Multiplier applied to the fixed 1280x720 size by getFBWidth and getFBHeight.
	 */
	private float fakeMS = 1.0f;
	private boolean vsynch = true;

	private int hz = 60;

	public OpenGLSettings() {

	}

	/**
	 * All options other than size and fullscreen keep their defaults.
	 */
	public OpenGLSettings(int width, int height, boolean fullscreen) {
		this.width = width;
		this.height = height;
		this.fullScreen = fullscreen;

	}

	public float getFakeMS() {
		return fakeMS;
	}

	public void setFakeMS(float fakeMS) {
		this.fakeMS = fakeMS;
	}

	public int getBpp() {
		return bpp;
	}

	public void setBpp(int bpp) {
		this.bpp = bpp;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getDepth() {
		// Every read of the depth is logged.
		Logger.log(this.getClass(),"depth "+depth);
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public int getStencil() {
		return stencil;
	}

	public void setStencil(int stencil) {
		this.stencil = stencil;
	}

	public int getMultisampling() {
		return multisampling;
	}

	public void setMultisampling(int multisampling) {
		this.multisampling = multisampling;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	/**
	 * Grabs the mouse for fullscreen and releases it otherwise through LWJGL's static Mouse, so
	 * the current display is affected at once, not only when the window is next opened.
	 */
	public void setFullScreen(boolean fullScreen) {
		if (fullScreen == true) {
			Mouse.setGrabbed(true);
		} else {
			Mouse.setGrabbed(false);
		}
		this.fullScreen = fullScreen;
	}

	public int getCurrentFPS() {
		return currentFPS;
	}

	public void setCurrentFPS(int fps) {
		currentFPS = fps;
	}

	/**
	 * E.g. fakeMS 2.0 gives 1440 here and 2560 from getFBWidth, whatever width and height are.
	 */
	public float getFBHeight() {
		return 720.0f * fakeMS;
	}

	public float getFBWidth() {
		return 1280.0f * fakeMS;
	}

	public boolean getVsynch() {
		return vsynch;
	}

	public int getFrequency() {
		return hz;
	}

	public void setVsynch(boolean b) {
		vsynch = b;
	}

	public void setFrequency(int frequency) {
		hz = frequency;
	}

	/**
	 * Looks up an available mode matching these settings; findDisplayMode also applies it to the
	 * display and returns null when none matches.
	 */
	public DisplayMode findMode() {
		return GLWindow.findDisplayMode(width, height, bpp, hz);
	}

	public void print() {
		System.out.println("width:" + width);
		System.out.println("height:" + height);
		System.out.println("bpp:" + bpp);
		System.out.println("hz:" + hz);
		System.out.println("stencil:" + stencil);
		System.out.println("multisampling:" + multisampling);
		System.out.println("depth:" + depth);
		System.out.println("alpha:" + alpha);
		System.out.println("fakeMS:" + fakeMS);
	}

}
