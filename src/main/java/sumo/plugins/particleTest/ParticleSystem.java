/*
 * Manages a fixed pool of 500 particles. Each particle travels from a random point in a start box
 * to a random point in an end box scaled by a random speed, over a random share of lifetime, while
 * its alpha fades to zero. render draws live particles as points, or as blended billboards when a
 * texture is set. It then respawns at most one dead particle per call, and only while the dead
 * share exceeds emitFreq.
 */
package sumo.plugins.particleTest;

import static org.lwjgl.opengl.GL11.*;

import sumo.resource.types.textureFile;
import sumo.v3d.math.Vec3f;

import caldaTra.easing.EasingIF;

public class ParticleSystem{
	Particle particles[]=new Particle[500];
	public final static int RENDERMODE_POINTS=0;
	public final static int RENDERMODE_TEXTUREBILLBOARD=1;
	private int rendermode=RENDERMODE_POINTS;
	Vec3f emiterStartSize=new Vec3f(0.1f,0.1f,0.1f);
	Vec3f emiterEndSize=new Vec3f(4,4,4);
	Vec3f emiterEndPos=new Vec3f(4,1,1);
	Vec3f emiterStartPos=new Vec3f(0,0,0);
	float sizeMin=0.4f,sizeMax=1.0f;
	float lifetime=10f;
	float speedVariance=0.8f;
	private float emitFreq;
	protected textureFile currenTexture=null;
	private float fadeOut=0.8f;
	private float alpha;

	public ParticleSystem(){
		initParticles();
	}
	private void initParticles() {
		for(int i=0;i<particles.length;i++)
		{
			particles[i]=new Particle();
			initParticle(i,0f);
		}
		
	}
	private void initParticle(int i,float startTime) {
		particles[i].dead=false;
		particles[i].pos.clear();
		// Each start coordinate is the box centre plus a uniform offset in [-size/2, size/2); a
		// size of 0.1 puts x in [-0.05, 0.05).
		particles[i].pos.x.setValue(startTime,emiterStartPos.x+(float) Math.random()*emiterStartSize.x-emiterStartSize.x/2);
		particles[i].pos.y.setValue(startTime,emiterStartPos.y+(float) Math.random()*emiterStartSize.y-emiterStartSize.y/2);
		particles[i].pos.z.setValue(startTime,emiterStartPos.z+(float) Math.random()*emiterStartSize.z-emiterStartSize.z/2);
		float speed = (float) Math.random()*speedVariance+1;
		// The life fraction lies in [0, 0.8), so with lifetime 10 a particle lives just under 8
		// units at most. A draw of 0 makes endTime equal startTime, and the particle dies at the
		// next later time.
		float lifeTimeVariance=(float) Math.random()*0.8f;
		particles[i].pos.x.setValue(startTime+lifetime*lifeTimeVariance,speed*(emiterEndPos.x+(float) Math.random()*emiterEndSize.x-emiterEndSize.x/2));
		particles[i].pos.y.setValue(startTime+lifetime*lifeTimeVariance,speed*(emiterEndPos.y+(float) Math.random()*emiterEndSize.y-emiterEndSize.y/2));
		particles[i].pos.z.setValue(startTime+lifetime*lifeTimeVariance,speed*(emiterEndPos.z+(float) Math.random()*emiterEndSize.z-emiterEndSize.z/2));
		particles[i].endTime=startTime+lifetime*lifeTimeVariance;
		particles[i].size=(float) Math.random()*(sizeMax-sizeMin)+sizeMin;
		

		particles[i].alpha.clear(alpha);
		// Alpha holds until the fadeOut share of the life has passed, then eases to 0 at endTime.
		// For a life of 5 starting at 0 with fadeOut 0.8, it holds until 4 and reaches 0 at 5.
		particles[i].alpha.set(startTime+lifetime*lifeTimeVariance*fadeOut,alpha,EasingIF.IN_OUT);
		
		particles[i].alpha.set(startTime+lifetime*lifeTimeVariance,0,EasingIF.IN_OUT);
		
	}
	
	public void render(float time) {
		if (this.rendermode == RENDERMODE_POINTS) {
			for(int i=0;i<particles.length;i++)
			{
				if(!particles[i].dead)
				{
					particles[i].render(time);
				}	
			}
		} else if (this.rendermode == RENDERMODE_TEXTUREBILLBOARD
				 && currenTexture!= null) {
			textureFile.enable();
			currenTexture.bind();
			glColor4f(1, 1, 1, 1);

			glDisable(GL_LIGHTING);
			glDisable(GL_CULL_FACE);

			glEnable(GL_BLEND);
			glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
			// Depth writes stay off while the blended quads draw so they do not hide one another,
			// and are turned back on after the loop.
			glDepthMask(false);
			for (int i = 0; i < this.particles.length; i++) {
				if (!particles[i].dead) {
					particles[i].drawBillBoard(time, currenTexture.width);

				}
			}
			glDepthMask(true);
		}
	
		reInitParticle(time);
	}
	private void reInitParticle(float time) {
		// With 50 of 500 particles dead the ratio is 0.1, so emitFreq 0.05 respawns one particle
		// and emitFreq 0.2 respawns none.
		float deadRatio=(float)this.getNumDeadParticles()/(float)particles.length;
		if(this.emitFreq<deadRatio)
		{
			int ind = this.getDeadParticle();
			if (ind != -1) {
				this.initParticle(ind, time);
			}
		}
		
	}
	private int getDeadParticle() {
		for(int i=0;i<particles.length;i++)
		{
			if(this.particles[i].dead)
				return i;
		}
		return -1;
	}
	int getNumDeadParticles() {
		int count = 0;
		for (int i = 0; i < this.particles.length; i++) {
			if (this.particles[i].dead)
				count++;
		}
		return count;
	}
	public void setEmmitFrequency(float emit) {
		emitFreq=emit;
	}
	public void setSpeedVariance(float speedVar) {
		speedVariance=speedVar;
	}
	public void setRenderMode(int intValue) {
		this.rendermode=intValue;
	}
	public void setFadeOut(float value) {
		this.fadeOut=value;
	}
	public void setAlpha(float value) {
		this.alpha=value;
	}
}
