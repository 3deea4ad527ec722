/*
 * Debug panel that shows a 3D scene's hierarchy as a Swing JTree inside a scroll pane. setScene
 * turns the nested Object arrays from Scene.getHierarchy into tree nodes and replaces any tree
 * shown earlier.
 */
package sumo.gui.detail;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import sumo.v3d.Scene;

public class V3DSceneDetail extends DetailEmpty implements DetailIF {

	public void dispose() {

	}

	private JTree tree;
	private JScrollPane js;
	
	public V3DSceneDetail(Scene s) {
		setTitle(this, "gui debug: ");

		setSize(270, 500);
		setLayout(null);
		
		setScene(s);
		
	}
	
	public void setScene(Scene s){
		// A null scene leaves whatever tree is already shown.
		if( s == null ) return;
		
		DefaultMutableTreeNode root = this.processHierarchy(s.getHierarchy());
		
		// A non-null tree means js was added by an earlier call, so the old scroll pane is removed
		// before the new one goes in.
		if(tree != null)
			this.remove(js);
			
		tree = new JTree(root);
		js = new JScrollPane(tree);
		js.setBounds(10,40,250,400);	
		this.add(js);

		
	}

    /**
     * Element 0 is the node's own value, and each later element is either a nested array (a
     * subtree) or a leaf. {"root", "a", {"b", "c"}} gives root with leaf a and child b, which
     * holds leaf c. An empty array throws at hierarchy[0].
     */
    private DefaultMutableTreeNode processHierarchy(Object[] hierarchy) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(hierarchy[0]);
        DefaultMutableTreeNode child;
        for (int i = 1; i < hierarchy.length; i++) {
            Object nodeSpecifier = hierarchy[i];
            if (nodeSpecifier instanceof Object[])  // Ie node has children
                child = processHierarchy((Object[]) nodeSpecifier);
            else
                child = new DefaultMutableTreeNode(nodeSpecifier); // Ie Leaf
            node.add(child);
        }
        return(node);
    }
	
	
}
