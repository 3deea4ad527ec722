/*
 * Keeps the ordered list of top-level layer lines for a scene and lays them out as Swing
 * components; each line wraps a plugin and holds child lines built from that plugin's XML
 * "variables" config. Adding, moving or removing a layer edits the list and then calls
 * rebuildPluginComponents, which re-lays out the components, numbers the lines and attaches
 * drag-marking mouse listeners to their key-frame panels. Those listeners share the marked
 * start/end corners and the base line with drawMark, and on release they pass the scene panel's
 * marked keys to a KeyDetail. renderPluginsGL draws the visible layers with OpenGL in list order,
 * switching frame buffers and running shader effects per layer. Drops accept "kind:value" strings
 * or file lists.
 */
package sumo.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.lwjgl.opengl.GL11;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sumo.app.guitest;
import sumo.gui.detail.DebugDetail;
import sumo.gui.detail.Elements.PluginButton;
import sumo.gui.detail.KeyDetail;
import sumo.gui.dialogs.exceptionDialog;
import sumo.gui.lineTypeElements.guiBool;
import sumo.gui.lineTypeElements.guiFloat;
import sumo.gui.lineTypeElements.guiInt;
import sumo.gui.lineTypeElements.guiLineTypeIF;
import sumo.gui.lineTypeElements.guiResource;
import sumo.gui.lines.BasicLine;
import sumo.gui.lines.LineIF;
import sumo.gui.timing.KeyFramePanel;
import sumo.gui.timing.KeyFramePanelIF;
import sumo.keyframing.KeyBoolean;
import sumo.keyframing.KeyframedBoolean;
import sumo.keyframing.KeyframedResource;
import sumo.logger.Logger;
import sumo.math.vec2i;
import sumo.opengl.FBO;
import sumo.opengl.FBOManager;
import sumo.plugin.PluginConfig;
import sumo.plugin.PluginIF;
import sumo.project.Project;
import sumo.resource.resourceIF;
import sumo.resource.types.AudioFile;
import sumo.resource.types.sShader;
import sumo.resource.types.textureFile;
import sumo.resource.types.v3d;
import sumo.util.stopwatch;

import caldaTra.KeyFloat;
import caldaTra.Tweener;
import caldaTra.easing.None;

public class PluginPanel extends JPanel implements DropTargetListener {

	/**
	 * Corner where a marking drag began, in the pressed panel's coordinates; null outside a
	 * gesture. It is set once on press and cleared on release.
	 */
	private vec2i markedStartPos = null;
	/**
	 * Current drag corner. It stays null until the first drag event, which is how mouseDragged
	 * knows to clear previously marked keys first.
	 */
	private vec2i markedEndPos = null;
	private ScenePanel sp;
	/**
	 * Top-level lines in layer order: their index is both render order and vertical position.
	 * Child lines live in each line's childs list, not here.
	 */
	private ArrayList<AbstractLine> lines = new ArrayList<AbstractLine>();
	int pluginPos = 0;
	private boolean mousePressed = false;
	private boolean mouseDragging = false;
	/**
	 * Temp position of the panel where the drag began; drawMark searches for it to find its
	 * vertical offset.
	 */
	protected int markedBaseLine = -1;
	DropTarget dt;

	/**
	 * Returns the live list, so a caller's edits change the layer order directly.
	 */
	public ArrayList<AbstractLine> getAllLines() {
		return lines;
	}

	/**
	 * With the null layout, each line's addToComponent sets component positions. The DropTarget
	 * routes drops on this panel to drop().
	 */
	public PluginPanel(ScenePanel scenePanel) {
		this.setLayout(null);
		this.sp = scenePanel;
		dt = new DropTarget(this, this);
	}

	/**
	 * Fills the background and paints only the child components, skipping the default JPanel
	 * painting.
	 */
	public void paint(Graphics g) {
		Graphics2D gd = (Graphics2D) g;
		gd.setColor(Settings.windowBackground);
		gd.fillRect(0, 0, this.getWidth(), this.getHeight());
		this.paintComponents(g);
	}

