/*
 * Lists the chunks of a binary v3d file in a Swing table, one row per chunk, showing its id, a
 * label for that id, its payload type name, byte size, element count and decoded content. After
 * skipping four header bytes, readV3D repeatedly reads a little-endian short id, a type byte and a
 * little-endian int size, then decodes the payload by type through the static readers. All of
 * those readers pull from the shared static stream in. The table, model, search field and filename
 * are static and are created by the constructor, so a frame must exist before readV3D or search
 * runs.
 */
package sumo.v3d.simpleview;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import sumo.logger.Logger;
import sumo.v3d.loader.V3dloader;

/**
 * simple viewer, reads v3d and writes in a scrolltable.
 */
public class v3dsimpleview extends JFrame {

	public static JTable table;

	/**
	 * Payload type codes as they appear in each chunk header's type byte; they match the indexes
	 * of the names in chunktypes.
	 */
	static int VSTATIC_CHUNK_FLOAT = 1;
	static int VSTATIC_CHUNK_INT = 2;
	static int VSTATIC_CHUNK_STRING = 3;
	static int VSTATIC_CHUNK_EMPTY = 4;
	static int VSTATIC_CHUNK_BYTE = 5;
	static int VSTATIC_CHUNK_SHORT = 6;

	/**
	 * The column order must match the order of the Object[] row built in readV3D.
	 */
	String[] columnNames = {"id", "chunkid", "type", "size", "num", "content"};

	/**
	 * A single blank starting row; the reload and open buttons remove it before reading, but main
	 * reads without clearing, so it stays above the chunks there.
	 */
	Object[][] data = {{"", "", ""}};
	static JScrollPane scroll;

	/**
	 * An empty or null path makes readV3D return without reading anything.
	 */
	static String filename = "";

	static DefaultTableModel model;
	static JButton but;
	static JButton loadbut;
	 
	static JTextField search;

	final v3dsimpleview me = this;

	String title = "v3d simpleview ";

