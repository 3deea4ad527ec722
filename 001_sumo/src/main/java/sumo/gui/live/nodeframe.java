package sumo.gui.live;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import sumo.project.Project;
import sumo.resource.types.v3d;
import sumo.v3d.Node;
import sumo.v3d.NodeIF;

/**
 * Frame showing the node trees of all v3d resources. The tree model reads the scenes directly and
 * the view is refreshed twice a second, so added, removed and switched off nodes show up live.
 */
public class nodeframe extends JFrame {

	static final String ROOT = "v3d scenes";
	
	JTree tree;
	Timer timer;
	
	public nodeframe() {
		setTitle("nodes");
		
		tree = new JTree(new TreeModel() {
			
			public Object getRoot() {
				return ROOT;
			}
			
			/**
			 * Children of the root are the v3d resources; a v3d has its scene's root node as only
			 * child once it is loaded; a Node has its childs.
			 */
			private List<?> getChilds(Object parent) {
				if (parent == ROOT) return Project.getProject().getResourceManager().getResources(v3d.class);
				if (parent instanceof v3d && ((v3d)parent).getScene() != null) return List.of(((v3d)parent).getScene().rootnode);
				if (parent instanceof Node) return ((Node)parent).childs;
				return List.of();
			}
			
			public Object getChild(Object parent, int index) {
				return getChilds(parent).get(index);
			}
			
			public int getChildCount(Object parent) {
				return getChilds(parent).size();
			}
			
			public boolean isLeaf(Object node) {
				return getChildCount(node) == 0;
			}
			
			public int getIndexOfChild(Object parent, Object child) {
				return getChilds(parent).indexOf(child);
			}
			
			public void valueForPathChanged(TreePath path, Object newValue) {}
			
			public void addTreeModelListener(TreeModelListener l) {}
			
			public void removeTreeModelListener(TreeModelListener l) {}
			
		}) {
			@Override
			public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
				if (value instanceof v3d) return ((v3d)value).getFilename();
				if (value instanceof NodeIF) {
					NodeIF n = (NodeIF)value;
					return n.getName()+(n.getEnabled() ? "" : " (off)");
				}
				return String.valueOf(value);
			}
		};
		
		add(new JScrollPane(tree));
		
		// A new UI lays the rows out again from the model; the expanded paths are kept by the
		// tree, so the view stays open where it was.
		timer = new Timer(500, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tree.updateUI();
			}
		});
		timer.start();
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				timer.stop();
			}
		});
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(300, 600);
		setVisible(true);
	}
}
