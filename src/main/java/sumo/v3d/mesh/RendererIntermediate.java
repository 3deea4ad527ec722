package sumo.v3d.mesh;

import org.lwjgl.opengl.GL11;

import sumo.v3d.material.Material;
import sumo.v3d.math.Vec3f;

/**
 * Immediate-mode renderer: draws the faces of each material with glBegin and glEnd on every call,
 * so animated vertices need no rebuild.
 */
public class RendererIntermediate implements RendererIF {

    @Override
    public void render(float time, Mesh m) {
        render(time, m, true);
    }

    /**
     * Same layout as the VBOs: normals per face corner, texture coordinates scaled to texels and
     * only when the material has a diffuse map.
     */
    @Override
    public void render(float time, Mesh m, boolean bindMaterials) {
        if (m.vertices == null) {
            return;
        }
        for (Material mat : m.materials) {
            boolean useTextCoords = mat.settings.mapDiffuse != null && m.textureCoords != null;
            if (bindMaterials) {
                mat.bind();
            }
            if (mat.settings.wireframe) {
                GL11.glBegin(GL11.GL_LINE_STRIP);
            } else {
                GL11.glBegin(GL11.GL_TRIANGLES);
            }
            for (int l = 0; l < m.faces.length; l++) {
                if (m.faces[l].m != mat.id) {
                    continue;
                }
                int[] corners = { m.faces[l].x, m.faces[l].y, m.faces[l].z };
                int[] texCorners = null;
                if (useTextCoords) {
                    texCorners = new int[] { m.textureFaces[l].x, m.textureFaces[l].y, m.textureFaces[l].z };
                }
                for (int c = 0; c < 3; c++) {
                    Vec3f n = m.normals[l * 3 + c];
                    GL11.glNormal3f(n.x, n.y, n.z);
                    if (useTextCoords) {
                        GL11.glTexCoord2f(m.textureCoords[texCorners[c]].x * mat.settings.mapDiffuse.texture.width,
                                m.textureCoords[texCorners[c]].y * mat.settings.mapDiffuse.texture.height);
                    }
                    m.vertices[corners[c]].glVertex();
                }
            }
            GL11.glEnd();
            if (bindMaterials) {
                mat.unbind();
            }
        }
    }
}
