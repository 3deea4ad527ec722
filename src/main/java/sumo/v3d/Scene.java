/*
 * Owns a root Node, the material list and the camera selection, and drives per-frame rendering.
 * Each node query (cameras, meshes, lights, shapes) filters only the root's direct children by
 * type code, so a camera's index is its position among the camera children in the root's current
 * order. render optionally wraps time into a loop window, then either draws the tree directly or
 * hands it to a Shadow created on first use along with the selected camera. setShadows switches
 * between these paths and reloads every material shader.
 */
package sumo.v3d;

import java.util.ArrayList;
import java.util.List;

import sumo.v3d.material.Material;
import sumo.v3d.math.Vec3f;
import sumo.v3d.mesh.MeshObject;

public class Scene {
	public Vec3f backgroundcolor=new Vec3f();
	public Node rootnode=new Node();
	public ArrayList<Material> materials=new ArrayList<Material>();
	public boolean mousecontrolEnabled=false;
	public float animLength=1;
	public float animStart=0;
	public float currentTime=0;
	/**
	 * Index into the root's camera children; -1 means no camera is chosen, and only setCam changes
	 * it.
	 */
	private int currentCam=-1;
	private boolean shadowed=false;
	public Shadow shadow=null;
	public float lasttime=0;
	public boolean loop=false;
	public void render(float time) {
		if(loop){
			// Wraps time into the loop window measured from animStart; for example, animStart 2,
			// animLength 5 and time 13 give 11 % 5 = 1. A time before animStart gives a negative
			// result, because Java's % keeps the sign of the dividend.
			time=((time-animStart)%animLength)*1;
		}
		lasttime=time;
		if(shadowed){
			if(shadow==null){
				shadow=new Shadow(this);
			}
			// The Shadow is created once and then reused; the camera passed is null when no camera
			// has been selected.
			shadow.renderShadow(this,rootnode,time, getCam(getCamNum()));
		}else{
			rootnode.render(time);	
		}
	}

	public Camera getCam(int value){
		if(value<0){
			return null;
		}
		List<NodeIF> found=rootnode.getChilds(NodeIF.NODETYPE_CAMERA);
		// Out-of-range indices return null rather than throwing; with 3 cameras, a value of 3
		// gives null.
		if(value>found.size()-1){
			return null;
		}
		return (Camera)found.get(value);
	}
	
	public void setCam(int which) {
		if(which<0){
			return;
		}
		List<NodeIF> found=rootnode.getChilds(NodeIF.NODETYPE_CAMERA);
		if(which>found.size()-1){
			return;
		}
		// Disables every camera child first, so only the chosen one stays enabled and is drawn by
		// Node.renderChilds.
		rootnode.disableChildsByType(NodeIF.NODETYPE_CAMERA);
		found.get(which).setEnabled(true);
		currentCam=which;
	}
	
	public NodeIF getCam() {
		if(currentCam<0){
			return null;
		}
		List<NodeIF> found=rootnode.getChilds(NodeIF.NODETYPE_CAMERA);
		// Relies on currentCam still being within the camera children that existed when setCam was
		// called.
		return found.get(currentCam);
	}

	public int getCamNum() {
		return currentCam;
	}

	public int getNumCameras() {
		List<NodeIF> found=rootnode.getChilds(NodeIF.NODETYPE_CAMERA);
		return found.size();
	}

	public int getNumMeshes() {
		List<NodeIF> found=rootnode.getChilds(NodeIF.NODETYPE_MESHOBJECT);
		return found.size();
	}
	
	public int getNumShapes() {
		List<NodeIF> found=rootnode.getChilds(NodeIF.NODETYPE_SHAPE);
		return found.size();
	}
	
	public List<NodeIF> getMeshObjectNodes() {
		return rootnode.getChilds(NodeIF.NODETYPE_MESHOBJECT);
	}
	
	public List<MeshObject> getMeshObjects() {
		return rootnode.getChildsMeshObjects();
	}

	public List<BSpline> getSplinesStartsWith(String part){
		List<NodeIF> nodes=rootnode.getChilds(NodeIF.NODETYPE_SHAPE);
		List<BSpline> ret=new ArrayList<BSpline>();
		for(NodeIF n:nodes){
			// contains matches the text anywhere in the name, so "road" matches "mainroad1"; each
			// matching shape must be a BSpline for the cast to succeed.
			if(n.getName().contains(part)){
				ret.add((BSpline)n);
			}
		}
		return ret;
	}
	
	public List<NodeIF> getObjectsByNameContains(String part){
		List<NodeIF> nodes=rootnode.getChilds(NodeIF.NODETYPE_MESHOBJECT);
		List<NodeIF> ret=new ArrayList<NodeIF>();
		for(NodeIF n:nodes){
			if(n.getName().contains(part)){
				ret.add(n);
			}
		}
		return ret;
	}
	