	/**
	 * Each line adds its components at posy and returns the next free y. Numbering then counts
	 * top-level lines and their direct children in order. For example, two plugins with three and
	 * two children get 1, 2-4, 5 and 6-7.
	 */
	public void rebuildPluginComponents() {
		this.removeAll();
		int posy = 0;
		for (AbstractLine line : lines) {
			if (line == null)
				lines.remove(line);
			posy = line.addToComponent(this, posy, 0);
		}
		this.repaint();
		int count = 0;
		for (AbstractLine line : lines) {
			count++;
			// Top-level lines are renumbered on every rebuild here, because addMouseMarkListener
			// sets a position only the first time a line gets listeners.
			line.drawableLine.getKeyFramePanel().setTempPosition(count);
			addMouseMarkListener(line, count);
			for (AbstractLine c : line.childs) {
				count++;
				addMouseMarkListener(c, count);
			}
		}
		// In GUI mode the scene selector is repainted so it shows the changed layers.
		if (Project.guimode)
			guitest.selectScenePanel.repaint();
	}

	/**
	 * The flag on the line means listeners are attached only once, so repeated rebuilds do not
	 * stack duplicates.
	 */
	private void addMouseMarkListener(AbstractLine c, final int count) {
		if (!c.getHasMouseMarkListeners()) {
			c.drawableLine.getKeyFramePanel().setTempPosition(count);
			c.setHasMouseMarkListeners(true);
			c.drawableLine.getKeyFramePanel().addMouseMotionListener(
					new MouseMotionListener() {

						@Override
						public void mouseMoved(MouseEvent e) {
						}

						@Override
						public void mouseDragged(MouseEvent e) {
							// Skipped while the key-frame panel is handling the mouse itself, so
							// dragging a key does not also start a mark.
							if(KeyFramePanel.usingMouse)
								return;

								// Only the first drag event of a gesture clears earlier marked
								// keys; later events just move the end corner. ignoreMouse keeps
								// key-frame panels from reacting while marking.
								if(markedEndPos==null)
									sp.resetMarkedKeys();
								markedEndPos = new vec2i(e.getX(), e.getY());
								KeyFramePanel.ignoreMouse = true;
							drawMark();
						}

					});
			c.drawableLine.getKeyFramePanel().addMouseListener(
					new MouseListener() {

						@Override
						public void mouseClicked(MouseEvent e) {
						}

						@Override
						public void mouseEntered(MouseEvent e) {
						}

						@Override
						public void mouseExited(MouseEvent e) {
						}

						@Override
						public void mouseReleased(MouseEvent e) {
								// Runs on every release, even a plain click. It clears both
								// corners and ignoreMouse, removes the highlights and shows a
								// KeyDetail for the scene panel's marked keys.
								markedEndPos = null;
								markedStartPos = null;
								KeyFramePanel.ignoreMouse  = false;
								resetMark();
								Project.getProject().setDetailPanel(new KeyDetail(sp.markedKeys,sp));
						}

						@Override
						public void mousePressed(MouseEvent e) {
								if(KeyFramePanel.usingMouse)return;

								// The start corner is set only when null, so the first press of a
								// gesture fixes it.
								markedBaseLine = ((KeyFramePanelIF) e.getComponent()).getTempPosition();
								if (markedStartPos == null) {
									markedStartPos = new vec2i(e.getX(), e.getY());
								}
						}

					});
		}
	}

