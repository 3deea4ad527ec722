/*
 * Drives the running editor's Swing GUI in-process, after mainTest.startEditor has started it once
 * for the whole class. Helpers send presses and key events on the event thread, find components by
 * class and title through mainTest.find, write small resource files into the temp folder and wait
 * until they load, and insert layers through the r tab's resource list. Tests that add layers
 * first switch to a numbered scene of their own. Checks either read editor state directly or poll
 * the screen, the clipboard and files with waitFor until a condition holds.
 */
package sumo.app;

import static sumo.app.mainTest.dir;
import static sumo.app.mainTest.edt;
import static sumo.app.mainTest.event;
import static sumo.app.mainTest.find;
import static sumo.app.mainTest.menu;
import static sumo.app.mainTest.mouse;
import static sumo.app.mainTest.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.BeforeClass;
import org.junit.Test;

import sumo.gui.Button;
import sumo.gui.ScenePanel;
import sumo.gui.debug.guiDebugData;
import sumo.gui.detail.DebugGUIDetail;
import sumo.gui.detail.DetailWindow;
import sumo.gui.detail.Elements.DetailButton;
import sumo.gui.detail.Elements.DetailLabel;
import sumo.gui.detailMenu.MidiSettings;
import sumo.gui.detailMenu.RendererDetail;
import sumo.gui.detailMenu.SumoSettings;
import sumo.gui.dialogs.selector.SelectorItem;
import sumo.gui.lines.BasicLine;
import sumo.gui.live.nodeframe;
import sumo.gui.sumoComponents.list.ListLine;
import sumo.keyframing.KeyframedResource;
import sumo.logger.Logger;
import sumo.opengl.AWTGLPanel;
import sumo.plugin.PluginIF;
import sumo.plugins.LayerRender;
import sumo.plugins.cube.Cube;
import sumo.plugins.shaderBuilderExample.ShaderBuilderExample;
import sumo.project.Project;
import sumo.resource.resourceIF;
import sumo.resource.types.sShader;
import sumo.resource.types.v3d;
import sumo.shader.ShaderPartProgram;

import caldaTra.Tweener;

/**
 * The editor as main starts it: its settings panels, shader parts, debug menu, screenshot upload
 * (to the stand-in server), render to images, the r tab's insert, keys A and F2 and effect drops.
 * Each test works in a scene of its own.
 */
public class guitestTest {

	/**
	 * The folder that screenshot uploads are written to; the upload test counts and reads its
	 * files.
	 */
	static File uploads;

	@BeforeClass
	public static void startEditor() throws Exception {
		// Both properties are set before the editor starts, so they are in place when it is
		// running.
		uploads = Files.createTempDirectory("uploads").toFile();
		System.setProperty("standin.uploads", uploads.getPath());
		System.setProperty("sumo.uploadUrl", LayerRender.standIn() + "/upload");
		mainTest.startEditor();
	}

