/*
 * On a key change, puts the keyframed resource's shader on the material carried as the keyframed
 * data, then records that material and shader as a pair in the plugin's lists, which
 * setDynamicMaterials reapplies each frame.
 */
package sumo.plugins.v3dplayer;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedResource;
import sumo.resource.types.sShader;
import sumo.v3d.material.Material;

class DynamicShaderListener implements KeyFramesChangedListener 
{
	final Main plugin;
	
    DynamicShaderListener(Main main) {
        plugin = main;
    }

    public void keysChanged(KeyFramedIF keyframed) 
    {
            Material m = (Material)keyframed.getData();
            m.sShader = (sShader)((KeyframedResource)keyframed).getResource();
            plugin.dynamicShaderMaterials.add(m);
            plugin.dynamicShaderShaders.add(m.sShader);
    }

}
