package sumo.app;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import sumo.plugins.LayerRender;

public class v3d2jsonTest {

	/**
	 * main prints the first mesh of /temp/test.v3d, a box of 20 from -10 to 10, as vertices
	 * scaled by 0.1 and faces; a file that stood there before is put back.
	 */
	@Test
	public void printsTheFirstMeshOfTheTestFile() throws Exception {
		File f = new File("/temp/test.v3d");
		boolean made = f.getParentFile().mkdirs();
		byte[] before = f.exists() ? Files.readAllBytes(f.toPath()) : null;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			LayerRender.writeV3d(f, 20);
			System.setOut(new PrintStream(printed, true));
			v3d2json.main(new String[0]);
		} finally {
			System.setOut(out);
			if (before != null)
				Files.write(f.toPath(), before);
			else
				f.delete();
			if (made)
				f.getParentFile().delete();
		}
		String[] lines = printed.toString().split("\n");
		assertEquals("vertices = [-1.0,-1.0,-1.0,1.0,-1.0,-1.0,-1.0,1.0,-1.0,1.0,1.0,-1.0,-1.0,-1.0,1.0,1.0,-1.0,1.0,-1.0,1.0,1.0,1.0,1.0,1.0];",
				lines[lines.length - 2]);
		assertEquals("faces = [0,2,3,0,3,1,4,5,7,4,7,6,0,1,5,0,5,4,2,6,7,2,7,3,0,4,6,0,6,2,1,3,7,1,7,5];", lines[lines.length - 1]);
	}
}