	/**
	 * Walks the DOM children recursively. A "variablegroup" becomes a subtitle line whose own
	 * children are parsed beneath it. A "variable" is looked up on the plugin by name, and its
	 * runtime type picks the editor. Other node kinds, such as whitespace text, match neither name
	 * and are ignored.
	 */
	public void parseChilds(PluginIF plugin, NodeList n, AbstractLine parent,
			PluginConfig cfg) {
		for (int i = 0; i < n.getLength(); i++) {
			Node no = n.item(i);
			if (no.getNodeName().equals("variablegroup")) {
				Element e = (Element) no;
				String title = e.getAttribute("title");
				AbstractLine al = new AbstractLine(parent, this, plugin, AbstractLine.TYPE_PLUGIN_SUBTITLE,
						title, null);
				parent.childs.add(al);
				parseChilds(plugin, no.getChildNodes(), al, cfg);
			}
			if (no.getNodeName().equals("variable")) {
				Element e = (Element) no;
				// FindType
				String title = e.getAttribute("name");
				String defaultv = e.getAttribute("defaultValue");

				// A name the plugin does not know yields a subtitle line titled "!error: " plus
				// the name instead of an exception.
				Object kf = plugin.getVariable(title);
				if (kf != null) {
					guiLineTypeIF f = null;
					if (kf instanceof Tweener) {
						Tweener kfi = (Tweener) kf;
						String defValue = e.getAttribute("defaultValue");
						String enabledisable = e
								.getAttribute("enabledisable");
						String enabled = e.getAttribute("enabled");
						String isint = e.getAttribute("integer");
						// integer="true" selects guiInt and sets easing to None; any other value
						// selects guiFloat.
						if (isint != null && isint.equals("true")) {
							f = new guiInt(kfi);
							kfi.setEasing(new None());
						} else
							f = new guiFloat(kfi);
						// A non-numeric defaultValue throws NumberFormatException, which addPlugin
						// catches and shows in an exceptionDialog.
						if (defValue != null && !defValue.equals(""))
							f.getKeyframed().set(Float
									.parseFloat(defValue));
						// DOM getAttribute returns an empty string for a missing attribute, so the
						// empty checks also cover absence.
						if (!enabledisable.equals(""))
							f.setEnableDisableSwitch(Boolean
									.parseBoolean(enabledisable));
						if (!enabled.equals(""))
							f.getKeyframed().setEnabled(
									Boolean.parseBoolean(enabled));
						kfi.clear();
					} else if (kf instanceof KeyframedBoolean) {
						KeyframedBoolean kfi = (KeyframedBoolean) kf;
						f = new guiBool(kfi);
						if (defaultv != null && !defaultv.equals(""))
							kfi.setDefaultKey(new KeyBoolean(0, Boolean
									.parseBoolean(defaultv), kfi));
						kfi.clear();
					} else if (kf instanceof KeyframedResource) {
						f = new guiResource((KeyframedResource) kf);
					}
					String defi = e.getAttribute("defaultInterpolation");
					if (defi != null && !defi.equals(""))
						if (f.getKeyframed() != null)
							f.getKeyframed().clear();
					String allowi = e.getAttribute("defaultInterpolation");
					if (allowi != null && !allowi.equals("")) {
						// what ever is to do here...?
					}

					// Each recognised variable starts with keyframing turned off.
					if (f != null && f.getKeyframed() != null)
						f.getKeyframed().setKeyframed(false);
					// A variable of an unhandled type gets no line and is only logged.
					if (f != null) {
						AbstractLine al = new AbstractLine(parent, this,
								plugin, AbstractLine.TYPE_BASIC, title, f);
						f.setAbstractLine(al);
						parent.childs.add(al);
					} else {
						Logger.log(this.getClass(),"VARIABLE UNKNOWN guilinetype!!!");
					}
				} else {
					// cannot find variable
					AbstractLine al = new AbstractLine(parent, this, plugin, AbstractLine.TYPE_PLUGIN_SUBTITLE,
							"!error: " + title, null);
					parent.childs.add(al);
				}
			}
		}
	}

	/**
	 * When old is a child line, its parent's top-level index is used instead. Example: a child of
	 * the line at index 2 makes the new plugin go to index 3.
	 */
	public void addPluginAfter(AbstractLine old, PluginIF newplug) {
		int index = lines.indexOf(old);
		if (index < 0) {
			index = lines.indexOf(old.parent);
			if (old.parent == null)
				System.out.println("PARENT IS NULL!!!!!!!!!!!!!!");
		}
		// Goes below the line, or to the top when neither the line nor its parent is a top-level
		// line.
		addPlugin(newplug, index + 1);
	}

