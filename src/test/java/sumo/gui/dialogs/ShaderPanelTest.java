/*
 * Checks that a shader panel marks only the line named by the compiler message selected last,
 * replacing the mark from an earlier selection.
 */
package sumo.gui.dialogs;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

import sumo.resource.types.sShader;
import sumo.shader.SumoShader;

public class ShaderPanelTest {

	/** a compiler message chosen while an earlier one is selected marks its own line */
	@Test
	public void theSelectedCompilerMessageMarksItsLine() throws Exception {
		sShader s = new sShader();
		s.setShader(new SumoShader() {
			public String getFragmentCode() {
				return "a\nb\nc\nd\n";
			}

			public String getCompilerOutput() {
				return "compiling\n(2) : warning\n(4) : error";
			}
		});
		ShaderPanel p = new ShaderPanel(s, 0);
		SwingUtilities.invokeAndWait(() -> {
			p.refresh();
			p.txtCompilerOutput.setSelectedIndex(0);
			p.txtCompilerOutput.setSelectedIndex(2);
		});
		assertEquals(Arrays.asList(4), p.badlines);
	}
}
