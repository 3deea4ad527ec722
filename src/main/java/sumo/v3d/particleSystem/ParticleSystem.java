/*
 * A scene node that keeps a pool of particles travelling from a start box to an end box and draws
 * them as points or textured billboards. initParticle gives each particle random start and end
 * positions, a random lifetime and a fade-in/fade-out alpha curve; the first batch is then
 * staggered along its paths so they do not all start together. render evaluates particles at the
 * node's own timer, not at the time it is passed, and after drawing respawns one dead particle per
 * call at the current time. The setters change values used by later respawns, and
 * setEmmitFrequency rebuilds the whole pool when the count changes.
 */
package sumo.v3d.particleSystem;

import org.lwjgl.opengl.GL11;

import sumo.resource.types.textureFile;
import caldaTra.timer.freeTimer;
import sumo.v3d.Node;
import sumo.v3d.NodeIF;
import sumo.v3d.math.Vec3f;

public class ParticleSystem extends Node implements NodeIF {

  /**
   * the default amount of particles
   */
  Particle[] particles = new Particle[500];
  /**
   * Source of the time used by render and for respawn start times.
   */
  freeTimer timer = new freeTimer();
  /**
   * quick point rendering
   */
  public static final int RENDERMODE_POINTS = 0;
  /**
   * billboarded rendering, using a texture and an alphea channel.
   */
  public static final int RENDERMODE_TEXTUREBILLBOARD = 1;
  /**
   * the size of each particle
   */
  float particleSize = 1;
  /**
   * the rendering mode in use
   */
  private int rendermode = RENDERMODE_POINTS;
  /**
   * the size of the emiter defines where particles are born
   */
  public Vec3f emiterStartSize = new Vec3f(.1f, .1f, .1f);
  /**
   * the size of a particle system defines how far particles reach over it's
   * lifetime
   */
  public Vec3f emiterEndSize = new Vec3f(4f, 4f, 4f);
  /**
   * where should the particles end up?
   */
  public Vec3f emiterEndPos = new Vec3f(4f, 1, 1);
  /**
   * where should the particles be born?
   */
  public Vec3f emiterStartPos = new Vec3f(0, 0, 0);
  /**
   * the lifetime of each particle.
   */
  float lifetime = 10;
  
  /**
   * the variance of each (randomly selected) value
   */
  float speedVariance=.8f;

  /**
   * the frequency of emitting particles
   */
  private float emitFreq;
  
  public textureFile currenTexture = null;
  /**
   * the fade out rate
   */
  private float fadeOut = 0.8f;
  /**
   * the alpha (opacity) of particles
   */
  private float alpha;
  /**
   * the speed of the particle system
   */
  private float speed=10;
  /**
   * rotating thingys?
   */
  private int rotated=0;

  /**
   * Tracks the pool size so setEmmitFrequency rebuilds only when it changes.
   */
  private int numParticles=500;

  /**
   * create a new particle system
   *
   */
  public ParticleSystem() {
    initParticles();
    type = NODETYPE_PARTICLESYSTEM;
    setOrder(990);
  }

  /**
   * initialize the particles
   */
  private void initParticles() {
    for (int i = 0; i < particles.length; i++) {

      particles[i] = new Particle();
      // Spawning at time 0 gives each axis keys at 0 and at its end time; the lines below read key
      // 1 as the end.
      initParticle(i, 0);
      float f = (float) Math.random();
      float endvaluex = particles[i].pos.x.getValue(particles[i].pos.x.getKeys()[1].getTime());
      float endvaluey = particles[i].pos.y.getValue(particles[i].pos.y.getKeys()[1].getTime());
      float endvaluez = particles[i].pos.z.getValue(particles[i].pos.z.getKeys()[1].getTime());
      float endtime = particles[i].pos.x.getKeys()[1].getTime();

      // f in [0,1) shortens the path: the particle starts at f × its end value and reaches it at f
      // × the end time, e.g. end 4 at time 40 with f = 0.25 becomes 1 at time 0 rising to 4 at
      // time 10; endTime is left as set, so it then rests there until dying.
      particles[i].pos.x.clear();
      particles[i].pos.x.setValue(0, endvaluex * f);
      particles[i].pos.x.setValue(endtime * f, endvaluex);
      particles[i].pos.y.clear();
      particles[i].pos.y.setValue(0, endvaluey * f);
      particles[i].pos.y.setValue(endtime * f, endvaluey);
      particles[i].pos.z.clear();
      particles[i].pos.z.setValue(0, endvaluez * f);
      particles[i].pos.z.setValue(endtime * f, endvaluez);

    }
  }

