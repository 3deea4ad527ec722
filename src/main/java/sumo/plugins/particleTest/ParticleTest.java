/*
 * Drives a particle-system node from a loaded v3d scene using keyframed controls. A new scene
 * resource lists its particle-system nodes as psystem's titles and picks the node at psystem's
 * index. New psystem keys re-pick that node, and new image keys re-apply the texture. Until a node
 * is chosen render does nothing; after that it pushes emission, speed, size, alpha and emitter-box
 * values into the node every frame.
 */
package sumo.plugins.particleTest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedResource;
import sumo.plugin.Plugin;
import sumo.resource.types.textureFile;
import sumo.resource.types.v3d;
import sumo.v3d.NodeIF;
import sumo.v3d.Scene;

import caldaTra.Tweener;
import caldaTra.events.TweenEvent;

public class ParticleTest extends Plugin {

	@Override
	public String getAuthor() {
		return "demo_author";
	}

	ArrayList<Float> levels = new ArrayList<Float>();
	public Tweener emit, speedVar, renderMode,rotate;
	public KeyframedResource image,scene;
	public Tweener alpha,fadeOut;
	public Tweener startx,starty,startz,endx,endy,endz,psize,speed;
	public Tweener psystem;

	@Override
	public float getVersion() {
		return 0.1f;
	}


	@Override
	public void init() {
		renderMode.setTitleValues(new String[]{"points","billboard"});
		rotate.setTitleValues(new String[]{"no","yes"});
		psystem.addTweenEventListener(new TweenEvent() {
			
			public void keysChanged() {
				// Selection needs a loaded scene, and an index past the end of the node list keeps
				// the previous choice.
				if(s==null)
					return;
				// node type 6: particle systems
				List<NodeIF> pss = s.rootnode.getChilds(NodeIF.NODETYPE_PARTICLESYSTEM);
				if(pss.size()>0)
					if(psystem.getIntValue()<pss.size())
						ps= (sumo.v3d.particleSystem.ParticleSystem) pss.get(psystem.getIntValue());
			}
			
			public void finished() {
				
			}
		});
		scene.setResource(new v3d());
		this.scene.addKeysChangedListener(new KeyFramesChangedListener() {
			
			public void keysChanged(KeyFramedIF keyframed) {
				s=((v3d)scene.getResource()).getScene();
				ParticleTest.this.initscene();
			}
		});
		this.image.setResource(new textureFile());
		this.image.addKeysChangedListener(new KeyFramesChangedListener() {
			
			public void keysChanged(KeyFramedIF keyframed) {
				if(image.getResource()!=null && ps!=null)
					ps.currenTexture=(textureFile) image.getResource();
			}
		});
	}
	Scene s;
	private void initscene() {
		List<NodeIF> pss = s.rootnode.getChilds(NodeIF.NODETYPE_PARTICLESYSTEM);
		if(pss.size()>0)
		{
			String[] titles=new String[pss.size()];
			for(int i=0;i<pss.size();i++)
			{
				// String concatenation turns a null name into the text null instead of storing
				// null.
				titles[i]=""+(pss.get(i).getName());
			}
			this.psystem.setTitleValues(titles);
			if(psystem.getIntValue()<pss.size())
				ps= (sumo.v3d.particleSystem.ParticleSystem) pss.get(psystem.getIntValue());
		}
		if(image.getResource()!=null && ps!=null)
			ps.currenTexture=(textureFile) image.getResource();
	}

	public void render() {
		if(ps==null)
			return;
		// The emit value is passed inverted, so emit 0.7 becomes 0.3.
		ps.setEmmitFrequency(1f-emit.getValue());
		ps.setSpeedVariance(speedVar.getValue());
		ps.setRenderMode(renderMode.getIntValue());
		ps.setFadeOut(fadeOut.getValue());
		ps.setAlpha(alpha.getValue());
		ps.setParticleSize(psize.getValue()*10);
		// Speed 0 becomes 0.01 and speed 1 becomes 15.01, so the value handed over is never zero
		// for inputs of zero or more.
		ps.setSpeed(speed.getValue()*15+0.01f);
		ps.setRotated(rotate.getIntValue());
		// Emitter box sizes are multiplied by 100, so a start value of 0.25 gives a side of 25.
		float areaSizeMul=100;
		ps.emiterStartSize.x=startx.getValue()*areaSizeMul;
		ps.emiterStartSize.y=starty.getValue()*areaSizeMul;
		ps.emiterStartSize.z=startz.getValue()*areaSizeMul;
		ps.emiterEndSize.x=endx.getValue()*areaSizeMul;
		ps.emiterEndSize.y=endy.getValue()*areaSizeMul;
		ps.emiterEndSize.z=endz.getValue()*areaSizeMul;
	}

	@Override
	public void saveXML(Element root) {
	}

	@Override
	public void loadXML(Element root) {
	}

	sumo.v3d.particleSystem.ParticleSystem ps=null;
	@Override
	public String getName() {
		return "particletest";
	}
}
