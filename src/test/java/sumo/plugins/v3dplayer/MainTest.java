package sumo.plugins.v3dplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sumo.plugins.LayerRender.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import sumo.project.Project;
import sumo.project.ProjectFile;

public class MainTest {

	/**
	 * The box on its floor is seen through the scene's camera; switching shadows on, as the
	 * editor's line does, darkens what the light can't reach and leaves the layers after it as
	 * they were: the ImageFire over it still shows its image.
	 */
	@Test
	public void playsTheSceneAndCastsShadowsWhenSwitchedOn() throws Exception {
		load(scene(0, layer("v3dplayer.Main", resource("scene", "box.v3d"), tween("camShake", 0)),
				layer("ImageFire.ImageFire", resource("whichtexture", "img.png"), keys("zoom", 2))), "box.v3d", "img.png");
		BufferedImage lit = render();
		assertTrue(count(lit, YELLOW) < W * H / 2);
		((Main) layer(0)).shadows.setValue(true);
		BufferedImage shadowed = render();
		assertTrue(diff(lit, shadowed) > 2000);
		assertTrue(count(shadowed, 0xfe0000) > 1000 && count(shadowed, 0x0000fe) > 1000);
	}

	/**
	 * Choosing another scene rebuilds the material lines for it in place of the old ones.
	 */
	@Test
	public void anotherSceneReplacesTheMaterialLines() throws Exception {
		load(scene(0, layer("v3dplayer.Main", resource("scene", "box.v3d"), tween("camShake", 0))), "box.v3d", "tall.v3d");
		render();
		Main main = (Main) layer(0);
		int lines = main.getAbstractLine().childs.size(), materials = main.folderMaterial.childs.size();
		main.scene.setResource(Project.getProject().getResourceManager().getResourceByFileName("tall.v3d"));
		render();
		assertEquals(lines, main.getAbstractLine().childs.size());
		assertEquals(materials, main.folderMaterial.childs.size());
	}

	/**
	 * A project loaded into the editor after its model has loaded (file > load project again)
	 * loads all its layers, the v3d player's saved material settings included.
	 */
	@Test
	public void aProjectLoadedAgainKeepsAllItsLayers() throws Exception {
		Project p = load(scene(0, layer("v3dplayer.Main", resource("scene", "box.v3d"), tween("camShake", 0))), "box.v3d");
		File again = File.createTempFile("again", ".xml");
		again.deleteOnExit();
		String dir = p.getResourceManager().getResourceByFileName("box.v3d").getPath();
		Files.write(again.toPath(), ("<sumo><project name='t' length='10' numresources='1'/><resources><resource filename='box.v3d' path='" + dir + "'/></resources>"
				+ scene(1, layer("v3dplayer.Main", resource("scene", "box.v3d"), "<pluginsettings><materialsettings title='mat1'/></pluginsettings>"),
						layer("clearscreen.ClearScreen"))
				+ "</sumo>").getBytes(StandardCharsets.UTF_8));
		ProjectFile.load(p, again.getPath());
		assertEquals(2, p.getScene(1).getAllLines().size());
	}
}