	/**
	 * Polls up to 400 times at 25 ms, about 10 seconds, then asserts once more, so a condition
	 * that never turns true fails the test.
	 */
	static void waitFor(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 400 && !c.getAsBoolean(); i++)
			Thread.sleep(25);
		assertTrue(c.getAsBoolean());
	}

	static void press(Component c) throws Exception {
		// Sends only MOUSE_PRESSED, with no release; the buttons pressed in these tests are
		// expected to react to that event alone.
		mouse(c, MouseEvent.MOUSE_PRESSED, 5, 0);
	}

	static void key(int code) throws Exception {
		// Dispatched on the event thread with no modifiers and no character, so only key-code
		// handlers of the main window see it.
		edt(() -> main.gui.dispatchEvent(new KeyEvent(main.gui, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	static Container detail() {
		return (Container) Project.getProject().getDetailPanel();
	}

	/** a point on the screen inside c, near its left end */
	static Point inside(Component c) {
		// At most 100 pixels in from the left edge and vertically centred; a component 60 wide
		// gets a point 30 in.
		Point p = c.getLocationOnScreen();
		p.translate(Math.min(100, c.getWidth() / 2), c.getHeight() / 2);
		return p;
	}

	static PluginIF lastLayer() {
		// Relies on the list of lines being in layer order, so the last index holds the newest
		// layer.
		return guitest.scenePanel.getAllLines().get(guitest.scenePanel.getNumLayers() - 1).plugin;
	}

	/** a resource from a file of the temp folder, loaded: a triangle for .obj, red for .png */
	static resourceIF add(String name) throws Exception {
		// The .obj file holds three vertices and one face. The .png is 8×8 and black except for a
		// red pixel at (0,0).
		File f = new File(dir, name);
		if (name.endsWith(".obj"))
			Files.write(f.toPath(), "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n".getBytes());
		else {
			BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			img.setRGB(0, 0, 0xff0000);
			ImageIO.write(img, "png", f);
		}
		resourceIF[] r = new resourceIF[1];
		// The resource is added on the event thread, then the test waits until it reports that it
		// has loaded.
		edt(() -> r[0] = Project.getProject().getResourceManager().add(dir.getPath() + "/", name));
		waitFor(r[0]::isLoaded);
		return r[0];
	}

	static sShader newShader() throws Exception {
		menu("create new shader");
		ArrayList<resourceIF> all = Project.getProject().getResourceManager().getResources(sShader.class);
		// The shader just created from the menu is taken to be the last sShader in the manager's
		// list.
		sShader s = (sShader) all.get(all.size() - 1);
		waitFor(s::isLoaded);
		return s;
	}

	static String parts(sShader s) {
		// Part titles are joined with spaces, and the trailing space is trimmed, e.g. "texture
		// red".
		String t = "";
		for (ShaderPartProgram p : s.getSumoShader().getProgramms())
			t += p.getTitle() + " ";
		return t.trim();
	}

	@Test
	public void sumoSettingsSwitchTheLayoutAndSaveIt() throws Exception {
		menu("sumo settings...");
		Container d = detail();
		assertTrue(d instanceof SumoSettings);
		// Each button's title shows the current value, so pressing "layout: vertical" switches to
		// horicontal.
		press(find(d, DetailButton.class, "layout: vertical"));
		assertEquals(guitest.LAYOUT_HORICONTAL, main.gui.getSumoLayout());
		press(find(d, DetailButton.class, "maximize at start: false"));
		// The settings file is read right after the presses, so the saved layout 0 and
		// maximizeAtStart true come from them.
		String saved = new String(Files.readAllBytes(new File(dir, "settings.xml").toPath()), "UTF-8");
		assertTrue(saved.contains("<int name=\"layout\" value=\"0\"/>"));
		assertTrue(saved.contains("<maximizeAtStart value=\"true\"/>"));
		// The second pair of presses restores both settings, so later tests see the vertical
		// layout again.
		press(find(d, DetailButton.class, "layout: horicontal"));
		press(find(d, DetailButton.class, "maximize at start: true"));
		assertEquals(guitest.LAYOUT_VERTICAL, main.gui.getSumoLayout());
	}

	@Test
	public void midiSettingsSayThatNoInputIsThere() throws Exception {
		menu("midi settings...");
		assertTrue(detail() instanceof MidiSettings);
		assertNotNull(find(detail(), DetailLabel.class, null));
	}

	@Test
	public void aNewShaderGetsItsPartsInItsDetail() throws Exception {
		sShader s = newShader();
		// the panel itself: a refresh of the resource list may show another one later
		Container[] shown = new Container[1];
		edt(() -> {
			main.gui.showResourceDetail(s);
			shown[0] = detail();
		});
		Container d = shown[0];
		// Parts are appended in order of pressing. "down" then reverses them, and "delete" removes
		// red, leaving only texture.
		press(find(d, DetailButton.class, "texture"));
		press(find(d, DetailButton.class, "red"));
		assertEquals("texture red", parts(s));
		press(find(d, Button.class, "down"));
		assertEquals("red texture", parts(s));
		press(find(d, Button.class, "delete"));
		assertEquals("texture", parts(s));
		waitFor(s::isLoaded);
	}

	@Test
	public void renderToImagesWritesOneNumberedImagePerFrame() throws Exception {
		scene(20);
		menu("sumo.plugins.cube.Cube");
		// With a length of 1, the render writes 30 frames, frame00000 to frame00029, and no
		// frame00030.
		Project.getProject().setLength(1);
		File folder = new File("c:/temp/");
		// This records whether c: existed, so the cleanup removes only the folders that the render
		// made.
		boolean had = new File("c:").exists();
		edt(() -> guitest.tabs.setActiveTab("menu"));
		press(find(guitest.tabs, DetailButton.class, "render to images"));
		Container d = (Container) Project.getProject().getDetailMenuPanel();
		assertTrue(d instanceof RendererDetail);
		press(find(d, DetailButton.class, "start rendering"));
		waitFor(() -> !guitest.glPanel.renderingToImages);
		try {
			for (int i = 0; i < 30; i++)
				assertTrue(new File(folder, String.format("frame%05d.png", i)).exists());
			assertFalse(new File(folder, "frame00030.png").exists());
			// the cube turns from frame to frame
			assertFalse(Arrays.equals(Files.readAllBytes(new File(folder, "frame00000.png").toPath()),
					Files.readAllBytes(new File(folder, "frame00015.png").toPath())));
		} finally {
			// Cleanup restores the project length and deletes up to frame00030, in case one frame
			// too many was written.
			Project.getProject().setLength(30);
			for (int i = 0; i < 31; i++)
				new File(folder, String.format("frame%05d.png", i)).delete();
			if (!had) {
				folder.delete();
				new File("c:").delete();
			}
		}
	}

	@Test
	public void panelNamesAndGuiTimingsAreSwitchedOn() throws Exception {
		BufferedImage img = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
		// Panel names are toggled on for a single paint and off again; the painted corner pixel is
		// green.
		menu("panelnames");
		edt(() -> guitest.scenePanel.paint(img.getGraphics()));
		menu("panelnames");
		assertEquals(Color.green.getRGB(), img.getRGB(0, 0));

		menu("debug gui timings...");
		Container d = detail();
		assertTrue(d instanceof DebugGUIDetail);
		press(find(d, DetailButton.class, "gui timings: false"));
		// "play" toggles playback: the first use starts it so that GUI timings are recorded, and
		// the finally block stops it and switches the timings off again.
		menu("play");
		try {
			waitFor(() -> IntStream.of(guiDebugData.lastCalls).sum() > 0);
		} finally {
			menu("play");
			press(find(d, DetailButton.class, "gui timings: true"));
		}
	}

	@Test
	public void theLogIsCopiedToTheClipboard() throws Exception {
		Logger.log(getClass(), "a line to copy");
		menu("copy log to clipboard");
		assertTrue(((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor)).contains("a line to copy"));
	}

	/** whether the panel shows the cube of the scene at its centre, over the grey around it */
	static boolean cubeAtCentre(Robot r, AWTGLPanel panel) {
		// p[0] is a point near the panel's left end, and p[1] is on the same row at the panel's
		// horizontal centre.
		Point[] p = new Point[2];
		try {
			// the second window lays its panel out anew on every resize: ask the event thread
			edt(() -> {
				if (panel.isShowing()) {
					p[0] = inside(panel);
					p[1] = new Point(p[0].x - Math.min(100, panel.getWidth() / 2) + panel.getWidth() / 2, p[0].y);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// If the panel is not showing, side is black and fails the grey test, so p[1] is never
		// read. Grey means the three channels differ from 128 by less than 12 in total, and the
		// centre pixel must differ from that grey.
		Color side = p[0] == null ? Color.black : r.getPixelColor(p[0].x, p[0].y);
		return Math.abs(side.getRed() - 128) + Math.abs(side.getGreen() - 128) + Math.abs(side.getBlue() - 128) < 12 && !r.getPixelColor(p[1].x, p[1].y).equals(side);
	}

	/** each window draws at its own size, also after the other one is resized or laid out anew */
	@Test
	public void theSecondWindowShowsTheScene() throws Exception {
		scene(21);
		menu("sumo.plugins.clearscreen.ClearScreen");
		menu("sumo.plugins.cube.Cube");
		Project.getProject().getTimer().setTime(0);
		menu("2nd win");
		Robot r = new Robot();
		try {
			// beside the main preview
			edt(() -> Project.win.setBounds(900, 380, 1000, 700));
			waitFor(() -> Project.win.glPanel.getWidth() == 1000 && cubeAtCentre(r, Project.win.glPanel));
			waitFor(() -> cubeAtCentre(r, guitest.glPanel));
			// as on every move of the main window
			edt(() -> main.gui.updateResize());
			Thread.sleep(300);
			waitFor(() -> cubeAtCentre(r, Project.win.glPanel));
		} finally {
			// Drawing to the second window is switched off before it is disposed.
			Project.draw2ndwin = false;
			edt(() -> Project.win.dispose());
		}
	}

	@Test
	public void windowScreenshotsAreUploadedFromTheMenuAndTheTimeControl() throws Exception {
		menu("upload window screenshot");
		press(find(guitest.scenePanel, Button.class, "screenshot"));
		// One upload comes from the menu and one from the time control's button, so exactly two
		// files are expected; each must be as wide as the main window.
		waitFor(() -> uploads.list() != null && uploads.list().length == 2);
		for (File f : uploads.listFiles())
			assertEquals(main.gui.getWidth(), ImageIO.read(f).getWidth());
	}

	/** the layer that the r tab's insert makes for the resource, chosen in its list */
	static PluginIF insert(resourceIF r) throws Exception {
		Button insert = find(guitest.resourceSelector, Button.class, "insert");
		edt(() -> {
			// Selecting the item and pressing insert happen in one event-thread call, so the
			// selection is in place first. If r is not in the list, nothing is selected, and the
			// returned layer is whatever was last before.
			for (int i = 0; i < guitest.resourceSelector.jl.getModel().getSize(); i++)
				if (((SelectorItem) guitest.resourceSelector.jl.getModel().getElementAt(i)).getObj() == r)
					guitest.resourceSelector.jl.setSelectedIndex(i);
			insert.dispatchEvent(event(insert, MouseEvent.MOUSE_PRESSED, 5, 0));
		});
		return lastLayer();
	}

	/** how often the text stands in the log, as copied to the clipboard */
	static int logged(String text) throws Exception {
		menu("copy log to clipboard");
		// The text is used as a regular expression. A limit of -1 keeps trailing empty pieces, so
		// "a x b x" split on "x" gives 3 pieces and 2 matches.
		return ((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor)).split(text, -1).length - 1;
	}

	/** the layer made for a texture, with a part of a uniform added to its shader, logs no line a frame */
	@Test
	public void theShaderBuilderLayerLogsNoLineEachFrame() throws Exception {
		scene(25);
		PluginIF layer = insert(add("shaded.png"));
		sShader s = (sShader) ((KeyframedResource) layer.getVariable("rShader")).getResource();
		edt(() -> main.gui.showResourceDetail(s));
		press(find(detail(), DetailButton.class, "red"));
		waitFor(s::isLoaded);
		Thread.sleep(300);
		// The count is taken after a 300 ms settle and compared 500 ms later; equal counts mean no
		// new line was logged per frame.
		int lines = logged("setuniformlocation");
		Thread.sleep(500);
		assertEquals(lines, logged("setuniformlocation"));
	}

	@Test
	public void theRTabInsertsALayerForAV3dAShaderAndATexture() throws Exception {
		scene(22);
		// A v3d, a shader and a texture each get a different kind of layer, holding the resource
		// in "scene", "rShader" or "image1".
		resourceIF obj = add("tri.obj"), png = add("red.png");
		sShader s = newShader();
		PluginIF[] layers = { insert(obj), insert(s), insert(png) };
		assertSame(obj, ((KeyframedResource) layers[0].getVariable("scene")).getResource());
		assertTrue(layers[1] instanceof ShaderBuilderExample);
		assertSame(s, ((KeyframedResource) layers[1].getVariable("rShader")).getResource());
		assertSame(png, ((KeyframedResource) layers[2].getVariable("image1")).getResource());
		sShader made = (sShader) ((KeyframedResource) layers[2].getVariable("rShader")).getResource();
		// The texture's layer gets a shader made for it, with a single texture part, and its
		// "show" tweener is 1.
		assertEquals("texture", parts(made));
		// kept with the project's resources, so a saved project keeps it
		assertSame(made, Project.getProject().getResourceManager().getResourceByFileName(made.getFilename()));
		assertEquals(1, ((Tweener) layers[2].getVariable("show")).getValue(), 0);
	}

	/** the r tab's insert, preview and remove buttons and its list do nothing while no resource is chosen */
	@Test
	public void theRTabDoesNothingWithoutAChosenResource() throws Exception {
		scene(26);
		int resources = Project.getProject().getResourceManager().getAllResources().size();
		for (String title : new String[] { "insert", "preview", "remove" }) {
			Button b = find(guitest.resourceSelector, Button.class, title);
			edt(() -> {
				// The selection is cleared before each press, so each button is tried with no
				// chosen resource.
				guitest.resourceSelector.jl.clearSelection();
				b.dispatchEvent(event(b, MouseEvent.MOUSE_PRESSED, 5, 0));
			});
		}
		edt(() -> {
			guitest.resourceSelector.jl.clearSelection();
			// A release on the empty list must not act either; afterwards the layer and resource
			// counts are unchanged.
			guitest.resourceSelector.jl.dispatchEvent(event(guitest.resourceSelector.jl, MouseEvent.MOUSE_RELEASED, 5, 0));
		});
		assertEquals(0, guitest.scenePanel.getNumLayers());
		assertEquals(resources, Project.getProject().getResourceManager().getAllResources().size());
	}

	/** the window button of a detail panel's title shows the panel in a window of its own */
	@Test
	public void aDetailPanelOpensInAWindowOfItsOwn() throws Exception {
		menu("debug gui timings...");
		Container d = detail();
		Button windowed = find(d, Button.class, "windowed");
		assertTrue(windowed.isVisible());
		press(windowed);
		Window w = null;
		// The last DetailWindow that is showing is taken as the one just opened, and it is
		// disposed in the finally block.
		for (Window x : Window.getWindows())
			if (x instanceof DetailWindow && x.isShowing())
				w = x;
		try {
			assertTrue(SwingUtilities.isDescendingFrom(d, w));
			assertTrue(((DebugGUIDetail) d).isWindowed());
		} finally {
			if (w != null)
				w.dispose();
		}
	}

	@Test
	public void keyAAddsACubeLayer() throws Exception {
		scene(23);
		key(KeyEvent.VK_A);
		assertTrue(lastLayer() instanceof Cube);
	}

	@Test
	public void F2OpensTheNodeFrameOfTheV3dScenes() throws Exception {
		// F2 opens a frame with one tab per v3d scene, named after its file; the tree's root shows
		// the scene's root node name.
		v3d obj = (v3d) add("nodes.obj");
		key(KeyEvent.VK_F2);
		nodeframe f = null;
		for (Window w : Window.getWindows())
			if (w instanceof nodeframe && w.isShowing())
				f = (nodeframe) w;
		JTabbedPane tabs = find(f.getContentPane(), JTabbedPane.class, null);
		int i = tabs.indexOfTab("nodes.obj");
		TreeModel m = find((Container) tabs.getComponentAt(i), JTree.class, null).getModel();
		assertEquals(obj.getScene().rootnode.getName(), m.getRoot().toString());
		f.dispose();
	}

	@Test
	public void anEffectDraggedOntoALayerIsAddedToIt() throws Exception {
		ScenePanel sp = scene(24);
		menu("sumo.plugins.cube.Cube");
		edt(() -> guitest.tabs.setActiveTab("effects"));
		Thread.sleep(300);
		Point from = new Point(), to = new Point();
		edt(() -> {
			from.setLocation(inside(find(guitest.tabs, ListLine.class, "effect:3")));
			to.setLocation(inside(find(sp.getPluginPanel(), BasicLine.class, null)));
		});
		Robot r = new Robot();
		// The drag is done with real mouse moves, in 20 steps of 30 ms from the line "effect:3" to
		// the cube's line, with a 300 ms pause before release so that the drop lands.
		r.mouseMove(from.x, from.y);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 20; i++) {
			r.mouseMove(from.x + (to.x - from.x) * i / 20, from.y + (to.y - from.y) * i / 20);
			r.delay(30);
		}
		r.delay(300);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		PluginIF cube = sp.getAllLines().get(0).plugin;
		// The dropped effect, titled "red", becomes the cube layer's only effect.
		waitFor(() -> cube.getNumEffects() == 1);
		assertEquals("red", cube.getEffects().get(0).getTitle());
	}
}
