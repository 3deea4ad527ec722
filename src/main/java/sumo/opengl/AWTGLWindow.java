/*
 * Shows the project's current scene in a resizable frame, with its OpenGL panel letterboxed to a
 * 16:9 area over a dark gray background panel. Every resize discards the OpenGL panel and builds a
 * new one at the new size, sharing its context with guitest.glPanel. Pressing Escape toggles the
 * frame's decorations.
 */
package sumo.opengl;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

import sumo.app.guitest;
import sumo.logger.Logger;
import sumo.project.Project;

public class AWTGLWindow extends JFrame {
	public AWTGLPanel glPanel; // opengl panel
	JPanel p;
	OpenGLSettings settings;

	Rectangle oldBounds = new Rectangle();

	/**
	 * Picks the largest centered area that fits. A 640x480 window gives h 360, so the panel is
	 * 640x360 at y 60. When the window is too short, the width comes from the current panel's
	 * height-to-width ratio and the panel is centered horizontally.
	 */
	public void updateResize() {
		Logger.log(this.getClass(),getWidth()+"");
		Logger.log(this.getClass(),glPanel.getSettings().getWidth()+"");
		Logger.log(this.getClass(),glPanel.getSettings().getHeight()+"");
		int h = (int) (getWidth() * (9f / 16f));
		if (getHeight() < h) {
			int w = (int) (getHeight() / ((float)glPanel.getSettings().getHeight()/(float)glPanel.getSettings().getWidth()));
			createGlPanel(w, getHeight());
			glPanel.setBounds((getWidth() - w) / 2, 0, w, getHeight());
		} else {
			createGlPanel(getWidth(), h);
			glPanel.setBounds(0, (getHeight() - h) / 2, getWidth(), h);
		}
		
		p.setBounds(0, 0, getWidth(), getHeight());

		Logger.log(this.getClass(),"windowpanel :"+glPanel.getSize().width+" x "+glPanel.getSize().height);
	}
	
	public AWTGLWindow() {
		setSize(640, 480);		
		setLayout(null);
		
		// create window background panel
		p = new JPanel();
		p.setLayout(null);
		p.setBackground(Color.DARK_GRAY);
		p.setBounds(0, 0, getWidth(), getHeight());

		// The background panel must exist first, because createGlPanel clears and refills it.
		createGlPanel(640, 300);		
		glPanel.setFocusable(true);		
		// This size is replaced almost at once, since updateResize below rebuilds the panel for
		// the window size.
		glPanel.setBounds(0, 0, glPanel.getSettings().getWidth(), glPanel.getSettings().getHeight());
		glPanel.setScene(Project.getProject().getCurrentScene());
		p.add(glPanel);
		add(p);
		setUndecorated(false);
		updateResize();
		setVisible(true);		
		glPanel.requestFocus();
			
		
		// The listener is added after the first layout, so that layout comes only from the
		// explicit updateResize call above.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
				updateResize();
			}
		});
		// Closing the window does nothing on its own, so the frame stays open.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}

	private void createGlPanel(int w,int h) {
		// create embedded opengl output panel		
		try {
			p.removeAll();
			glPanel = null;
			settings = new OpenGLSettings();
			settings.setWidth(w);
			settings.setHeight(h);
			settings.sharedContext = guitest.glPanel;
			// true makes the new panel share the context in settings.sharedContext, so GL objects
			// created there stay usable in this panel.
			glPanel = new AWTGLPanel(settings, true);
			glPanel.setScene(Project.getProject().getCurrentScene());
			p.add(glPanel);
			glPanel.requestFocus();
		} catch (Exception e) {
			Logger.log(this.getClass(),"creating awt gl panel",e);
			// The failure is rethrown, so no key listener is attached and glPanel stays null.
			throw new RuntimeException(e);
		};
		glPanel.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				// Escape toggles window decorations. Swing only allows setUndecorated while the
				// frame is not displayable, hence removeNotify before and addNotify after.
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					if (isUndecorated() == false) {
						oldBounds = getBounds();
						removeNotify();
						setUndecorated(true);
						addNotify();
					} else {
						removeNotify();
						setUndecorated(false);
						addNotify();
					}
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
		});
	}

	/**
	 * repaint opengl output panel
	 * @return boolean glpanel repainted
	 */
	public boolean repaintGL() {
		if (glPanel != null) {
			glPanel.repaint();
			return true;
		}
		return false;
	}

	public void setFullscreen() {
	}

}
