/*
 * Drives the running editor from JUnit through its menus, panels, dialogs and mouse handlers.
 * startEditor points Settings at a copy of the settings file, starts the editor on a daemon thread
 * and waits until its settings have loaded. The static helpers run their GUI work on the event
 * thread: menu clicks items by their text, mouse, drag and click dispatch built MouseEvents
 * straight to a component, find walks component trees by type and title, answer fills the modal
 * dialog a press opened, and previewShows samples the preview's pixels on screen. All tests share
 * one project, one editor window and one temp folder, so the scene each test picks with scene(n)
 * keeps its layers apart from the others'.
 */
package sumo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import sumo.gui.AbstractLine;
import sumo.gui.Button;
import sumo.gui.PluginPanel;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.StatusBar;
import sumo.gui.detail.KeyDetail;
import sumo.gui.detail.SceneDetail;
import sumo.gui.detail.Elements.DetailButton;
import sumo.gui.detailMenu.ProjectDetail;
import sumo.gui.dialogs.selector.SelectorItem;
import sumo.gui.lineTypeElements.guiFloat;
import sumo.gui.sumoComponents.list.ListLine;
import sumo.gui.timing.KeyFramePanel;
import sumo.input.midi.MidiController;
import sumo.keyframing.KeyframedResource;
import sumo.opengl.FBO;
import sumo.plugin.PluginIF;
import sumo.project.Project;
import sumo.resource.resourceIF;
import sumo.resource.types.textureFile;
import sumo.timing.TimerAudioSys;

import caldaTra.KeyFloat;
import caldaTra.Tweener;
import caldaTra.easing.Cubic;

/**
 * The editor as main starts it, driven through its menus, panels and mouse handlers. Each test
 * works in a scene of its own.
 */
public class mainTest {

	/**
	 * Temp folder made once per run; it holds the settings copy and every file the tests write
	 * (images, sound, saved projects).
	 */
	static File dir;

	/**
	 * Public and static so other test classes can start the same editor and wait for it.
	 */
	@BeforeClass
	public static void startEditor() throws Exception {
		dir = Files.createTempDirectory("sumo").toFile();
		// the window saves its layout on every change: into a copy, not into config/
		File settings = new File(dir, "settings.xml");
		Files.copy(new File("config/settings.xml").toPath(), settings.toPath());
		// The private static configFilename is set before the editor exists, so the editor reads
		// and writes the copy from its start.
		Field f = Settings.class.getDeclaredField("configFilename");
		f.setAccessible(true);
		f.set(null, settings.getPath());
		// Installed before the editor thread starts; the tests reach it afterwards through
		// Project.getProject().
		Project.setProject(new Project());
		// the constructor runs the render loop and never returns
		Thread t = new Thread(() -> new guitest());
		// A daemon thread, so the render loop that never ends does not keep the JVM alive after
		// the tests finish.
		t.setDaemon(true);
		t.start();
		// Polls at most 600 times at 50 ms, about 30 seconds, for the settings to load.
		for (int i = 0; i < 600 && !Settings.loaded; i++)
			Thread.sleep(50);
		assertTrue(Settings.loaded);
		// An empty run on the event thread returns only after every event queued before it has
		// run, so the startup work posted there is done before any test begins; the tests use
		// edt(() -> {}) as the same barrier.
		edt(() -> {});
	}

	/**
	 * Blocks the caller until r has run on the event thread; anything r throws, AssertionError
	 * included, comes back wrapped in an InvocationTargetException and fails the test. Calling it
	 * on the event thread itself throws, which is why find checks its thread first.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Every bar component is cast to JMenu and every menu entry to JMenuItem, so the menus it
	 * searches must hold items only; the text must match exactly, and doClick runs the item's
	 * action before edt returns.
	 */
	static void menu(String text) throws Exception {
		edt(() -> {
			for (Component m : main.gui.getJMenuBar().getComponents())
				for (Component i : ((JMenu) m).getMenuComponents())
					if (((JMenuItem) i).getText().equals(text)) {
						((JMenuItem) i).doClick();
						// Only the first match is clicked; a later item with the same text is
						// never reached.
						return;
					}
			// Reached only when no item in any menu has the text; the error comes back through
			// invokeAndWait.
			throw new AssertionError("no menu item " + text);
		});
	}

	/**
	 * A left-button event with a click count of 1 at x and a fixed y of 5, stamped now; mods
	 * carries the held buttons, such as BUTTON1_DOWN_MASK during a drag.
	 */
	static MouseEvent event(Component c, int id, int x, int mods) {
		return new MouseEvent(c, id, System.currentTimeMillis(), mods, x, 5, 1, false, MouseEvent.BUTTON1);
	}

	/**
	 * The event goes straight to the component's listeners, with no real pointer, and the call
	 * waits until they have finished.
	 */
	static void mouse(Component c, int id, int x, int mods) throws Exception {
		edt(() -> c.dispatchEvent(event(c, id, x, mods)));
	}

	/**
	 * The move gives the handler its starting point, then one drag with button 1 held and a
	 * release; drag(value, 10, 30) moves the pointer 20 pixels.
	 */
	static void drag(Component c, int from, int to) throws Exception {
		mouse(c, MouseEvent.MOUSE_MOVED, from, 0);
		mouse(c, MouseEvent.MOUSE_DRAGGED, to, MouseEvent.BUTTON1_DOWN_MASK);
		mouse(c, MouseEvent.MOUSE_RELEASED, to, 0);
	}