	/**
	 * Appends the plugin as the last layer.
	 */
	public void addPlugin(PluginIF plugin) {
		int pos = lines.size();
		if (pos < 0)
			pos = 0;
		addPlugin(plugin, pos);
	}

	/**
	 * Calls init before reading the config. The title line is inserted at pos and takes the
	 * plugin's minimized state. Variables come from the first "variables" element, and each child
	 * of the first "detail" element becomes a PluginButton named from its "name" attribute. Any
	 * exception is shown in an exceptionDialog.
	 */
	public void addPlugin(PluginIF plugin, int pos) {
		try {
			plugin.init();
			// add plugin line...
			AbstractLine newline = new AbstractLine(null, this, plugin, AbstractLine.TYPE_PLUGIN_TITLE,
					plugin.getConfig().getName(), null);
			lines.add(pos, newline);
			newline.isMinimized = plugin.isMinimized();
			plugin.setAbstractLine(newline);
			// parse variables
			if (plugin.getConfig().xml.getElementsByTagName("variables")
					.getLength() != 0) {
				NodeList n = plugin.getConfig().xml
						.getElementsByTagName("variables").item(0)
						.getChildNodes();
				parseChilds(plugin, n, newline, plugin.getConfig());
			}
			// PluginButton
			if (plugin.getConfig().xml.getElementsByTagName("detail")
					.getLength() != 0) {
				NodeList n = plugin.getConfig().xml
						.getElementsByTagName("detail").item(0).getChildNodes();
				if (n.getLength() > 0) {
					for (int i = 0; i < n.getLength(); i++) {
						Node no = n.item(i);
						PluginButton but = new PluginButton();
						if (no != null
								&& no.getAttributes() != null)
							for (int j = 0; j < no.getAttributes().getLength(); j++) {
								if (no.getAttributes().item(j).getNodeName()
										.equals("name"))
									but.setName(no.getAttributes().item(j)
											.getNodeValue());
							}
						plugin.addPluginButton(but);
					}
				}
			}
			// add...
			rebuildPluginComponents();
		} catch (Exception e) {
			new exceptionDialog(e);
		}
	}

	public ScenePanel getScenePanel() {
		return sp;
	}

	/**
	 * Index into FBO.FBOs of the frame buffer bound for the current line, or -1 for the default
	 * target. It is reset after each render pass.
	 */
	int lastFramebuffer = -1;
	ArrayList<stopwatch> watches;
	stopwatch watch;
	stopwatch w;
	int currentFB = -1;
	/**
	 * Static flag that is true only while renderPluginsGL is running.
	 */
	public static boolean renderingPlugins = false;

	/**
	 * Textures are disabled before and after the pass. In debug mode each line gets a stopwatch
	 * and an "all" stopwatch times the whole pass; in GUI mode they go to DebugDetail.
	 */
	public void renderPluginsGL() {
		textureFile.disable();
			renderingPlugins = true;
		if (DebugDetail.doDebug) {
			if (Project.guimode)
				DebugDetail.checkGLError("pluginpanel before all lines");
			w = new stopwatch("all");
			watches = new ArrayList<stopwatch>();
		}
		int count = 0;
		for (AbstractLine line : lines) {
			// The depth buffer is cleared before each line, so a layer never depth-tests against
			// earlier layers.
			GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
			if (DebugDetail.doDebug) {
				watch = new stopwatch(line.plugin.getName());
				watches.add(watch);
			}
			count++;
			// Invisible lines are skipped but still timed in debug mode.
			if (line.plugin.isVisible()) {
				// A line with a frame buffer renders into it. Binding clears it, so it stays bound
				// for the following lines of the same frame buffer.
				if (line.plugin.getFrameBuffer() != currentFB) {
					if (currentFB != -1)
						FBOManager.unbind();
					currentFB = line.plugin.getFrameBuffer();
					if (currentFB != -1)
						FBOManager.bind(FBO.FBOs[currentFB]);
				}
				// For effects, the line renders into FBO 0 cleared to opaque black. After
				// unbinding, renderShaderEffects reads that buffer.
				if (line.plugin.hasEffects()) {
					FBOManager.bind(FBO.FBOs[0]);
					GL11.glClearColor(0f, 0f, 0f, 1);
					GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
				}
				FBOManager.glViewport();
				line.renderGL();
				if (line.plugin.hasEffects()) {
					FBOManager.unbind();
					FBOManager.glViewport();

					line.plugin.renderShaderEffects(FBO.FBOs[0]);

				}
			}
			if (DebugDetail.doDebug) {
				watch.stop();
			}
		}
		// Unbinds any frame buffer still bound, so later GL drawing goes to the default target.
		if (currentFB != -1)
			FBOManager.unbind();
		currentFB = -1;
		if (DebugDetail.doDebug) {
			w.stop();
			watches.add(w);
			if (Project.guimode)
				DebugDetail.setWatches(watches);
			if (Project.guimode)
				DebugDetail
						.checkGLError("");
		}
		FBOManager.glViewport();

		textureFile.disable();

		renderingPlugins = false;
	}

