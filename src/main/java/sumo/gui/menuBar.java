/*
 * Builds the main window's menu bar, whose items forward to other parts of the program: project,
 * settings and resource dialogs, plugin layers, timeline cursor and playback, and debug helpers.
 * Each handler is an anonymous ActionListener created in the constructor, and it reaches shared
 * state through Project.getProject() and the static main.gui and guitest objects, so those must
 * exist by the time an item fires. The add layer menu is filled once from the plugin manager's
 * configurations during construction. Many items carry keyboard accelerators, which trigger the
 * handlers without the menu being opened.
 */
package sumo.gui;

import java.awt.ComponentOrientation;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import sumo.app.guitest;
import sumo.app.main;
import sumo.gui.detail.DebugGUIDetail;
import sumo.gui.detail.PluginDetail;
import sumo.gui.detailMenu.MidiSettings;
import sumo.gui.detailMenu.ProjectDetail;
import sumo.gui.detailMenu.SumoSettings;
import sumo.logger.Logger;
import sumo.opengl.AWTGLWindow;
import sumo.plugin.PluginConfig;
import sumo.project.Project;
import sumo.project.ProjectFile;
import sumo.shader.SumoShader;
import sumo.util.Files;

public class menuBar extends JMenuBar {
	public menuBar() {
		JMenuItem item;
		// Right-to-left orientation lays the menus out starting from the right edge of the bar.
		setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
		JMenu menu = new JMenu("file");
		menu.setMnemonic('f');

		menu.add(item = new JMenuItem("project settings..."));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Project.getProject().setDetailPanel(new ProjectDetail());
			}
		});

		menu.add(item = new JMenuItem("sumo settings..."));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Project.getProject().setDetailPanel(new SumoSettings());
			}
		});

		menu.add(item = new JMenuItem("midi settings..."));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Project.getProject().setDetailPanel(new MidiSettings());
			}
		});

		menu.add(item = new JMenuItem("load project..."));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, java.awt.Event.CTRL_MASK));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// A new unshown JFrame serves only as the dialog's owner; show() blocks until the
				// user picks a file or cancels, and the chosen directory and file can still be
				// read after dispose().
				FileDialog fd = new FileDialog(new JFrame(), "load project...", FileDialog.LOAD);
				fd.setFile("*.xml");
				fd.show();
				fd.dispose();
				// Cancelling leaves both values null, so nothing is loaded. The filename is stored
				// before loading, so a later plain save writes back to the same file.
				if (fd.getDirectory() != null && fd.getFile() != null) {
					String filename = fd.getDirectory() + fd.getFile();
					Project.getProject().filename = filename;
					ProjectFile.load(Project.getProject(), filename);
					Project.setStatus("loaded " + filename + "...");
				}
			}
		});

		menu.add(item = new JMenuItem("save project..."));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, java.awt.Event.CTRL_MASK));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Asks for a path only when the project filename is empty; otherwise the save goes
				// to the file last loaded or saved.
				if (Project.getProject().filename.equals("")) {
					FileDialog fd = new FileDialog(new JFrame(), "save project...", FileDialog.SAVE);
					fd.setFile("*.xml");
					fd.show();
					fd.dispose();
					if (fd.getDirectory() != null && fd.getFile() != null) {
						Project.getProject().filename = fd.getDirectory() + fd.getFile();
					}
				}
				
				// If the dialog above was cancelled, the filename is still empty and nothing is
				// saved; the status line changes only when ProjectFile.save reports success.
				if (Project.getProject().filename == null || Project.getProject().filename.equals("")) {
				} else {				
					if (ProjectFile.save(Project.getProject(), Project.getProject().filename))
						Project.setStatus("saved as " + Project.getProject().filename + "...");
				}
			}
		});

		menu.add(item = new JMenuItem("save project as..."));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, java.awt.Event.CTRL_MASK | KeyEvent.SHIFT_DOWN_MASK));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				
				// Always asks. The chosen path becomes the project filename used by later plain
				// saves; a cancelled dialog saves nothing.
				FileDialog fd = new FileDialog(new JFrame(), "save project as...", FileDialog.SAVE);
				fd.setFile("*.xml");
				fd.show();
				fd.dispose();
				if (fd.getDirectory() != null && fd.getFile() != null) {
					Project.getProject().filename = fd.getDirectory() + fd.getFile();
				} else {
					return;
				}
				
				
				// Reaching this point means a path was just chosen, so the filename is non-empty
				// and the save runs; the status is set only on success.
				if (Project.getProject().filename == null || Project.getProject().filename.equals("")) {
				} else {				
					if (ProjectFile.save(Project.getProject(), Project.getProject().filename))
						Project.setStatus("saved as " + Project.getProject().filename + "...");
				}
			}
		});

		add(menu);

		menu = new JMenu("add layer");
		menu.setMnemonic('l');
		add(menu);

		// Read once here; each plugin configuration gets one item labelled with its class name.
		ArrayList<PluginConfig> plugcfgs = Project.getProject().getPluginManager().getPluginsConfigs();
		for (int i = 0; i < plugcfgs.size(); i++) {
			PluginConfig cfg = plugcfgs.get(i);
			item = new JMenuItem(cfg.getClassName());
			menu.add(item);
			// the item name carries the plugin class name to instantiate
			item.setName(cfg.getClassName());
			item.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// One listener class serves every plugin item and finds the plugin through the
					// clicked item's name. The two null checks only print to standard output and
					// do not return, so addLayer runs in either case, and getPluginInstance is
					// called once for the check and again for the layer.
					JMenuItem clickedItem = (JMenuItem) e.getSource();
					System.out.println("try instancing: " + clickedItem.getName());
					if (Project.getProject().getCurrentScene() == null) {
						System.out.println("scene null");
					}
					if (Project.getProject().getPluginManager().getPluginInstance(clickedItem.getName()) == null) {
						System.out.println("instance null!!");
					}
					Project.getProject().getCurrentScene().addLayer(Project.getProject().getPluginManager().getPluginInstance(clickedItem.getName()));
				}
			});
		}


		menu = new JMenu("tools");
		add(menu);

		// Performs the same action as the create new shader item under Resources.
		menu.add(item = new JMenuItem("create new shader"));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				SumoShader.createShaderResource();
			}
		});

		menu.add(item = new JMenuItem("goto prev key"));
		// Bare J and K, with no modifier, jump to the previous and next key.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J, 0));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				main.gui.gotoPrevKey();
			}
		});

		menu.add(item = new JMenuItem("goto next key"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, 0));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				main.gui.gotoNextKey();
			}
		});
		
		menu.add(item = new JMenuItem("delete keys"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				main.gui.scenePanel.deleteMarkedKeys();
			}
		});

		menu.add(item = new JMenuItem("play"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, java.awt.Event.CTRL_MASK));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				main.gui.scenePanel.timeControll.play();
			}
		});

		menu.add(item = new JMenuItem("go foward 1s"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, java.awt.Event.CTRL_MASK));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Moves the timer by one second from the current time: at 12.5 s, Ctrl+Right sets
				// 13.5 s. Nothing here clamps the result, so going backward can pass a value below
				// zero to setTime.
				Project.getProject().getTimer().setTime(Project.getProject().getTime() + 1.0f);
				// The timing view and this menu bar are both repainted after the jump.
				main.gui.scenePanel.repaintTimings();
				repaint();
			}
		});

		menu.add(item = new JMenuItem("go backward 1s"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, java.awt.Event.CTRL_MASK));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Project.getProject().getTimer().setTime(Project.getProject().getTime() - 1.0f);
				main.gui.scenePanel.repaintTimings();
				repaint();
			}
		});

		menu.add(item = new JMenuItem("go foward 1 frame"));
		// Plain arrows move one frame, Shift+arrows ten frames and Ctrl+arrows one second, so
		// these bindings differ only in their modifier.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				main.gui.scenePanel.moveCursorFrame(1);
			}
		});

		menu.add(item = new JMenuItem("go backward 1 frame"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				main.gui.scenePanel.moveCursorFrame(-1);
			}
		});

		menu.add(item = new JMenuItem("go foward 10 frames"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, java.awt.Event.SHIFT_MASK));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				main.gui.scenePanel.moveCursorFrame(10);
			}
		});

		menu.add(item = new JMenuItem("go backward 10 frames"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, java.awt.Event.SHIFT_MASK));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				main.gui.scenePanel.moveCursorFrame(-10);
			}
		});

		menu.add(item = new JMenuItem("preview mode"));
		// F9 toggles the enlarged layout through main.gui.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				main.gui.switchBigLayout();
			}
		});

		menu.add(item = new JMenuItem("mark next layer"));
		// Alt+Down and Alt+Up move the layer marking through static methods on PluginDetail.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, java.awt.Event.ALT_MASK));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				PluginDetail.markNextLayer();
			}
		});

		menu.add(item = new JMenuItem("mark previous layer"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, java.awt.Event.ALT_MASK));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				PluginDetail.markPrevLayer();
			}
		});

		menu = new JMenu("Resources");
		add(menu);

		menu.add(item = new JMenuItem("load resource..."));
		// A plain Enter opens the resource dialog.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				openResource();
				
			}
		});

		menu.add(item = new JMenuItem("create new shader"));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				SumoShader.createShaderResource();
			}
		});

		menu = new JMenu("Debug");
		add(menu);

		menu.add(item = new JMenuItem("panelnames"));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Each click flips the project's debugGUI flag.
				Project.getProject().debugGUI = !Project.getProject().debugGUI;
			}
		});

		menu.add(item = new JMenuItem("copy log to clipboard"));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Logger.toClipboard();
			}
		});

		menu.add(item = new JMenuItem("2nd win"));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The new window is stored in the static Project.win and draw2ndwin is set; each
				// further click creates another window and replaces the stored reference.
				AWTGLWindow wi = new AWTGLWindow();
				Project.draw2ndwin = true;
				Project.win = wi;
			}
		});

		menu.add(item = new JMenuItem("debug gui timings..."));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Project.getProject().setDetailPanel(new DebugGUIDetail());
			}
		});
		
		menu.add(item = new JMenuItem("upload window screenshot"));
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, java.awt.Event.CTRL_MASK));
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try {
					Rectangle rectangle = new Rectangle(main.gui.getBounds());
					// The temporary PNG in java.io.tmpdir is named after the current time in
					// milliseconds, and the capture covers the whole window's bounds. On any
					// failure the stack trace is printed and the status line is left unchanged.
					String fn = new java.io.File(System.getProperty("java.io.tmpdir"), System.currentTimeMillis() + ".png").getPath();
					guitest.screenshot(fn,rectangle );
					Files.uploadScreenshot(fn);
					Project.setStatus("screenshot of window uploaded... (screenshots.example/work/autosumo/)");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
		
	/**
	 * No file pattern is set, unlike the project dialogs. If a file is chosen, its directory and
	 * name go to the resource manager as two separate arguments, and the detail panel is cleared
	 * afterwards whether or not anything was added.
	 */
	public static void openResource() {
		FileDialog fd = new FileDialog(new JFrame(), "load...", FileDialog.LOAD);
		fd.show();
		if (fd.getDirectory() != null && fd.getFile() != null) {
			Project.getProject().getResourceManager().add(fd.getDirectory(), fd.getFile());
		}
		fd.dispose();
		Project.getProject().setDetailPanel(null);
	}
}
