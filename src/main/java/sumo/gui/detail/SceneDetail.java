/*
 * Detail panel for a single scene with two buttons, one that cycles the scene's colour and one
 * that asks for a new title. Both edit the scene passed to the constructor, which is kept in
 * scene. After each change the scene selection panel is repainted so the list shows the new state.
 */
package sumo.gui.detail;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

import sumo.app.guitest;
import sumo.app.main;
import sumo.gui.Icons;
import sumo.gui.Settings;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.project.Project;
import sumo.project.SceneIF;

public class SceneDetail extends DetailEmpty implements DetailIF {
	DetailBigTitle title;

	DetailButton prjName;
	DetailButton prjLength;
	DetailButton prjTimer;
	DetailButton bName;

	SceneIF scene;

	
	public void dispose() {

	}
	
	private String getProjectButtonName() {
		return "name: " + Project.getProject().getProjectName();
	}

	public SceneDetail(SceneIF sc) {
		scene = sc;

		// The title uses the project's current scene number, not a value read from sc.
		setTitle(this, "scene "+Project.getProject().getCurrentSceneNum());

		setSize(270, 300);
		setLayout(null);

		Area area = new Area("scene properties", this, Area.LAYOUT_ONE);
		DetailButton scolor = new DetailButton(Icons.ICON_NONE, "change color");
		// Kept as a field because its press handler rewrites its own label after a rename.
		bName = new DetailButton(Icons.ICON_NONE, "set name: " + scene.getTitle());

		area.addLine(scolor);
		area.addLine(bName);

		addArea(area);

		scolor.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent arg0) {

			}

			@Override
			public void mouseEntered(MouseEvent arg0) {
			}

			@Override
			public void mouseExited(MouseEvent arg0) {
			}

			@Override
			public void mouseReleased(MouseEvent arg0) {
			}

			// With four entries in sceneColors, colour 2 becomes 3 and colour 3 wraps to 0, so the
			// index stays inside the array.
			@Override
			public void mousePressed(MouseEvent arg0) {
				// cycle through the scene colors, wrapping to the first
				if (scene.getColor() + 1 < Settings.sceneColors.length)
					scene.setColor(scene.getColor() + 1);
				else
					scene.setColor(0);
				// Repaint so the scene list shows the new colour at once.
				guitest.selectScenePanel.repaint();

			}
		});

		bName.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent arg0) {

			}

			@Override
			public void mouseEntered(MouseEvent arg0) {
			}

			@Override
			public void mouseExited(MouseEvent arg0) {
			}

			@Override
			public void mouseReleased(MouseEvent arg0) {
			}

			@Override
			public void mousePressed(MouseEvent arg0) {
				// Modal input dialog parented to main.gui and prefilled with the current title.
				// The result is cast to String.
				String s = (String) JOptionPane.showInputDialog(main.gui, "enter scene title:\n", "dietsumo",
						JOptionPane.PLAIN_MESSAGE, null, null, scene.getTitle());
				// a cancelled dialog returns null and keeps the old title
				if (s != null)
					scene.setTitle(s);
				// The label is refreshed even when the dialog was cancelled, which leaves the text
				// unchanged.
				bName.setTitle("set name: " + scene.getTitle());

				guitest.selectScenePanel.repaint();

			}
		});

	}

	private String getProjectTimerString() {
		return "timing: " + Project.getProject().getTimer().getTitle();
	}

	private String getProjectLengthString() {
		return "length: " + Project.getProject().getLength() + "s";
	}

}