	/**
	 * Repaints the whole subtree of line. Minimized state is checked only for top-level lines in
	 * repaintTimings.
	 */
	public void repaintTimingsChilds(AbstractLine line) {
		if (line.hasChilds()) {
			for (AbstractLine child : line.childs) {
				child.drawableLine.getKeyFramePanel().repaint();
				child.drawableLine.repaintValueController();
				repaintTimingsChilds(child);
			}
		}
	}

	public void repaintTimings() {
		for (AbstractLine line : lines) {
			line.drawableLine.getKeyFramePanel().repaint();
			if (line.isMinimized == false) {
				repaintTimingsChilds(line);
			}
		}
	}

	public void repaintValueControllersChilds(AbstractLine line) {
		if (line.hasChilds()) {
			for (AbstractLine child : line.childs) {
				if (child.drawableLine.getValueControler() != null)
					child.drawableLine.getValueControler().getComponent()
							.repaint();
				repaintTimingsChilds(child);
			}
		}
	}

	public void repaintValueControllers() {
		for (AbstractLine line : lines) {
			if (line.drawableLine.getValueControler() != null)
				line.drawableLine.getValueControler().getComponent().repaint();
			if (line.isMinimized == false) {
				repaintValueControllersChilds(line);
			}
		}
	}

	/**
	 * Only top-level lines are removed here.
	 */
	public void removeLine(AbstractLine al) {
		lines.remove(al);
		
		rebuildPluginComponents();
	}

	/**
	 * Swaps the line with the next one; does nothing at the last position. Example: index 1 of 4
	 * is removed and reinserted at 2.
	 */
	public void moveLineDown(AbstractLine l) {
		int p = lines.indexOf(l);
		if (p + 1 < lines.size()) {
			lines.remove(l);
			p++;
			lines.add(p, l);
			rebuildPluginComponents();
		}

	}

	/**
	 * Moves the line one place up; at index 0 the order is unchanged, but the components are still
	 * rebuilt.
	 */
	public void moveLineUp(AbstractLine l) {
		int p = lines.indexOf(l);
		if (p - 1 >= 0) {
			lines.remove(l);
			p--;
			lines.add(p, l);
		}
		rebuildPluginComponents();

	}

	/**
	 * Every component is cast to LineIF, so the panel must contain only line components.
	 */
	public void resetMark() {
		for (int i = 0; i < this.getComponentCount(); i++) {
			((LineIF) this.getComponent(i)).getKeyFramePanel()
					.resetMarkedArea();
		}

	}

