/*
 * One particle whose position and opacity are keyframed curves over time, drawn either as a GL
 * point or as a camera-facing textured quad. Both draw methods evaluate the curves at the given
 * time and then mark the particle dead once that time passes endTime; the owning system reads the
 * dead flag to respawn it. The matrix and viewport buffers and the corner vectors are static, so
 * all particles share them and each billboard call overwrites them.
 */
package sumo.v3d.particleSystem;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import sumo.project.Project;
import sumo.v3d.math.Vec3f;
import sumo.v3d.math.Vec3fkeyframed;

import caldaTra.Tweener;
import caldaTra.easing.Cubic;

public class Particle {
  Vec3fkeyframed pos = new Vec3fkeyframed();

  public float endTime = 0;
  public float size = 1;

  boolean dead = false;
  float rotRandom = 0f;

  Tweener alpha;
  public int rotated = 1;
  public Particle() {
    // Keyframing on each axis lets the owner give pos keys at different times to form a path.
    pos.x.setKeyframingEnabled(true);
    pos.y.setKeyframingEnabled(true);
    pos.z.setKeyframingEnabled(true);
    alpha = new Tweener(new Cubic());
    alpha.setName("alpha");
    alpha.setKeyframed(true);
    alpha.clear(1);
    alpha.setTimer(Project.getProject().getTimer());
    // Random angle in [0, 360), fixed for the particle's life, used only by the rotated billboard.
    rotRandom=(float)Math.random()*360;
  }

  /**
   * render a particle
   *
   */
  public void render(float time) {
    GL11.glColor4f(1.f, 1.f, 1.f, 1.f);
    // Point size grows with size: 11 pixels at size 1.
    GL11.glPointSize(11f * size);
    GL11.glBegin(GL11.GL_POINTS);
    pos.glVertex(time);
    GL11.glEnd();
    checkDead(time);
  }

  /**
   * Both render and drawBillBoard call this, so a particle past its end time is respawned in either
   * mode.
   */
  private void checkDead(float time) {
    if (endTime < time) {
      dead = true;
    }
  }
  static FloatBuffer modelView = BufferUtils.createFloatBuffer(16);
  static FloatBuffer projView = BufferUtils.createFloatBuffer(16);
  static IntBuffer viewport = BufferUtils.createIntBuffer(16);
  static Vec3f Up, Right;
  static Vec3f BPos=new Vec3f(0,0,0);
  /**
   * draw the particle as a billboarded texture, facing the camera
   *
   * @param time
   */
  void drawBillBoard(float time, float textureWidth) {
    GL11.glPushMatrix();
    pos.glTranslate(time);
    GL11.glColor4f(1.f, 1.f, 1.f, alpha.getValue(time));
    float resize = size;

    // get the current modelview matrix
    GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, modelView);
    // get the current projection matrix
    GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, projView);
    // get current viewpoert
    GL11.glGetInteger(GL11.GL_VIEWPORT, viewport);
    // calculate our vectors
    Right = new Vec3f(modelView.get(0),
        modelView.get(4),
        modelView.get(8));
    // Elements 0,4,8 and 1,5,9 of the column-major modelview are its first two rows, the camera's
    // right and up axes, so a quad built from them faces the viewer.
    Up = new Vec3f(modelView.get(1),
        modelView.get(5),
        modelView.get(9));
    GL11.glPushMatrix();
    float rollx = 0;
    float rolly = 0;
    float rollz = 0;
    if (rotated == 1) {
      rollx = (float) (Math.sin(-rotRandom));
      rolly = 0;
      rollz = (float) (Math.cos(-rotRandom));
    }

    // Corners sit at ±Right ±Up, so scaling both by size makes the quad 2 × size across.
    Right.x *= (resize);
    Right.y *= (resize);
    Right.z *= (resize);
    Up.x *= (resize + rollx);
    Up.y *= (resize);
    Up.z *= (resize + rollz);
    if (rotated == 1) {
      GL11.glRotatef(rotRandom * (float) (Math.acos(-Up.y)) * 0.7111111f, 1, 0, 0);
    }

    GL11.glBegin(GL11.GL_QUADS);
    float texW = textureWidth;
    GL11.glTexCoord2f(0, 0);
    GL11.glVertex3f(BPos.x + Right.x + Up.x, BPos.y + Right.y + Up.y, BPos.z + Right.z + Up.z);
    GL11.glTexCoord2f(texW, 0);
    GL11.glVertex3f(BPos.x - Right.x + Up.x, BPos.y - Right.y + Up.y, BPos.z - Right.z + Up.z);
    GL11.glTexCoord2f(texW, texW);
    GL11.glVertex3f(BPos.x - Right.x - Up.x, BPos.y - Right.y - Up.y, BPos.z - Right.z - Up.z);
    GL11.glTexCoord2f(0, texW);
    GL11.glVertex3f(BPos.x + Right.x - Up.x, BPos.y + Right.y - Up.y, BPos.z + Right.z - Up.z);
    GL11.glEnd();
    GL11.glPopMatrix();
    // Two pops undo the rotation push and the translation push.
    GL11.glPopMatrix();

    

    checkDead(time);
  }

}
