/*
 * Contract for scene graph nodes: integer type codes for node kinds, a sort order, an enabled
 * flag, a name, and time-driven rendering, which Node uses to filter and draw its children.
 */
package sumo.v3d;

public interface NodeIF {
	public static final int NODETYPE_UNKNOWN=0;
	public static final int NODETYPE_MESHOBJECT=1;
	public static final int NODETYPE_LIGHT=2;
	public static final int NODETYPE_CAMERA=3;
	public static final int NODETYPE_CONTAINER=4;
	public static final int NODETYPE_SHAPE=5;
	public static final int NODETYPE_PARTICLESYSTEM=6;
	
	public int getOrder();
	public void setOrder(int o);
	public void render(float time);
	public void renderChilds(float time);
	public int getNodeType();
	public void setEnabled(boolean enabled);
	public boolean getEnabled();
	public void setName(String string);
	public String getName();

}