	/**
	 * A press and a release at the same x, with no MOUSE_CLICKED event, so handlers that act on
	 * clicks are driven with mouse(..., MOUSE_CLICKED, ...) instead.
	 */
	static void click(Component c, int x) throws Exception {
		mouse(c, MouseEvent.MOUSE_PRESSED, x, 0);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, 0);
	}

	/** presses c on the event thread without waiting for it, after running first, if given */
	static void later(Component c, Runnable first) {
		// invokeLater, because a press that opens a modal dialog would keep invokeAndWait from
		// returning until the dialog closed; answer then finds that dialog. first runs in the same
		// event, so nothing queued in between can change what it set.
		SwingUtilities.invokeLater(() -> {
			if (first != null)
				first.run();
			c.dispatchEvent(event(c, MouseEvent.MOUSE_PRESSED, 5, 0));
		});
	}

	/** the nth component of a type below c, with a title for buttons and list lines */
	static <T extends Component> T find(Container c, Class<T> type, String title, int[] nth) {
		// a paint lays an area's lines out anew, so look on the event thread
		if (!SwingUtilities.isEventDispatchThread()) {
			// Holder for the result, since the lambda cannot assign a local variable.
			Object[] found = new Object[1];
			try {
				// The nested call runs on the event thread and so takes the search below.
				edt(() -> found[0] = find(c, type, title, nth));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Casting null gives null, so a miss comes back as null.
			return type.cast(found[0]);
		}
		for (Component k : c.getComponents()) {
			// The title compared is a DetailButton's title, a Button's tooltip or a ListLine's
			// drag string; other components have none and match only when title is null.
			Object t = k instanceof DetailButton ? ((DetailButton) k).getTitle() : k instanceof Button ? ((Button) k).getToolTipText()
					: k instanceof ListLine ? ((ListLine) k).getDNDString() : null;
			// nth counts down at every match in depth-first order and is shared across the
			// recursion; with the post-decrement, { 0 } returns the first match and { 1 } the
			// second.
			if (type.isInstance(k) && (title == null || title.equals(t)) && nth[0]-- == 0)
				return type.cast(k);
			// Depth first: k's children are searched before k's later siblings.
			T found = k instanceof Container ? find((Container) k, type, title, nth) : null;
			if (found != null)
				return found;
		}
		// Null when there are fewer than nth + 1 matches below c.
		return null;
	}

	/**
	 * The first match, depth first.
	 */
	static <T extends Component> T find(Container c, Class<T> type, String title) {
		return find(c, type, title, new int[] { 0 });
	}

	/** waits for the modal dialog, types the text into it, if any, and presses its first button */
	static void answer(String text) throws Exception {
		// Polls up to 200 times at 50 ms, about 10 seconds, for any showing JDialog; if several
		// show, the last one listed wins. A dialog must open: with none, d stays null and the next
		// step throws.
		JDialog d = null;
		for (int i = 0; i < 200 && d == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					d = (JDialog) w;
		}
		Container dialog = d.getContentPane();
		edt(() -> {
			if (text != null)
				find(dialog, JTextField.class, null).setText(text);
			// Presses the first button found depth first, which the dialog's own layout decides.
			find(dialog, AbstractButton.class, null).doClick();
		});
	}

	/**
	 * The panel is read after changeScene has run, so it is the one for scene n.
	 */
	static ScenePanel scene(int n) throws Exception {
		edt(() -> guitest.selectScenePanel.changeScene(n));
		return guitest.scenePanel;
	}

	/**
	 * Searches only the rows directly below each layer, returning the first row with the title
	 * across all layers, or null when none has it.
	 */
	static AbstractLine line(String title) {
		for (AbstractLine l : guitest.scenePanel.getAllLines())
			for (AbstractLine c : l.childs)
				if (c.getTitle().equals(title))
					return c;
		return null;
	}

	/** a play scene layer whose speed line keys its values */
	static Tweener keyedSpeed() throws Exception {
		// A new PlayScene layer from the menu, whose speed row's "keyframed?" button is then
		// clicked once; the tests assume it starts with one key at time 0.
		menu("sumo.plugins.playScene.PlayScene");
		click(find(line("speed").drawableLine.getComponent(), Button.class, "keyframed?"), 5);
		return line("speed").drawableLine.getValueControler().getKeyframed();
	}

	/**
	 * Sets the project timer directly, off the event thread.
	 */
	static void time(float t) {
		Project.getProject().getTimer().setTime(t);
	}

	/**
	 * Seconds to pixels on the current scene's timeline, scroll included; x(2) + 1 aims one pixel
	 * right of where a key at 2 s is drawn.
	 */
	static int x(float t) {
		return guitest.scenePanel.getTimeInPixelsScreen(t);
	}

	/**
	 * Robot reads the centre pixel of the preview up to 200 times at 50 ms; a colour matches when
	 * its channel differences add up to less than 12, so (132, 126, 130) against (128, 128, 128)
	 * gives 4 + 2 + 2 = 8 and matches. A real display is needed.
	 */
	static boolean previewShows(Color c) throws Exception {
		Robot r = new Robot();
		Point[] p = new Point[1];
		for (int i = 0; i < 200; i++) {
			// on the event thread: the preview's paint holds the AWT lock while it updates lists
			edt(() -> p[0] = guitest.glPanel.getLocationOnScreen());
			// The panel's screen location is read anew on each pass, since a layout change can
			// move it.
			Color s = r.getPixelColor(p[0].x + guitest.glPanel.getWidth() / 2, p[0].y + guitest.glPanel.getHeight() / 2);
			if (Math.abs(s.getRed() - c.getRed()) + Math.abs(s.getGreen() - c.getGreen()) + Math.abs(s.getBlue() - c.getBlue()) < 12)
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	@Test
	public void thePreviewRendersTheCurrentScene() throws Exception {
		scene(1);
		menu("sumo.plugins.clearscreen.ClearScreen");
		assertTrue(previewShows(new Color(128, 128, 128)));
	}

	/** a layer set to frame buffer 1 draws into it, not on screen; the resource "framebuffer 2" shows it */
	@Test
	public void aLayerRendersIntoItsFrameBuffer() throws Exception {
		scene(16);
		menu("sumo.plugins.clearscreen.ClearScreen");
		// The clear screen layer is the only line in the fresh scene, so it sits at index 0.
		PluginIF clear = guitest.scenePanel.getAllLines().get(0).plugin;
		// presses made while the preview renders are ignored: press until it reads 1
		for (int i = 0; i < 20 && clear.getFrameBuffer() != 1; i++)
			click(find(clear.getAbstractLine().drawableLine.getComponent(), Button.class, "renderbuffer"), 5);
		// With the layer's output going into the buffer, the screen stays black.
		assertTrue(previewShows(Color.black));
		// Inserted as if the framebuffer resource had been dropped onto the layers, on the event
		// thread.
		edt(() -> guitest.scenePanel.getPluginPanel().insertDroppedResource(FBO.FBO_FRAMEBUFFER2_FILENAME));
		assertTrue(previewShows(new Color(128, 128, 128)));
	}

	@Test
	public void aSceneIsChosenInTheStrip() throws Exception {
		// The same as 5 + 3 * slot width + 3, where a slot is (width - 5) / 60 + 3 pixels; with a
		// strip 1265 pixels wide, slots are 24 pixels and x is 5 + 72 + 3 = 80.
		scene(0);
		// inside slot 3 of 50, as the strip lays them out
		int x = 5 + 3 * ((guitest.selectScenePanel.getWidth() - 5) / 60) + 9 + 3;
		// The press follows a move and a synchronous repaint, in that order, as a real pointer
		// would give them.
		mouse(guitest.selectScenePanel, MouseEvent.MOUSE_MOVED, x, 0);
		edt(() -> guitest.selectScenePanel.paintImmediately(guitest.selectScenePanel.getBounds()));
		mouse(guitest.selectScenePanel, MouseEvent.MOUSE_PRESSED, x, 0);
		assertEquals(3, Project.getProject().getCurrentSceneNum());
		assertSame(Project.getProject().getScene(3), guitest.scenePanel);
		assertTrue(Project.getProject().getDetailPanel() instanceof SceneDetail);
		// the last slot lies inside the window
		int last = 5 + 49 * ((guitest.selectScenePanel.getWidth() - 5) / 60 + 3) + 3;
		assertTrue(SwingUtilities.convertPoint(guitest.selectScenePanel, last, 5, main.gui).x < main.gui.getWidth());
	}

	@Test
	public void layersAreAddedFromTheMenuAndThePluginsTab() throws Exception {
		ScenePanel sp = scene(2);
		menu("sumo.plugins.clearscreen.ClearScreen");
		edt(() -> {
			guitest.tabs.setActiveTab("plugins");
			sp.validate();
		});
		// The plugins tab lists each plugin under the drag string "plugin:<class name>"; the split
		// keeps the class name.
		String drag = find(guitest.tabs, ListLine.class, "plugin:sumo.plugins.cube.Cube").getDNDString();
		// dropped onto the empty space below the layers
		sp.getPluginPanel().insertDroppedPlugin(drag.split(":")[1], 200);
		// The menu's clear screen layer plus the dropped cube.
		assertEquals(2, sp.getNumLayers());
		assertEquals("cube", sp.getAllLines().get(1).getTitle());
	}

	/** a layer's row and a plugin dropped onto a row land below it; the moved layer keeps its keys */
	@Test
	public void layersDroppedOntoARowGoBelowIt() throws Exception {
		ScenePanel sp = scene(17);
		// Made keyed in the first layer, with its first key at 0.
		Tweener speed = keyedSpeed();
		speed.set(2, 0.8f);
		menu("sumo.plugins.cube.Cube");
		PluginPanel pp = sp.getPluginPanel();
		// Five pixels into the cube's row, in the layer panel's coordinates.
		int y = sp.getAllLines().get(1).drawableLine.getComponent().getY() + 5;
		// Overriding getTransferable lets the drop read "moveplugin:0", a move of layer 0, with no
		// real drag session.
		DropTargetDropEvent move = new DropTargetDropEvent(pp.getDropTarget().getDropTargetContext(), new Point(10, y), DnDConstants.ACTION_COPY,
				DnDConstants.ACTION_COPY) {
			public Transferable getTransferable() {
				return new StringSelection("moveplugin:0");
			}
		};
		edt(() -> pp.drop(move));
		// Layer 0, dropped onto the cube's row, lands below it, so the cube moves up to index 0.
		assertEquals("cube", sp.getAllLines().get(0).getTitle());
		// The moved layer keeps the same Tweener object, not a copy, with both its keys.
		assertSame(speed, line("speed").drawableLine.getValueControler().getKeyframed());
		assertEquals(2, speed.getNumKeys());
		// y = 5 falls on the first row, so the new layer goes in at index 1.
		edt(() -> pp.insertDroppedPlugin("sumo.plugins.clearscreen.ClearScreen", 5));
		assertEquals("clear screen", sp.getAllLines().get(1).getTitle());
	}

	@Test
	public void keysAreSetByDraggingAValueAndByCtrlClick() throws Exception {
		scene(4);
		Tweener speed = keyedSpeed();
		guiFloat value = (guiFloat) line("speed").drawableLine.getValueControler();
		// A dragged value is keyed at the current time, here 2 s.
		time(2);
		drag(value, 10, 30);
		assertEquals(2, speed.getNumKeys());
		assertEquals(2, speed.getKeys()[1].getTime(), 0);
		assertEquals(value.getValue(), speed.getKeys()[1].getValue(), 0);

		// The modifier is read from the static flag; the event itself carries no modifiers.
		guitest.ctrlPressed = true;
		mouse((KeyFramePanel) line("speed").drawableLine.getKeyFramePanel(), MouseEvent.MOUSE_CLICKED, x(3), 0);
		guitest.ctrlPressed = false;
		assertEquals(3, speed.getNumKeys());
		// A tolerance, since the click's pixel maps back to a time only to within a pixel's width.
		assertEquals(3, speed.getKeys()[2].getTime(), 1e-4);
		assertEquals(value.getValue(), speed.getKeys()[2].getValue(), 0);
	}

	/**
	 * Dragging an unkeyed value changes its one value, kept within 0 and 1; with shift held it
	 * moves in steps of 0.05.
	 */
	@Test
	public void valueDragsStayWithinZeroAndOneAndStepWithShift() throws Exception {
		scene(14);
		menu("sumo.plugins.playScene.PlayScene");
		guiFloat value = (guiFloat) line("speed").drawableLine.getValueControler();
		// Without "keyframed?" the value is this Tweener's single key.
		Tweener speed = value.getTheFloat();
		time(2);
		// A drag of 490 pixels, far beyond the control's width, stops at 1.
		drag(value, 10, 500);
		assertEquals(1, speed.getNumKeys());
		assertEquals(1, speed.getValueWithoutFFT(), 0);
		guitest.shiftPressed = true;
		drag(value, 60, 40);
		guitest.shiftPressed = false;
		assertEquals(1, speed.getNumKeys());
		// A drag 20 pixels to the left from 1 ends at 0.8, four steps of 0.05.
		assertEquals(0.8f, speed.getValueWithoutFFT(), 1e-5);
	}

	/**
	 * With a MIDI input chosen, bind midi asks for a controller number, whose control changes then
	 * move the value; with none it asks nothing.
	 */
	@Test
	public void bindMidiBindsAValueToAController() throws Exception {
		scene(15);
		menu("sumo.plugins.playScene.PlayScene");
		guiFloat value = (guiFloat) line("speed").drawableLine.getValueControler();
		// Clicking the value opens its detail, which holds the "bind midi " button.
		mouse(value, MouseEvent.MOUSE_CLICKED, 5, 0);
		DetailButton midi = find((Container) Project.getProject().getDetailPanel(), DetailButton.class, "bind midi ");
		// Pressed with later, since a dialog could open; the barrier after it waits until the
		// press has run, so no dialog may be showing.
		later(midi, null);
		edt(() -> {});
		for (Window w : Window.getWindows())
			assertFalse(w instanceof JDialog && w.isShowing());
		// as the midi settings do for a chosen input: no device here, the sequencer stands in
		MidiController c = new MidiController(MidiSystem.getSequencer(false));
		Project.getProject().setMidiController(c);
		try {
			later(midi, null);
			answer("20");
			edt(() -> {});
			assertEquals("bind midi (20)", midi.getTitle());
			// Control change on channel 0 for controller 20 with 127, the highest 7-bit value,
			// which moves the value to 1; -1 is the timestamp argument.
			c.send(new ShortMessage(ShortMessage.CONTROL_CHANGE, 0, 20, 127), -1);
			assertEquals(1, value.getTheFloat().getValueWithoutFFT(), 0);
		} finally {
			// The controller is removed in any case, so later tests run with no MIDI input.
			Project.getProject().setMidiController(null);
		}
	}

	@Test
	public void aKeyIsMovedCopiedReEasedAndDeletedInItsDetail() throws Exception {
		scene(5);
		Tweener speed = keyedSpeed();
		KeyFloat k = speed.set(2, 0.8f);
		// One pixel right of the key at 2 s selects it and opens its KeyDetail.
		click((KeyFramePanel) line("speed").drawableLine.getKeyFramePanel(), x(2) + 1);
		Container detail = (Container) Project.getProject().getDetailPanel();
		assertTrue(detail instanceof KeyDetail);
		// The second "0.1 seconds" button, by nth = 1, moves the key forward from 2 to 2.1.
		click(find(detail, DetailButton.class, "0.1 seconds", new int[] { 1 }), 5);
		assertEquals(2.1f, k.getTime(), 1e-5);
		time(4);
		click(find(detail, DetailButton.class, "copy to time"), 5);
		// Copies at 4 s land at index 2, after the keys at 0 and 2.1.
		assertEquals(4, speed.getKeys()[2].getTime(), 0);
		assertEquals(0.8f, speed.getKeys()[2].getValue(), 0);
		// One press of the easing button leaves the key on Cubic.
		click(find(detail, DetailButton.class, "easing: "), 5);
		assertTrue(k.getEasing() instanceof Cubic);
		// Deleting k leaves the keys at 0 and 4.
		click(find(detail, DetailButton.class, "delete key"), 5);
		assertEquals(2, speed.getNumKeys());
		assertFalse(Arrays.asList(speed.getKeys()).contains(k));
	}

	/** a key dragged past others, or stepped in its detail, keeps the keys in time order */
	@Test
	public void keysStayInTimeOrderWhenDraggedOrStepped() throws Exception {
		scene(18);
		Tweener speed = keyedSpeed();
		KeyFloat k = speed.set(2, 0.8f);
		speed.set(4.93f, 0.2f);
		speed.set(5.95f, 0.3f);
		KeyFramePanel p = (KeyFramePanel) line("speed").drawableLine.getKeyFramePanel();
		// A press on the key, a drag in place, a drag to 6 s and a release.
		mouse(p, MouseEvent.MOUSE_PRESSED, x(2) + 1, 0);
		mouse(p, MouseEvent.MOUSE_DRAGGED, x(2) + 1, MouseEvent.BUTTON1_DOWN_MASK);
		mouse(p, MouseEvent.MOUSE_DRAGGED, x(6) + 1, MouseEvent.BUTTON1_DOWN_MASK);
		mouse(p, MouseEvent.MOUSE_RELEASED, x(6) + 1, 0);
		assertEquals(6, k.getTime(), 1e-4);
		// At 6 s the key sorts after 0, 4.93 and 5.95, so it moves to index 3.
		assertSame(k, speed.getKeys()[3]);
		// The first "0.1 seconds" button steps the key back to 5.9, before 5.95, so it moves to
		// index 2.
		click(find((Container) Project.getProject().getDetailPanel(), DetailButton.class, "0.1 seconds"), 5);
		assertSame(k, speed.getKeys()[2]);
	}

	/** after a scroll, a click selects the key drawn under the pointer, not one off screen */
	@Test
	public void aClickHitsTheKeyUnderThePointerAfterAScroll() throws Exception {
		ScenePanel sp = scene(19);
		Tweener speed = keyedSpeed();
		KeyFloat k = speed.set(2, 0.8f);
		// Set directly: the visible timeline starts 1.4 s in.
		sp.getTimingScrollPanel().scrollOffsetTime = 1.4f;
		KeyFramePanel p = (KeyFramePanel) line("speed").drawableLine.getKeyFramePanel();
		// where the key at 0 would be without the scroll
		click(p, 5);
		assertTrue(sp.markedKeys.isEmpty());
		// x() includes the scroll, so this pixel lies on the key as drawn.
		click(p, x(2) + 1);
		assertEquals(Arrays.asList(k), sp.markedKeys);
	}

	@Test
	public void JAndKJumpToThePreviousAndNextKey() throws Exception {
		scene(6);
		Tweener speed = keyedSpeed();
		speed.set(1, 0.2f);
		speed.set(4, 0.3f);
		time(3);
		// From 3 s with keys at 0, 1 and 4: prev gives 1, then 0; next gives 1, then 4; a next
		// with no later key stays at 4.
		float[] expected = { 1, 0, 1, 4, 4 };
		String[] keys = { "goto prev key", "goto prev key", "goto next key", "goto next key", "goto next key" };
		for (int i = 0; i < keys.length; i++) {
			menu(keys[i]);
			assertEquals(keys[i] + " " + i, expected[i], Project.getProject().getTime(), 1e-4);
		}
	}

	@Test
	public void delDeletesTheMarkedKeysOfFloatAndIntegerLines() throws Exception {
		ScenePanel sp = scene(7);
		Tweener speed = keyedSpeed();
		// The whichscene row's Tweener, made keyed directly rather than by its button.
		Tweener which = line("whichscene").drawableLine.getValueControler().getKeyframed();
		which.setKeyframed(true);
		// Each new key at 1 s is marked, one on a float row and one on an integer row.
		sp.addMarkedKey(speed.set(1, 0.2f));
		sp.addMarkedKey(which.set(1, 3));
		menu("delete keys");
		// Only each row's first key at 0 remains.
		assertEquals(1, speed.getNumKeys());
		assertEquals(1, which.getNumKeys());
	}

	@Test
	public void playStepAndTheTimeRuler() throws Exception {
		ScenePanel sp = scene(8);
		time(1);
		menu("go foward 1s");
		menu("go foward 10 frames");
		menu("go backward 1 frame");
		// 1 s + 1 s + 10 frames - 1 frame = 2.3 s, so the net nine frames add 0.3 s.
		assertEquals(2.3f, Project.getProject().getTime(), 1e-4);
		// Press, drag and release at the pixel for 5 s leave the time at 5.
		mouse(sp.timingPanel, MouseEvent.MOUSE_PRESSED, x(5), 0);
		mouse(sp.timingPanel, MouseEvent.MOUSE_DRAGGED, x(5), MouseEvent.BUTTON1_DOWN_MASK);
		mouse(sp.timingPanel, MouseEvent.MOUSE_RELEASED, x(5), 0);
		assertEquals(5, Project.getProject().getTime(), 1e-4);
		menu("play");
		assertTrue(Project.getProject().getTimer().isPlaying());
		Thread.sleep(300);
		menu("play");
		assertFalse(Project.getProject().getTimer().isPlaying());
		// After about 300 ms of playback from 5 s, the time has passed 5.2.
		assertTrue(Project.getProject().getTime() > 5.2f);
	}

	@Test
	public void zoomSetsPixelsPerSecondAndNoKeys() throws Exception {
		ScenePanel sp = scene(9);
		// The second "change zoom" button, by nth = 1, zooms in.
		Button zoomIn = find(sp, Button.class, "change zoom", new int[] { 1 });
		time(0);
		// Pressed at two different times, 0 and 3 s.
		click(zoomIn, 5);
		time(3);
		click(zoomIn, 5);
		click(zoomIn, 5);
		assertEquals(100, sp.getZoom());
		Tweener zoom = find(sp, guiFloat.class, null).getTheFloat();
		// Zoom presses set the value without adding keys, so one key remains despite presses at
		// two times.
		assertEquals(1, zoom.getNumKeys());
		time(0);
		assertEquals(0.2f, zoom.getValueWithoutFFT(), 0);
	}

	@Test
	public void F9SwitchesToThePreviewAndBack() throws Exception {
		scene(10);
		menu("preview mode");
		// The preview mode item toggles the layout: big, then vertical again.
		assertEquals(guitest.LAYOUT_BIG, main.gui.getSumoLayout());
		assertEquals(1280, guitest.glPanel.getWidth());
		assertFalse(guitest.scenePanel.isVisible());
		menu("preview mode");
		assertEquals(guitest.LAYOUT_VERTICAL, main.gui.getSumoLayout());
		assertTrue(guitest.scenePanel.isVisible());
	}

	@Test
	public void aResourceIsFilteredPreviewedAndRemovedUnlessInUse() throws Exception {
		scene(11);
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		// All 256 pixels, walked row by row through i % 16 and i / 16.
		for (int i = 0; i < 256; i++)
			img.setRGB(i % 16, i / 16, 0x00ff00);
		ImageIO.write(img, "png", new File(dir, "green.png"));
		// what the Enter key's file dialog hands on
		resourceIF[] green = new resourceIF[1];
		// The resource is added on the event thread.
		edt(() -> green[0] = Project.getProject().getResourceManager().add(dir.getPath() + "/", "green.png"));
		click(guitest.btFilter_v3d, 5);
		// The v3d filter hides the PNG, leaving the list empty.
		assertEquals(0, guitest.resourceSelector.jl.getModel().getSize());
		click(guitest.btFilter_img, 5);
		// selects the picture right before each press: loading it refreshes the list
		Runnable select = () -> {
			for (int i = 0; i < guitest.resourceSelector.jl.getModel().getSize(); i++)
				if (((SelectorItem) guitest.resourceSelector.jl.getModel().getElementAt(i)).getObj() == green[0])
					guitest.resourceSelector.jl.setSelectedIndex(i);
		};
		Button preview = find(guitest.resourceSelector, Button.class, "preview");
		// Sent with later, since the preview shows while its button is held; the release
		// afterwards ends the hold.
		later(preview, select);
		assertTrue(previewShows(Color.green));
		mouse(preview, MouseEvent.MOUSE_RELEASED, 5, 0);

		menu("sumo.plugins.shaderBuilderExample.ShaderBuilderExample");
		// Binding the image to the layer puts the resource in use.
		KeyframedResource image = (KeyframedResource) guitest.scenePanel.getAllLines().get(0).plugin.getVariable("image1");
		image.setResource(green[0]);
		Button remove = find(guitest.resourceSelector, Button.class, "remove");
		later(remove, select);
		// Removal of a resource in use opens a dialog; its first button is pressed and the
		// resource stays.
		answer(null);
		edt(select);
		assertSame(green[0], Project.getProject().getResourceManager().getResourceByFileName("green.png"));
		// With an empty texture bound instead, the resource is unused and goes without a dialog.
		image.setResource(new textureFile());
		later(remove, select);
		// A barrier, so the removal has run before the check.
		edt(select);
		assertNull(Project.getProject().getResourceManager().getResourceByFileName("green.png"));
	}

	/** a layer made before a timer switch follows the new timer, both ways */
	@Test
	public void projectSettingsSetNameLengthAndTimer() throws Exception {
		scene(12);
		Tweener speed = keyedSpeed();
		// Keys go from 1 at 0 s to 0 at 1 s.
		speed.set(0, 1);
		speed.set(1, 0);
		time(0);
		menu("project settings...");
		Container detail = (Container) Project.getProject().getDetailPanel();
		assertTrue(detail instanceof ProjectDetail);
		// Pressed with later, since the name button opens a dialog that answer fills.
		later(find(detail, DetailButton.class, "name: " + Project.getProject().getProjectName()), null);
		answer("party");
		later(find(detail, DetailButton.class, "length: " + Project.getProject().getLength() + "s"), null);
		answer("12");
		// A barrier, so both answers are applied before the checks.
		edt(() -> {});
		assertEquals("party", Project.getProject().getProjectName());
		assertEquals("acme dietsumo - party", main.gui.getTitle());
		assertEquals(12, Project.getProject().getLength());

		// 24000 silent bytes at 8000 Hz, 8-bit mono: three seconds of sound.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[24000]), new AudioFormat(8000, 8, 1, true, false), 24000),
				AudioFileFormat.Type.WAVE, new File(dir, "beat.wav"));
		resourceIF[] beat = new resourceIF[1];
		edt(() -> beat[0] = Project.getProject().getResourceManager().add(dir.getPath() + "/", "beat.wav"));
		// the preview's render loop loads it
		for (int i = 0; i < 200 && !beat[0].isLoaded(); i++)
			Thread.sleep(50);
		// The button shows the current timer; pressing it switches to the audio timer.
		click(find(detail, DetailButton.class, "timing: default timing (FMOD)"), 5);
		assertTrue(Project.getProject().getTimer() instanceof TimerAudioSys);
		time(2);
		// At 2 s, past the last key at 1 s, the value holds 0.
		assertEquals(0, speed.getValue(), 0);
		click(find(detail, DetailButton.class, "timing: audio timing (FMOD)"), 5);
		assertFalse(Project.getProject().getTimer() instanceof TimerAudioSys);
		time(0.5f);
		// At 0.5 s the value is 0.5, halfway between the two keys.
		assertEquals(0.5f, speed.getValue(), 1e-5);
	}

	@Test
	public void saveWritesTheProjectToItsFile() throws Exception {
		scene(13);
		menu("sumo.plugins.cube.Cube");
		File f = new File(dir, "demo.xml");
		// Set directly, so the save writes there without a file dialog.
		Project.getProject().filename = f.getPath();
		menu("save project...");
		String xml = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		// The scene is saved with its number, 13.
		assertTrue(xml.contains("<scene color=\"0\" num=\"13\""));
		assertTrue(xml.contains("sumo.plugins.cube.Cube"));
	}

	/** pressed on the scene shown, a drag over the strip switches to the slot under the pointer */
	@Test
	public void aDragFromTheShownSceneSwitchesScenes() throws Exception {
		scene(40);
		// The slot width, as in the strip test: (width - 5) / 60 + 3.
		int w = (guitest.selectScenePanel.getWidth() - 5) / 60 + 3;
		Runnable paint = () -> guitest.selectScenePanel.paintImmediately(guitest.selectScenePanel.getBounds());
		// Three pixels further into slot 40 than the offset the strip test uses.
		mouse(guitest.selectScenePanel, MouseEvent.MOUSE_MOVED, 8 + 40 * w, 0);
		edt(paint);
		mouse(guitest.selectScenePanel, MouseEvent.MOUSE_PRESSED, 8 + 40 * w, 0);
		// The drag into slot 41 is sent once before and once after a synchronous repaint.
		mouse(guitest.selectScenePanel, MouseEvent.MOUSE_DRAGGED, 8 + 41 * w, MouseEvent.BUTTON1_DOWN_MASK);
		edt(paint);
		mouse(guitest.selectScenePanel, MouseEvent.MOUSE_DRAGGED, 8 + 41 * w, MouseEvent.BUTTON1_DOWN_MASK);
		mouse(guitest.selectScenePanel, MouseEvent.MOUSE_RELEASED, 8 + 41 * w, 0);
		assertEquals(41, Project.getProject().getCurrentSceneNum());
	}

	/** a click beside a key selects nothing; one on the key's left half selects it and opens its detail */
	@Test
	public void aClickSelectsTheKeyDrawnUnderThePointer() throws Exception {
		ScenePanel sp = scene(46);
		Tweener speed = keyedSpeed();
		KeyFloat k = speed.set(2, 0.8f);
		KeyFramePanel p = (KeyFramePanel) line("speed").drawableLine.getKeyFramePanel();
		// Twelve pixels right of the key hits nothing.
		click(p, x(2) + 12);
		assertTrue(sp.markedKeys.isEmpty());
		// Opening the project settings first shows that the click below replaces the detail with
		// the KeyDetail.
		menu("project settings...");
		// Four pixels left of the key's time lies in its left half.
		click(p, x(2) - 4);
		assertEquals(Arrays.asList(k), sp.markedKeys);
		assertTrue(Project.getProject().getDetailPanel() instanceof KeyDetail);
	}

	/** a drag of the timeline's scroll bar from the start scrolls by the drag, counted once */
	@Test
	public void theScrollBarScrollsByTheDrag() throws Exception {
		ScenePanel sp = scene(47);
		Component bar = sp.getTimingScrollPanel();
		// The move sets the start at 10, then drags to 30 and 50; counting each step once gives 40
		// pixels, whereas measuring the second step from 10 again would give 60.
		mouse(bar, MouseEvent.MOUSE_MOVED, 10, 0);
		mouse(bar, MouseEvent.MOUSE_DRAGGED, 30, MouseEvent.BUTTON1_DOWN_MASK);
		mouse(bar, MouseEvent.MOUSE_DRAGGED, 50, MouseEvent.BUTTON1_DOWN_MASK);
		mouse(bar, MouseEvent.MOUSE_RELEASED, 50, 0);
		// With a 800-pixel bar and a 60 s project, 40 / 800 * 60 = 3 s.
		assertEquals(40f / bar.getWidth() * Project.getProject().getLength(), sp.getTimingScrollPanel().scrollOffsetTime, 1e-4);
	}

	static String status() throws Exception {
		// The status bar and its text are private, so both are read by reflection.
		Field bar = guitest.class.getDeclaredField("statusBar"), text = StatusBar.class.getDeclaredField("text");
		bar.setAccessible(true);
		text.setAccessible(true);
		return (String) text.get(bar.get(null));
	}

	/** a save that can't write says so in an error window, whose close control closes it alone */
	@Test
	public void aFailedSaveShowsAnErrorWindowThatClosesAlone() throws Exception {
		Project.getProject().filename = new File(dir, "missing/demo.xml").getPath();
		// Cleared first, so any text seen afterwards comes from the save.
		edt(() -> Project.setStatus(""));
		menu("save project...");
		// The failure goes to an error window, not to the status bar.
		assertEquals("", status());
		Frame error = null;
		// The error window is the showing frame titled "exception".
		for (Frame f : Frame.getFrames())
			if ("exception".equals(f.getTitle()) && f.isShowing())
				error = f;
		assertNotNull(error);
		Frame shown = error;
		// an exit would end this test run: it throws instead
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, so only an exit is refused.
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			edt(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
		} finally {
			// Removed in any case, so the rest of the run can exit normally.
			System.setSecurityManager(null);
		}
		assertFalse(shown.isShowing());
		// Closing the error window leaves the editor's window showing.
		assertTrue(main.gui.isShowing());
	}

	/** a right press on a key detail's buttons opens their shortcut menu only: no key moves, is copied or goes */
	@Test
	public void aRightPressInTheKeyDetailLeavesTheKeys() throws Exception {
		scene(30);
		Tweener speed = keyedSpeed();
		KeyFloat k = speed.set(2, 0.8f);
		click((KeyFramePanel) line("speed").drawableLine.getKeyFramePanel(), x(2) + 1);
		Container detail = (Container) Project.getProject().getDetailPanel();
		time(4);
		// A right-button press is sent to each button that could move, copy or delete the key.
		for (String b : new String[] { "0.1 seconds", "1 frame", "move to time", "copy to time", "delete key" }) {
			DetailButton d = find(detail, DetailButton.class, b);
			edt(() -> d.dispatchEvent(new MouseEvent(d, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false,
					MouseEvent.BUTTON3)));
		}
		// The keys at 0 and 2 remain, and k still sits at 2.
		assertEquals(2, speed.getNumKeys());
		assertEquals(2, k.getTime(), 0);
	}

	/** a drag that starts from the value 0 follows the pointer */
	@Test
	public void aDragFromZeroFollowsThePointer() throws Exception {
		scene(31);
		menu("sumo.plugins.playScene.PlayScene");
		guiFloat value = (guiFloat) line("speed").drawableLine.getValueControler();
		time(2);
		// The value is set to 0 on the event thread.
		edt(() -> value.setValue(0));
		mouse(value, MouseEvent.MOUSE_MOVED, 10, 0);
		mouse(value, MouseEvent.MOUSE_DRAGGED, 20, MouseEvent.BUTTON1_DOWN_MASK);
		mouse(value, MouseEvent.MOUSE_DRAGGED, 30, MouseEvent.BUTTON1_DOWN_MASK);
		mouse(value, MouseEvent.MOUSE_RELEASED, 30, 0);
		// The pointer moved 20 pixels in all, from 10 to 30; with a 200-pixel control that gives
		// 0.1.
		assertEquals(20f / value.getWidth(), value.getTheFloat().getValueWithoutFFT(), 1e-5);
	}

	/**
	 * A resource dropped onto a resource row from another program (whose data can be read only
	 * once the drop is accepted) is taken, and so is one dropped onto an empty holder.
	 */
	@Test
	public void aResourceDroppedOntoItsRowIsTaken() throws Exception {
		scene(32);
		menu("sumo.plugins.shaderBuilderExample.ShaderBuilderExample");
		PluginIF layer = guitest.scenePanel.getAllLines().get(0).plugin;
		// nothing to draw while the holder is emptied below
		((Tweener) layer.getVariable("show")).set(0);
		KeyframedResource image = (KeyframedResource) layer.getVariable("image1");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "drop.png"));
		resourceIF[] png = new resourceIF[1];
		edt(() -> png[0] = Project.getProject().getResourceManager().add(dir.getPath() + "/", "drop.png"));
		boolean[] accepted = { false };
		// The data throws until acceptDrop has run, as with a drop from another program.
		StringSelection data = new StringSelection("resource:drop.png") {
			public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException, IOException {
				if (!accepted[0])
					throw new InvalidDnDOperationException("No drop current");
				return super.getTransferData(f);
			}
		};
		Runnable drop = () -> image.guiResource.drop(new DropTargetDropEvent(image.guiResource.getDropTarget().getDropTargetContext(), new Point(5, 5),
				DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
			public Transferable getTransferable() {
				return data;
			}

			// Accepting the drop is what makes the data readable.
			public void acceptDrop(int action) {
				accepted[0] = true;
			}

			public void dropComplete(boolean success) {
			}
		});
		// The first drop lands on a row that already holds a resource.
		edt(drop);
		assertSame(png[0], image.getResource());
		image.setResource(null);
		// The second drop lands on the holder just emptied.
		edt(drop);
		assertSame(png[0], image.getResource());
	}
}