	public v3dsimpleview(boolean standalone) {

		buildChunkTypeArray();
		// With no layout manager, every component is placed by setBounds, and makeScale redoes
		// that on each resize.
		setLayout(null);

		model = new DefaultTableModel(data, columnNames);

		table = new JTable(model);
		table.setFillsViewportHeight(true);
		table.getColumn("id").setPreferredWidth(5);
		table.getColumn("chunkid").setPreferredWidth(80);
		table.getColumn("type").setPreferredWidth(40);
		table.getColumn("size").setPreferredWidth(5);
		table.getColumn("num").setPreferredWidth(5);
		table.getColumn("content").setPreferredWidth(500);
		table.setPreferredScrollableViewportSize(new Dimension(200, 200));

		setTitle(title + filename);

		scroll = new JScrollPane(table);
		scroll.setBounds(0, 0, 790, 430);
		scroll.setBorder(null);
		this.add(scroll);

		but = new JButton("reload");
		but.setPreferredSize(new Dimension(20, 100));
		but.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				but.setEnabled(false);
				loadbut.setEnabled(false);
				table.setEnabled(false);
				setTitle("v3d simple viewer " + filename);

				// Rows are removed from the top until none remain, so the new read appends to an
				// empty table in file order.
				while (model.getRowCount() > 0) {
					model.removeRow(0);
				}

				readV3D();
				but.setEnabled(true);
				loadbut.setEnabled(true);
				table.setEnabled(true);
				table.updateUI();

			}
		});
		this.add(but);

		loadbut = new JButton("open...");
		loadbut.setPreferredSize(new Dimension(20, 100));
		loadbut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				setTitle(title + "loading...... ");

				but.setEnabled(false);
				loadbut.setEnabled(false);
				table.setEnabled(false);

				// remove all rows
				while (model.getRowCount() > 0) {
					model.removeRow(0);
				}

				FileDialog fd = new FileDialog(new JFrame(), "load...", FileDialog.LOAD);
				fd.show();
				// If the dialog is cancelled, filename keeps its previous value, so the last file,
				// if any, is read again.
				if (fd.getDirectory() != null && fd.getFile() != null) filename = fd.getDirectory() + fd.getFile();
				fd.dispose();
				but.setEnabled(true);
				loadbut.setEnabled(true);
				table.setEnabled(true);

				readV3D();
				setTitle(title + "" + filename);

			}
		});
		loadbut.setPreferredSize(new Dimension(20, 100));
		this.add(loadbut);

		search = new JTextField();

		search.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
			}
			public void keyReleased(KeyEvent e) {
				// Runs on every key release, so the highlights follow each edit of the search
				// text.
				search();

			}
			public void keyTyped(KeyEvent e) {
			}
		});
		this.add(search);

		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent evt) {
				makeScale();
			}
		});

		// This position is replaced when makeScale runs at the end of the constructor.
		but.setBounds(10, 440, 80, 20);

		if (standalone) setDefaultCloseOperation(EXIT_ON_CLOSE);
		setBounds(0, 0, 500, 600);
		setVisible(true);
		search.requestFocus();
		makeScale();

	}

	public void makeScale() {

		System.out.println("resize");
		// The controls sit in a strip along the bottom edge; for example, a 500x600 frame gives a
		// 480x530 table and buttons at y=537.
		scroll.setBounds(0, 0, me.getBounds().width - 20, me.getBounds().height - 70);
		scroll.updateUI();
		but.setBounds(10, me.getBounds().height - 63, 80, 20);
		loadbut.setBounds(110, me.getBounds().height - 63, 80, 20);
		search.setBounds(210, me.getBounds().height - 63, 180, 20);
		but.updateUI();
	}

	/**
	 * Labels are indexed directly by chunk id, so ids must lie in 0..9000; an id with no label
	 * leaves its label cell empty.
	 */
	static String[] chunkIDtypes = new String[9001];
	static String[] chunktypes = new String[256];

	static void buildChunkTypeArray() {

		chunkIDtypes[1] = "v3d version";
		chunkIDtypes[5] = "background color";
		chunkIDtypes[10] = "animation fps";
		chunkIDtypes[11] = "samplerate mesh";
		chunkIDtypes[12] = "samplerate anim";
		chunkIDtypes[13] = "anim length";

		// Section starts are HTML, so JTable renders them bold and coloured, marking where each
		// object block begins.
		chunkIDtypes[200] = "<html><b color='#0099ff'>MESHOBJECT</b></html>";

		chunkIDtypes[201] = "name";
		chunkIDtypes[202] = "pos";
		chunkIDtypes[203] = "rotation";
		chunkIDtypes[204] = "scale";

		chunkIDtypes[205] = "numvertices";
		chunkIDtypes[206] = "numfaces";

		chunkIDtypes[215] = "wirecolor";
		chunkIDtypes[216] = "normals";
		chunkIDtypes[217] = "pos anim";
		chunkIDtypes[218] = "roation anim";
		chunkIDtypes[219] = "visibility track";
		chunkIDtypes[220] = "user property";
		chunkIDtypes[221] = "user property value";

		chunkIDtypes[299] = "object ende";

		// ------------- mesh chunks -----------------
		chunkIDtypes[301] = "mesh vertices";
		chunkIDtypes[302] = "faces";
		chunkIDtypes[303] = "material";
		chunkIDtypes[304] = "texture channel";
		chunkIDtypes[305] = "texturecoords";
		chunkIDtypes[306] = "texture faces";
		chunkIDtypes[350] = "mesh end";

		// ------------- camera chunks -----------------

		chunkIDtypes[400] = "<html><b color='#0099ff'>CAMERA</b></html>";
		chunkIDtypes[401] = "pos";
		chunkIDtypes[402] = "target";
		chunkIDtypes[403] = "name";
		chunkIDtypes[404] = "rotation";
		chunkIDtypes[405] = "fov";
		chunkIDtypes[407] = "target anim";
		chunkIDtypes[408] = "pos anim";
		chunkIDtypes[449] = "camera end";

		// ------------- light chunks -----------------
		chunkIDtypes[450] = "<html><b color='#0099ff'>LIGHT</b></html>";
		chunkIDtypes[451] = "name";
		chunkIDtypes[452] = "pos";

		chunkIDtypes[453] = "color";
		chunkIDtypes[454] = "multiplier";
		chunkIDtypes[499] = "light end";

		// ------------- material chunks -----------------
		chunkIDtypes[600] = "<html><b color='#0099ff'>Material</b></html>";
		chunkIDtypes[601] = "name";
		chunkIDtypes[602] = "diffuse";
		chunkIDtypes[603] = "ambient";
		chunkIDtypes[604] = "specular";
		chunkIDtypes[605] = "opacity";
		chunkIDtypes[606] = "twosided";
		chunkIDtypes[607] = "faceted";
		chunkIDtypes[608] = "wired";
		chunkIDtypes[609] = "specular level";
		chunkIDtypes[610] = "glossiness";

		// ------------- material map chunks -----------------
		chunkIDtypes[631] = "map ambient";
		chunkIDtypes[632] = "map diffuse";
		chunkIDtypes[633] = "map specular";
		chunkIDtypes[634] = "map specularlevel";
		chunkIDtypes[635] = "map glossiness";
		chunkIDtypes[636] = "map selfillumination";
		chunkIDtypes[637] = "map opacity";
		chunkIDtypes[638] = "map filtercolor";
		chunkIDtypes[639] = "map bump";
		chunkIDtypes[640] = "map reflection";
		chunkIDtypes[641] = "map refraction";
		chunkIDtypes[642] = "map displacement";
		chunkIDtypes[645] = "filename";

		chunkIDtypes[660] = "map end";
		chunkIDtypes[699] = "material end";

		chunkIDtypes[9000] = "eof";

		chunktypes[1] = "floats";
		chunktypes[2] = "ints";
		chunktypes[3] = "string";
		chunktypes[4] = "empty";
		chunktypes[5] = "bytes";
		chunktypes[6] = "shorts";

	}

	static int readInt() {

		int accum = 0;
		try {
			// The bytes are taken low byte first; for example, 01 02 03 04 becomes 0x04030201 and
			// 10 00 00 00 becomes 16.
			for (int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
				accum |= (myReadByte() & 0xff) << shiftBy;
			}
		} catch (Exception e) {
			Logger.log(v3dsimpleview.class, e);
			System.exit(0);
		}
		return accum;
	}

	/**
	 * A two-byte buffer reused by readShort; in is the stream readV3D opens and all the static
	 * readers consume.
	 */
	static byte[] arr = new byte[2];
	static BufferedInputStream in;
	public static short readShort() {
		try {
			// At the end of the stream there is no chunk id: -1 tells readV3D to stop.
			if (in.read(arr, 0, 2) == -1) return -1;
			int start = 0;
			int low = arr[start] & 0xff;
			int high = arr[start + 1] & 0xff;
			// For example, the bytes C8 00 give 200, the MESHOBJECT id.
			return (short) (high << 8 | low);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * At the end of the stream read leaves b untouched, so the result is 0.
	 */
	public static byte myReadByte() {
		byte[] b = new byte[1];
		try {
			in.read(b);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(0);
		}
		return b[0];
	}

	public static void readV3D() {

		long starttime = System.currentTimeMillis();

		try {

			if (filename == null || filename.isEmpty()) return;
			System.out.println("read:" + filename);
			FileInputStream fstream = new FileInputStream(filename);
			in = new BufferedInputStream(fstream);

			myReadByte();// skip the 4 header bytes
			myReadByte();
			myReadByte();
			myReadByte();

			boolean cont = true;
			while (cont) {
				// Stays -1 for an empty chunk (type 4), which no branch below handles, so only its
				// header is read and its num column shows -1.
				int elements = -1;

				int chunkID = readShort();
				// A file that ends without the eof chunk ends the list at its last chunk.
				if (chunkID == -1) break;
				System.out.println(chunkID + "!");
				byte chunkTYPE = myReadByte();
				int size = readInt();
				// The eof chunk still gets its row; the loop stops only after it.
				if (chunkID == V3dloader.CHUNK_EOF) cont = false;

				String content = "";

				if (chunkTYPE == VSTATIC_CHUNK_FLOAT) {
					elements = size / 4;
					// Elements past the first 100 are still read, so the stream ends up at the
					// next chunk header.
					for (int i = 0; i < elements; i++) {
						if (i < 100) content += readFloatLittleEndian() + "  "; // cap the content string max 100 elements
						else readFloatLittleEndian();
					}
				}
				if (chunkTYPE == VSTATIC_CHUNK_INT) {
					elements = size / 4;
					for (int i = 0; i < elements; i++) {
						if (i < 100) content += readInt() + "  "; // cap the content string max 100 elements
						else readInt();
					}
				}
				if (chunkTYPE == VSTATIC_CHUNK_SHORT) {
					elements = size / 2;
					for (int i = 0; i < elements; i++) {
						if (i < 100) content += readShort() + "  "; // cap the content string max 100 elements
						else readShort();
					}
				}

				if (chunkTYPE == VSTATIC_CHUNK_STRING) {
					// The last of the size bytes is a terminator: size-1 bytes become the text and
					// myReadByte below skips the final one, so a size of 8 gives a 7-character
					// name.
					elements = size - 1;
					byte[] b = new byte[elements];
					in.read(b, 0, elements);
					content = "<html><b>" + (new String(b)) + "</b></html>";
					myReadByte();
				}

				// Byte payloads have no cap, so every byte goes into the content string.
				if (chunkTYPE == VSTATIC_CHUNK_BYTE) {
					elements = size;
					for (int i = 0; i < elements; i++) {
						content += myReadByte() + "  ";
					}
				}
				// chunkID indexes the label array and chunkTYPE the type-name array, so an id
				// above 9000 or a negative type byte throws, and the catch below ends the read
				// with the rows added so far.
				model.insertRow(table.getRowCount(), new Object[] { chunkID, chunkIDtypes[chunkID], chunktypes[chunkTYPE], size, elements, content});
			}

			in.close();
			fstream.close();

			// Reapplies the current search text to the freshly loaded rows.
			search();

			float time = (System.currentTimeMillis() - starttime) / 1000f;
			System.out.println(time + "s");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String args[]) {

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		filename = "";

		if (args.length > 0) filename = args[0];
		// The frame is built and the file read on the Swing thread, which lays the frame out.
		// Reading comes after the frame is built because readV3D writes into the static model and
		// table it creates.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new v3dsimpleview(true);
				readV3D();

				System.out.println("finished...");
			}
		});
	}

	/**
	 * Same low-byte-first assembly as readInt, but from a caller's DataInputStream, whose readByte
	 * throws at the end of the stream and so exits the program.
	 */
	static int readIntLittleEndian(DataInputStream data_in) {
		int accum = 0;
		try {
			for (int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
				accum |= (data_in.readByte() & 0xff) << shiftBy;
			}
		} catch (Exception e) {
			System.out.println(" error...");
			e.printStackTrace();
			System.exit(0);
		}
		return accum;
	}

	/**
	 * Unlike the static readShort, the result is not cast to short, so the bytes FF FF give 65535
	 * rather than -1.
	 */
	public static int readShort(DataInputStream in) {
		try {
			byte[] arr = new byte[2];
			in.read(arr, 0, 2);
			int start = 0;
			int low = arr[start] & 0xff;
			int high = arr[start + 1] & 0xff;
			return high << 8 | low;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	static float readFloatLittleEndian() {
		int accum = 0;
		try {
			for (int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
				// in.read returns an int; masking with 0xff keeps just the byte, and
				// Float.intBitsToFloat then reinterprets the four assembled bytes as an IEEE
				// float.
				accum |= (in.read() & 0xff) << shiftBy;
			}
		} catch (Exception e) {
			System.out.println("error...");
			e.printStackTrace();
			System.exit(0);
		}
		return Float.intBitsToFloat(accum);
	}

	/**
	 * Which match, counted from 0 in row-then-column order, search scrolls to.
	 */
	static int searchfound = 0;

	static void search() {
		int foundcount = 0;
		String marked = "<span style='color:#ffffff;background-color:#FF6600;'> &nbsp;";
		for (int r = 0; r < model.getRowCount(); r++) {
			for (int c = 0; c < model.getColumnCount(); c++) {
				Object o = model.getValueAt(r, c);
				if (o != null) {
					String s = o.toString();

					// Both the cell text and the search text must be longer than one character, so
					// a search of zero or one character matches nothing and clears all marks.
					if (s.length() > 1 && s.toLowerCase().contains(search.getText().toLowerCase()) && search.getText().length() > 1) {
						if (foundcount == searchfound) {
							Rectangle re = table.getCellRect(r, c, true);
							// The rectangle is raised 40 pixels and made 70% of the view's height,
							// so the match comes into view with some context above it.
							re.y -= 40;
							re.height = (int) (scroll.getHeight() * 0.7);
							table.scrollRectToVisible(re);
						}
						foundcount++;
						// Any earlier marker is stripped first, so repeated searches on each key
						// release never stack markers.
						s = s.replace("<html>" + marked, "<html>");

						// Cells that are already HTML get the marker right after <html>; plain
						// values such as ids are turned into HTML strings that start with it.
						if (s.contains("<html>")) model.setValueAt(s.replace("<html>", "<html>" + marked), r, c);
						else model.setValueAt("<html>" + marked + s, r, c);
					} else if (s.contains("<html>" + marked)) {
						// A cell that no longer matches loses its marker but keeps its other HTML.
						s = s.replace("<html>" + marked, "<html>");
						model.setValueAt(s, r, c);
					}
				}
			}
		}
	}

	/**
	 * Only sets the path; the file is read when readV3D next runs.
	 */
	public void setFilename(String name) {
		filename = name;
	}
}
