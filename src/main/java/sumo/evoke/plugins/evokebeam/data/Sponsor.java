/*
 * Plain holder for a sponsor slide: its background texture, a display duration that defaults to
 * 3000, and a pair of priority values.
 */
package sumo.evoke.plugins.evokebeam.data;

import sumo.resource.types.textureFile;

public class Sponsor
{	
	private textureFile backgroundTexture;
	private float prio =0;
	private float prioEnd = 0;
	private int duration = 3000;
	public Sponsor()
	{		
	}
	public int getDuration()
	{
		return duration;
	}
	public void setDuration(int duration)
	{
		this.duration = duration;
	}
	
	public textureFile getBackgroundTexture()
	{
		return backgroundTexture;
	}
	public void setBackgroundTexture(textureFile backgroundTexture)
	{
		this.backgroundTexture = backgroundTexture;
	}
	public float getPrio()
	{
		return prio;
	}
	public float getPrioEnd()
	{
		return prioEnd;
	}
	/**
	 * prio and prioEnd can only be changed together, through this call.
	 */
	public void setPrio(float prio, float prioend)
	{
		this.prio = prio;
		this.prioEnd = prioend;
	}

}