	/**
	 * The first loop adds up component heights through the panel whose temp position equals
	 * markedBaseLine and clears all highlights. Example: with 20-pixel panels and the base second,
	 * posy is 40. The second loop marks components whose y falls in the window from posy to posy
	 * plus the drag's end y. Dragging left gives a negative width.
	 */
	public void drawMark() {
		if(markedStartPos==null)return;
		boolean found = false;
		int posy = 0;
		for (int i = 0; i < this.getComponentCount(); i++) {
			KeyFramePanelIF f = ((LineIF) this.getComponent(i))
					.getKeyFramePanel();
			if (found == false)
				posy += f.getHeight();
			if (f.getTempPosition() == markedBaseLine && !found)
				found = true;
			((LineIF) this.getComponent(i)).getKeyFramePanel()
					.resetMarkedArea();
		}
		for (int i = 0; i < this.getComponentCount(); i++) {
			if (getComponent(i).getBounds().y > posy - 34  && getComponent(i).getBounds().y + 25 <= (markedEndPos.getY() + posy)) {
				((LineIF) this.getComponent(i)).getKeyFramePanel()
						.setMarkedArea(markedStartPos.getX(), 0,
								markedEndPos.getX() - markedStartPos.getX(),
								19);
			}
			else {
				((LineIF) this.getComponent(i)).getKeyFramePanel().setMarkedArea(-1, 0, -1, 0);
			}
		}

	}

	/**
	 * The whole marked list goes to each line's keyframed value. Lines without a controller or
	 * keyframed value are skipped.
	 */
	public void deleteMarkedKeys(ArrayList<KeyFloat> markedKeys) {
		for (int i = 0; i < this.getComponentCount(); i++) {
			LineIF l = (LineIF) this.getComponent(i);
			if (l.getValueControler() != null
					&& l.getValueControler().getKeyframed() != null) {
				l.getValueControler().getKeyframed().deleteKeys(markedKeys);
			}
		}
	}

	public int getNumLayers() {
		return lines.size();
	}

	/**
	 * Each plugin writes itself into root in layer order.
	 */
	public void save(Element root) {
		for (AbstractLine line : lines) {
			line.plugin.save(root);
		}
	}

	@Override
	public void dragEnter(DropTargetDragEvent arg0) {
	}

	@Override
	public void dragExit(DropTargetEvent arg0) {
	}

	@Override
	public void dragOver(DropTargetDragEvent arg0) {
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent arg0) {
	}