  /**
   * re-initialize a particle
   *
   * @param i
   * @param startTime
   */
  private void initParticle(int i, float startTime) {
    particles[i].dead = false;
    particles[i].pos.clear();
    // Start position is uniform within the start box centred on emiterStartPos: with size 0.1 each
    // axis lands in [-0.05, 0.05) around it.
    particles[i].pos.x.setValue(startTime, emiterStartPos.x + (float) Math.random() * emiterStartSize.x - emiterStartSize.x / 2f);
    particles[i].pos.y.setValue(startTime, emiterStartPos.y + (float) Math.random() * emiterStartSize.y - emiterStartSize.y / 2f);
    particles[i].pos.z.setValue(startTime, emiterStartPos.z + (float) Math.random() * emiterStartSize.z - emiterStartSize.z / 2f);
    
    float speedy=(float)Math.random()*speedVariance;
    // Lifetime factor in [0, 0.8), shared by the end keys, endTime and the alpha keys; e.g.
    // lifetime 10 × speed 10 × 0.5 gives 50 time units.
    float lifeTimeVariance=0.8f*(float)Math.random();
    
    // End position is emiterEndPos plus an offset within the end box, scaled by speedy in [0,
    // speedVariance), so a low variance pulls ends toward its centre.
    particles[i].pos.x.setValue(startTime + lifetime*speed*lifeTimeVariance, emiterEndPos.x + speedy*((float) Math.random() * emiterEndSize.x - emiterEndSize.x / 2f));
    particles[i].pos.y.setValue(startTime + lifetime*speed*lifeTimeVariance, emiterEndPos.y + speedy*((float) Math.random() * emiterEndSize.y - emiterEndSize.y / 2f));
    particles[i].pos.z.setValue(startTime + lifetime*speed*lifeTimeVariance, emiterEndPos.z + speedy*((float) Math.random() * emiterEndSize.z - emiterEndSize.z / 2f));
    particles[i].endTime = startTime+lifetime*speed*lifeTimeVariance;
    // Size lies in [0.7, 1.7) × particleSize.
    particles[i].size = particleSize * (float) Math.random() + particleSize * 0.7f;
    particles[i].alpha.clear(alpha);
    // Alpha ramps 0 → alpha over the first time unit, holds until fadeOut of the life, then falls
    // to 0 at the end: life 50 and fadeOut 0.8 give keys at +0, +1, +40, +50. The alpha field is 0
    // until setAlpha is called.
    particles[i].alpha.set(startTime, 0, 2);
    particles[i].alpha.set(startTime + 1.0f, alpha, 2);
    particles[i].alpha.set(startTime + lifetime*speed*lifeTimeVariance * fadeOut, alpha, 2);
    particles[i].alpha.set(startTime + lifetime*speed*lifeTimeVariance, 0, 2);
  }

  @Override
  public void render(float time) {
    // -1 turns off both drawing and respawning.
    if (rendermode == -1) {
      return;
    }
    time = timer.getTime(); // get the ticker

    if (rendermode == RENDERMODE_POINTS) {
      for (int i = 0; i < particles.length; i++) {
        // Texture state is set again for every particle in point mode.
        textureFile.enable();
        if (currenTexture!=null) {
          GL11.glEnable(GL11.GL_TEXTURE_2D);
          GL11.glBindTexture(GL11.GL_TEXTURE_2D, currenTexture.getID());
        }

        if (particles[i].dead == false) {
          particles[i].render(time);
        }

      }
    } else if (rendermode == RENDERMODE_TEXTUREBILLBOARD) {
      // Billboard mode draws nothing without a texture, but respawning below still runs.
      if (currenTexture!=null) {
        textureFile.enable();
        currenTexture.bind();
        
        GL11.glColor4f(1.f, 1.f, 1.f, 1.f);

        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_CULL_FACE);

        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // Depth writes are off while the blended quads draw so they do not hide each other, and
        // switched back on after.
        GL11.glDepthMask(false);
        // render each particle
        for (int i = 0; i < particles.length; i++) {
          if (particles[i].dead == false) {
            particles[i].drawBillBoard(time, currenTexture.width);
          }
        }
        GL11.glDepthMask(true);
      }
    }
    reInitParticle(time);

  }

  private void reInitParticle(float time) {
    float deadRatio = ((float) getNumDeadParticles() / (float) particles.length);
    
    int ind = getDeadParticle();
    if (ind != -1) {
      initParticle(ind, time);
    }

  }
  /**
   * Returns the lowest dead index, or -1 when all are alive.
   */
  private int getDeadParticle() {
    for (int i = 0; i < particles.length; i++) {
      if (particles[i].dead == true) {
        return i;
      }
    }
    return -1;
  }

  int getNumDeadParticles() {
    int count = 0;
    for (int i = 0; i < particles.length; i++) {
      if (particles[i].dead == true) {
        count++;
      }
    }
    return count;
  }

  public void setEmmitFrequency(float emit) {
    emitFreq = 1f;
    // Pool size is (1 − emit) × 500 truncated, e.g. emit 0.2 → 400; emit 1 gives an empty pool,
    // and above 1 the negative size makes array creation throw NegativeArraySizeException.
    if ((int)((1f-emit) * 500f) != numParticles) {
      particles = new Particle[(int) ((1f-emit) * 500f)];
      this.numParticles=(int) ((1f-emit) * 500f);
      // New particles take the current settings, but their rotated value is Particle's default of
      // 1 until setRotated runs again.
      initParticles();
    }
  }

  /**
   * These setters only affect particles respawned later; live ones keep their keys.
   */
  public void setSpeedVariance(float speedVar) {
    this.speedVariance=speedVar;
  }

  public void setRenderMode(int intValue) {
    this.rendermode=intValue;
  }

  public void setFadeOut(float value) {
    fadeOut=value;
  }

  public void setAlpha(float value) {
    this.alpha=value;
  }

  public void setParticleSize(float f) {
    this.particleSize=f;
  }

  public void setSpeed(float f) {
    this.speed=f;
  }

  public void setRotated(int intValue) {
    this.rotated=intValue;
    // Unlike the other setters, this applies at once to every particle in the current pool.
    for (int i = 0; i < particles.length; i++) {
      particles[i].rotated = intValue;
    }
  }

}
