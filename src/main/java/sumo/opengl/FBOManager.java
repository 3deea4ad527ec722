/*
 * Keeps a stack of bound framebuffers so nested render targets can be entered and left. On exit it
 * rebinds the previous framebuffer, or the default one, and resets the viewport to match.
 */
package sumo.opengl;

import java.util.ArrayList;

import org.lwjgl.opengl.GL11;

import sumo.project.Project;

public class FBOManager {
	static ArrayList<FBO> stack = new ArrayList<FBO>();
	
	public static FBO getCurrentFBO() {
		if (stack.size() > 0) {
			return stack.get(stack.size() - 1);
		}
		return null;
	}

	public static void bind(FBO fbo) {
		if (fbo == null) {
			System.out.println("fbo is null");
			return;
		}
		// Binding the FBO that is already on top pushes nothing, so a single unbind then leaves
		// it.
		if (getCurrentFBO() != fbo) {
			stack.add(fbo);
			fbo.bind();
		}
	}

	public static boolean isFBOBound() {
		return !(stack.size() == 0);
	}

	public static void unbind() {
		if (stack.size() > 0) {
			stack.remove(stack.size() - 1);
			if (stack.size() != 0) {
				FBO fbo = stack.get(stack.size() - 1);
				fbo.bind();
			} else
				FBO.unbindAll();
		}
		
		glViewport();
	}

	public static void glViewport() {		
		if (isFBOBound()) {
			GL11.glViewport(0,0,getCurrentFBO().getWidth(),getCurrentFBO().getHeight());
		} else {
			// With nothing bound, the viewport falls back to the size in the project's current
			// OpenGL settings.
			GL11.glViewport(0,0,Project.getProject().getOpenGLSsettings().getWidth(),Project.getProject().getOpenGLSsettings().getHeight());
		}
	}
}