	public int getNumLights() {
		List<NodeIF> found=rootnode.getChilds(NodeIF.NODETYPE_LIGHT);
		return found.size();
	}


	public int getNumNodes() {
		return rootnode.childs.size();
	}



	public String[] getCameraTitles() {
		List<NodeIF> found=rootnode.getChilds(NodeIF.NODETYPE_CAMERA);
		String[] titles=new String[found.size()];
		for(int i=0;i<found.size();i++){
			titles[i]=found.get(i).getName();
		}
		return titles;
	}



	public ArrayList<Material> getMaterials() {
		return materials;
	}

	public Light getLight() {
		Light light=null;
		List<NodeIF> lights=rootnode.getChilds(NodeIF.NODETYPE_LIGHT);
		if(lights.size()>0){
			light=(Light)lights.get(0);
		}
		return light;
	}

	
	public Light getLightByTitle(String lightTitle) {
		for(Light light:getLights()){
			if(light.getName().equals(lightTitle)){
				return light;
			}
		}
		return null;
	}

	public Material getMaterialByTitle(String title) {
		for(Material material:materials){
			if(material.title.equals(title)){
				return material;
			}
		}
		return null;
	}

	public MeshObject getMeshObject(String title) {
		List<MeshObject> nodes=rootnode.getChildsMeshObjects();
		if(nodes.size()==0){
			return null;
		}
		for(MeshObject n:nodes){
			if(n.getName().equals(title)){
				return n;
			}
		}
		return null;
	}

	public NodeIF getMeshObjectNode(String title) {
		List<NodeIF> nodes=rootnode.getChilds(NodeIF.NODETYPE_MESHOBJECT);
		if(nodes.size()==0){
			return null;
		}
		for(NodeIF n:nodes){
			if(n.getName().equals(title)){
				return n;
			}
		}
		return null;
	}
	
	
	public ArrayList<NodeIF> getMeshObjectsStartsWith(String title) {
		ArrayList<NodeIF> meshes=new ArrayList<NodeIF>();
		List<NodeIF> nodes=rootnode.getChilds(NodeIF.NODETYPE_MESHOBJECT);
		for(NodeIF n:nodes){
			if(n.getName().startsWith(title)){
				meshes.add(n);
			}
		}
		return meshes;
	}

	public List<Light> getLights() {
		return rootnode.getChildsLights();
	}

	
	
	public Object[] getHierarchy() {
		// Slot 0 holds the root's name and slot i+1 the name of child i, so the array length is
		// the child count plus one.
		Object[] obs=new Object[rootnode.childs.size()+1];
		obs[0]=rootnode.getName();
		for(int i=0;i<rootnode.childs.size();i++){
			obs[i+1]=rootnode.childs.get(i).getName();
		}
		return obs;
	}

	public void addChild(NodeIF child){
		rootnode.addChild(child);
	}

	public void createBoundingBoxesAA() {
		List<NodeIF> meshes=getMeshObjectNodes();
		for(NodeIF m:meshes){
			((MeshObject)m).createBoundingBoxAA();
		}
		
	}

	public void renderAllBoundingBoxes(boolean render) {
		List<NodeIF> meshes=getMeshObjectNodes();
		for(NodeIF m:meshes){
			((MeshObject)m).renderBoundingBox=render;
		}
	}

	public void renderBoundingBoxes() {
		List<NodeIF> meshes=getMeshObjectNodes();
		
		for(NodeIF m:meshes){
			// Draws boxes only for meshes whose name contains "barrier"; each box must already
			// exist, for example from createBoundingBoxesAA.
			if(m.getName().contains("barrier")){
				((MeshObject)m).getBoundingBoxAA().render();
			}
		}
		
	}

	public int getNumEnabledMeshObjects() {
		int count=0;
		List<NodeIF> nodes=rootnode.getChilds(NodeIF.NODETYPE_MESHOBJECT);
		for(NodeIF n:nodes){
			if(n.getEnabled()){
				count++;
			}
		}
		return count;
	}

	public void removeNode(MeshObject meshObject) {
		rootnode.childs.remove(meshObject);
	}

	public void removeAllMeshObjects() {
		List<NodeIF> meshes=getMeshObjectNodes();
		// Iterates a separate filtered list, so removing entries from childs does not disturb this
		// loop.
		for(NodeIF m:meshes){
			rootnode.childs.remove(m);
		}
	}

	public void setShadows(boolean shad){
		shadowed=shad;
		//for all materials, re-load shader and set force NoShadows settings...
		for(Material m:materials){
			// forceNoShadow is the inverse of the shadow flag, and reload recompiles each
			// material's shader so the change takes effect.
			m.settings.forceNoShadow=!shad;
			m.rendererShader.reload();
		}
	}

	public boolean shadowed() {
		return shadowed;
	}
}
