/*
 * Keeps a fixed in-memory list of eight effect configurations, each with a title, a string id, a
 * shader part name and type 1. The list is built once in the constructor, and nothing here changes
 * it afterward. Callers either read the list directly or look one up by id.
 */
package sumo.effects;

import java.util.ArrayList;

public class EffectManager {

	private ArrayList<EffectConfig> effectConfigs = new ArrayList<EffectConfig>();
	
	public EffectManager(){
		EffectConfig efc = new EffectConfig();
		efc.setTitle("test checkerboard");
		efc.setId("2");
		efc.setShaderPart("test_checkerboard");
		efc.setType(1);
		effectConfigs.add(efc);
		efc = new EffectConfig();
		efc.setTitle("red");
		efc.setId("3");
		efc.setShaderPart("red");
		efc.setType(1);
		effectConfigs.add(efc);
		efc = new EffectConfig();
		efc.setTitle("noise");
		efc.setType(1);
		efc.setId("13");
		efc.setShaderPart("noise");
		effectConfigs.add(efc);
		efc = new EffectConfig();
		efc.setType(1);
		efc.setTitle("invert");
		efc.setId("4");
		efc.setShaderPart("invert");
		effectConfigs.add(efc);
		efc = new EffectConfig();
		efc.setType(1);
		efc.setTitle("testblur");
		efc.setId("5");
		efc.setShaderPart("test_blur");
		effectConfigs.add(efc);
		efc = new EffectConfig();
		efc.setType(1);
		efc.setTitle("blur");
		efc.setId("6");
		efc.setShaderPart("blur");
		effectConfigs.add(efc);
		efc = new EffectConfig();
		efc.setType(1);
		efc.setTitle("bloom");
		efc.setId("7");
		efc.setShaderPart("bloom");
		effectConfigs.add(efc);
		efc = new EffectConfig();
		efc.setType(1);
		efc.setTitle("contrast");
		efc.setId("8");
		efc.setShaderPart("contrast");
		effectConfigs.add(efc);
	}
	
	public ArrayList<EffectConfig> getEffectConfigs(){
		return effectConfigs;
	}
	
	/**
	 * Scans the list in insertion order and returns the first config whose id equals effectId, or
	 * null when none matches. A null effectId also gives null, because equals(null) is false.
	 */
	public EffectConfig getEffectConfigById( String effectId){
		for(EffectConfig efc:effectConfigs){
			if(efc.getId().equals( effectId)){
				return efc;
			}
		}
		return null;
	}
	
}
