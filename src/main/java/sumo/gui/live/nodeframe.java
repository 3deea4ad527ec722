package sumo.gui.live;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import sumo.gui.detail.V3DSceneDetail;
import sumo.project.Project;
import sumo.resource.resourceIF;
import sumo.resource.types.v3d;

/**
 * Frame showing the node tree of each v3d scene that is loaded when it opens, one tab a file.
 */
public class nodeframe extends JFrame {

	public nodeframe() {
		setTitle("nodes");
		
		JTabbedPane tabs = new JTabbedPane();
		for (resourceIF r : Project.getProject().getResourceManager().getResources(v3d.class))
			if (((v3d)r).getScene() != null) tabs.addTab(r.getFilename(), new V3DSceneDetail(((v3d)r).getScene()));
		add(tabs);
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(300, 600);
		setVisible(true);
	}
}
