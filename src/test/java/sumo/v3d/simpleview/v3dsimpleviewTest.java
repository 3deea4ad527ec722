package sumo.v3d.simpleview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static sumo.plugins.LayerRender.*;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class v3dsimpleviewTest {

	/**
	 * The file begun with its header, in LayerRender's chunk writer.
	 */
	static void begin() {
		b = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0);
		floats(1, 2.5f);
		text(201, "box");
	}

	/**
	 * Writes the file and shows it as main does, until the viewer has read it.
	 */
	static void view() throws Exception {
		File f = File.createTempFile("simpleview", ".v3d");
		f.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(b.array(), 0, b.position());
		}
		v3dsimpleview.main(new String[] { f.getPath() });
		SwingUtilities.invokeAndWait(() -> {
		});
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}

	/**
	 * Started with a file, as main starts it, the viewer lists the file's chunks; it builds its
	 * frame and reads the file on the Swing thread, so no other thread touches its components.
	 */
	@Test
	public void listsEveryChunkOfTheFile() throws Exception {
		begin();
		chunk(302, 6, 4);
		b.putShort((short) 300).putShort((short) -1);
		chunk(9000, 4, 0);
		Thread[] offSwing = { null };
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				if (!SwingUtilities.isEventDispatchThread())
					offSwing[0] = Thread.currentThread();
				super.addDirtyRegion(c, x, y, w, h);
			}
		});

		view();

		assertNull(offSwing[0]);
		// the frame starts with one empty row, the chunks follow it
		assertEquals(5, v3dsimpleview.model.getRowCount());
		assertEquals(1, v3dsimpleview.model.getValueAt(1, 0));
		assertEquals("2.5  ", v3dsimpleview.model.getValueAt(1, 5));
		assertEquals("name", v3dsimpleview.model.getValueAt(2, 1));
		assertEquals("<html><b>box</b></html>", v3dsimpleview.model.getValueAt(2, 5));
		assertEquals("300  -1  ", v3dsimpleview.model.getValueAt(3, 5));
		assertEquals("eof", v3dsimpleview.model.getValueAt(4, 1));
	}

	/**
	 * A file that ends without its eof chunk lists the chunks it has, and the viewer goes on.
	 */
	@Test(timeout = 20000)
	public void aFileWithoutItsEofChunkListsItsChunks() throws Exception {
		begin();

		view();

		assertEquals(3, v3dsimpleview.model.getRowCount());
		assertEquals("<html><b>box</b></html>", v3dsimpleview.model.getValueAt(2, 5));
	}
}
