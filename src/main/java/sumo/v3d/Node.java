/*
 * Holds an ordered list of child nodes and renders them: render and renderChilds sort the list by
 * each child's order value once, then call render on each enabled child in that order. The typed
 * lookups (lights, mesh objects, any type code, counts) scan only the direct children and compare
 * getNodeType against the NodeIF constants.
 */
package sumo.v3d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sumo.v3d.mesh.MeshObject;

public class Node implements NodeIF{

	/**
	 * Set only by sortChilds; once it is true, rendering no longer re-sorts, and addChild leaves
	 * it unchanged.
	 */
	public boolean isSorted=false;
	public int order=0;
	public int type=NODETYPE_UNKNOWN;
	public boolean enabled=true;
	public String name="no name";
	public List<NodeIF> childs = new ArrayList<NodeIF>();	

	public void addChild(NodeIF child){
		childs.add(child);
	}

	public void setOrder(int o) {
		this.order=o;
	}
	
	public void render(float time) {
		if(isSorted==false){
			sortChilds();
		}
		renderChilds(time);
	}
	
	public void renderChilds(float time){
		if(isSorted==false){
			sortChilds();
		}
		for(NodeIF n:childs){
			if(n.getEnabled())
			n.render(time);
		}
	}
	
	public int getOrder(){
		return order;
	}

	public void sortChilds(){
		System.out.println("sort childs...");
		// Collections.sort is stable, so children with equal order keep their insertion order; for
		// example, orders 2,0,2 become 0,2,2 with the two 2s in the order they were added.
		Collections.sort(childs, new Comparator()
				{
					public int compare(Object first, Object second)
					{
						NodeIF ia = (NodeIF) first;
						NodeIF ib = (NodeIF) second;
						return Integer.compare(ia.getOrder(), ib.getOrder());
					}
				});
			isSorted=true;
	}
	
	@Override
	public int getNodeType() {
		return type;
	}
	
	
	public  List<Light> getChildsLights(){
		List<Light> ret=new ArrayList<Light>();
		for(NodeIF n:childs){
			if(n.getNodeType()==NODETYPE_LIGHT){
				// The cast relies on every child that reports NODETYPE_LIGHT being a Light; a node
				// of another class with that type code would throw ClassCastException.
				ret.add((Light)n);
			}
		}
		return ret;
	}
	
	public  List<MeshObject> getChildsMeshObjects(){
		List<MeshObject> ret=new ArrayList<MeshObject>();
		for(NodeIF n:childs){
			if(n.getNodeType()==NODETYPE_MESHOBJECT){
				ret.add((MeshObject)n);
			}
		}
		return ret;
	}
	
	public  List<NodeIF> getChilds(int ctype){
		List<NodeIF> ret=new ArrayList<NodeIF>();
		for(NodeIF n:childs){
			if(n.getNodeType()==ctype){
				ret.add(n);
			}
		}
		return ret;
	}
	
	public  int getNumChilds(int ctype){
		int count=0;
		for(NodeIF n:childs){
			if(n.getNodeType()==ctype){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Only disables matching direct children and never re-enables the others, so callers enable
	 * the one they want afterwards.
	 */
	public  void disableChildsByType(int type){
		for(int i=0;i<childs.size();i++){
			if(childs.get(i).getNodeType()==type){
				childs.get(i).setEnabled(false);
			}
		}
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled=enabled;
	}
	
	public boolean getEnabled(){
		return enabled;
	}

	@Override
	public void setName(String name) {
		this.name=name;
	}
	
	public String getName(){
		return name;
	}

	public boolean hasChild(NodeIF child) {
		return childs.contains(child);
	}

}
