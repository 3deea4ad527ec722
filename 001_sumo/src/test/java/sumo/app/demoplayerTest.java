package sumo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.nio.ByteBuffer;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import sumo.app.loader.LoadingBar;
import sumo.app.loader.LoadingBarIF;
import sumo.gui.dialogs.GLDisplayMode;
import sumo.opengl.FBO;
import sumo.opengl.GLWindow;
import sumo.plugins.playScene.PlayScene;
import sumo.project.Project;
import sumo.project.ProjectFile;
import sumo.resource.ResourceManager;
import sumo.shader.ShaderPartProgram;

public class demoplayerTest {

	static Component find(Container c, Class<?> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				return k;
			if (k instanceof Container && find((Container) k, type) != null)
				return find((Container) k, type);
		}
		return null;
	}

	static ByteBuffer frame(GLWindow win, Project p, float time) {
		p.getTimer().setTime(time);
		assertTrue(win.renderScene(p.getScene(0), false));
		ByteBuffer b = BufferUtils.createByteBuffer(1280 * 720 * 3);
		GL11.glReadPixels(0, 0, 1280, 720, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, b);
		return b;
	}

	/**
	 * The player's way: 1280x720 windowed picked in the dialog, the window, the loading bar, then
	 * data/demofinal23, whose scene 0 shows a different picture a second later.
	 */
	@Test
	public void theDemoProjectPlaysInTheChosenWindow() throws Exception {
		final GLDisplayMode dialog = new GLDisplayMode();
		JFrame f = null;
		for (Frame w : Frame.getFrames())
			if ("display mode".equals(w.getTitle()) && w.isVisible())
				f = (JFrame) w;
		final JFrame jf = f;
		final JList list = (JList) find(jf.getContentPane(), JList.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < list.getModel().getSize(); i++)
					if (list.getModel().getElementAt(i).toString().startsWith("1280x720 "))
						list.setSelectedIndex(i);
				((JCheckBox) find(jf.getContentPane(), JCheckBox.class)).setSelected(false);
				jf.getRootPane().getDefaultButton().doClick();
			}
		});
		assertTrue(dialog.finished);

		Project.guimode = true;
		Project p = new Project();
		Project.guimode = false;
		p.init();
		ShaderPartProgram.watchshaders = false;
		ResourceManager.useRelativePath = true;
		Project.setProject(p);
		p.setOpenGLSsettings(dialog.settings);
		GLWindow win = new GLWindow(dialog.mode, dialog.settings);
		win.open();
		LoadingBarIF lb = new LoadingBar();
		lb.render(0);
		FBO.initFrameBufferTextures(dialog.settings);
		ProjectFile.load(p, "data/demofinal23");
		while (p.getResourceManager().loadingBar(lb)) {}
		FBO.initFrameBuffers();
		p.preInitializeAll(win);

		PlayScene play = (PlayScene) p.getScene(0).getAllLines().get(0).plugin;
		assertEquals(1, play.whichscene.getIntValue());
		assertTrue(p.getScene(1).getNumLayers() > 0);
		assertFalse(frame(win, p, 1).equals(frame(win, p, 2)));
		win.close();
	}
}