	/**
	 * split(":")[1] takes the text between the first and second colon, so "moveplugin:3" gives 3.
	 * File lists go to the resource manager. Any exception is shown in a dialog.
	 */
	@Override
	public void drop(DropTargetDropEvent ev) {
		try {
			// get data
			Transferable tr = ev.getTransferable();
			if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				String data = (String) tr
						.getTransferData(DataFlavor.stringFlavor);
				Project.setStatus("drag and drop: " + data);
				if (data.startsWith("resource:")) {
					insertDroppedResource(data.split(":")[1]);
				} else if (data.startsWith("plugin:")) {
					insertDroppedPlugin(data.split(":")[1], (int) ev
							.getLocation().getY());
				} else if (data.startsWith("moveplugin:")) {
					movePlugin(Integer.valueOf(data.split(":")[1]), (int) ev
							.getLocation().getY());
				}
				else if (data.startsWith("effect:")) {
					addEffect(data.split(":")[1], (int) ev
							.getLocation().getY());
				}
				 else {
					System.out.println("unknown dnd:" + data);
				}
			} else if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				Project.getProject().getResourceManager()
						.importDragAndDrop(ev, tr);
			}
		} catch (Exception e) {
			new exceptionDialog(e);
		}
		System.out.println("drop!!!");
	}

	/**
	 * The target component is taken at x=10 before the moved line is removed. A drop on a line
	 * places it after that line's top-level layer; any other drop appends it as the last layer.
	 */
	private void movePlugin(Integer index, int posy) {
		if(index==-1)return;
		AbstractLine al = sp.getAllLines().get(index);
		Component c = this.getComponentAt(new Point(10, posy));
		lines.remove(al);
		if (c instanceof BasicLine) {
			// The line itself goes below the target's layer, keeping its values and keys.
			AbstractLine old = ((BasicLine) c).getAbstractLine();
			// indexOf runs on the shortened list. Example: moving index 0 onto the line at index 2
			// finds that line at 1 and inserts at 2, just below it.
			lines.add(lines.indexOf(lines.contains(old) ? old : old.parent) + 1, al);
		} else {
			lines.add(al);
			// dnd cancel...
		}
		rebuildPluginComponents();
	}

	/**
	 * Looks up the effect config by id and attaches it to the plugin of the line under the drop
	 * point.
	 */
	private void addEffect(String effectId, int posy) {
		Component c = this.getComponentAt(new Point(10, posy));
		if (c instanceof BasicLine) {
			BasicLine line = (BasicLine) c;
			line.getAbstractLine().plugin.addEffect(Project.getProject().getEffectManager().getEffectConfigById(effectId));
		} else {
			Project.setStatus("cannot add effect here...");
			// dnd cancel...
		}
		rebuildPluginComponents();
	}

	/**
	 * getComponentAt returns this panel for empty space, which appends a layer. A drop on a line
	 * adds the layer after it; any other component is ignored.
	 */
	public void insertDroppedPlugin(String pluginname, int posy) {
		if (Project.getProject().getCurrentScene() == null) {
			System.out.println("scene null");
		} else { // get line...
			Component c = this.getComponentAt(new Point(10, posy));
			if (c instanceof PluginPanel) {
				Project.getProject().getCurrentScene()
						.addLayer(
								Project.getProject().getPluginManager()
										.getPluginInstance(pluginname));
			} else if (c instanceof BasicLine) {
				BasicLine line = (BasicLine) c;
				Project
						.getProject()
						.getCurrentScene()
						.addLayerAfter(
								line.getAbstractLine(),
								Project.getProject().getPluginManager()
										.getPluginInstance(pluginname));
			}
		}
	}

	/**
	 * Picks a plugin by resource type and adds it as a layer before setting its resource variable.
	 * Resources of other types do nothing.
	 */
	public void insertDroppedResource(String resourceFilename) {
		resourceIF r = Project.getProject().getResourceManager()
				.getResourceByFileName(resourceFilename);
		if (r instanceof v3d) {
			// get plugin..
			PluginIF p = Project.getProject().getPluginManager()
					.getPluginInstance("sumo.plugins.v3dplayer.Main");
			// insert into scene...
			Project.getProject().getCurrentScene().addLayer(p);
			// set resource
			KeyframedResource kfr = (KeyframedResource) p.getVariable("scene");
			kfr.setResource(r);
		} else if (r instanceof AudioFile) {
			PluginIF p = Project.getProject().getPluginManager()
					.getPluginInstance("sumo.plugins.playSound.PlaySound");
			// insert into scene...
			Project.getProject().getCurrentScene().addLayer(p);
			// set resource
			KeyframedResource kfr = (KeyframedResource) p
					.getVariable("soundFile");
			kfr.setResource(r);
		} else if (r instanceof textureFile) {
			PluginIF p = Project.getProject().getPluginManager()
					.getPluginInstance("sumo.plugins.shaderBuilderExample.ShaderBuilderExample");
			// insert into scene...
			Project.getProject().getCurrentScene().addLayer(p);
			// set resource
			KeyframedResource kfr = (KeyframedResource) p
					.getVariable("rShader");
			// A texture gets a new shader with a "texture" part, registered with the resource
			// manager. The texture goes into "image1", and "show" is set to 1.
			sShader sh = new sShader();
			sh.load();
			sh.getSumoShader().addPart("texture");
			// The current time in milliseconds keeps names apart for drops made in different
			// milliseconds.
			sh.setFilename("shader " + System.currentTimeMillis());
			kfr.setResource(sh);
			Project.getProject().getResourceManager().add(sh);
			// set texture to import...
			kfr = (KeyframedResource) p.getVariable("image1");
			kfr.setResource(r);

			Tweener show = (Tweener) p.getVariable("show");
			show.set(1);
		}
	}
}
