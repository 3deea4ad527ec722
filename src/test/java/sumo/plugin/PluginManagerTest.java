/*
 * Builds a fresh project, then makes each configured plugin by class name and checks that its
 * public Tweener or KeyFramedBase fields are set and listed among its variables, and that each
 * variable named in its config XML can be found.
 */
package sumo.plugin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sumo.keyframing.KeyFramedBase;
import sumo.project.Project;

import caldaTra.Tweener;

public class PluginManagerTest {

	/**
	 * Every plugin of config/plugins.xml is made by its class name, with each keyed public field
	 * set and registered, and each variable its config lists found by name.
	 */
	@Test
	public void eachConfiguredPluginGetsItsVariables() throws Exception {
		Project.setProject(new Project());
		Project.getProject().init();
		PluginManager manager = Project.getProject().getPluginManager();
		// Requiring at least 15 configs keeps the loop from passing with nothing to check.
		assertTrue(manager.getPluginsConfigs().size() >= 15);
		for (PluginConfig cfg : manager.getPluginsConfigs()) {
			PluginIF plugin = manager.getPluginInstance(cfg.getClassName());
			assertNotNull(cfg.getClassName(), plugin);
			for (Field f : plugin.getClass().getFields()) {
				if (Tweener.class.isAssignableFrom(f.getType()) || KeyFramedBase.class.isAssignableFrom(f.getType())) {
					assertNotNull(f.getName(), f.get(plugin));
					assertTrue(f.getName(), Arrays.asList(plugin.getVariables()).contains(f.get(plugin)));
				}
			}
			NodeList vars = cfg.xml.getElementsByTagName("variable");
			for (int i = 0; i < vars.getLength(); i++) {
				String name = ((Element) vars.item(i)).getAttribute("name");
				assertNotNull(cfg.getClassName() + " " + name, plugin.getVariable(name));
			}
		}
		// An unknown class name yields null rather than an exception.
		assertNull(manager.getPluginInstance("sumo.plugins.Missing"));
	}

}
