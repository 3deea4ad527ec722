/*
 * Lets the user view and edit three project settings through buttons whose titles show the current
 * values: name, length in seconds and timing source. Each button's mouse-press handler changes the
 * setting on the global Project. It then rebuilds that button's title from the same helper used at
 * construction, so the label and the project stay in step. The timer button toggles between a
 * GUI-driven timer and an audio-driven one.
 */
package sumo.gui.detailMenu;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import sumo.app.main;
import sumo.gui.Icons;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.gui.dialogs.IntDialog;
import sumo.gui.dialogs.StringDialog;
import sumo.project.Project;
import sumo.resource.resourceIF;
import sumo.resource.types.AudioFile;
import sumo.timing.TimerAudioSys;
import sumo.timing.timerGUI;

public class ProjectDetail extends DetailEmpty implements DetailIF
{		
	DetailButton prjName;
	DetailButton prjLength;
	DetailButton prjTimer;
	
	@Override
	public void dispose()
	{	
	}
	
	private String getProjectButtonName()
	{
		return "name: "+Project.getProject().getProjectName();
	}
		
	
    public ProjectDetail()
	{
		setTitle(this, "project settings",true);
		setSize(275, 300);
		setLayout(null);
			
		prjName = new DetailButton(Icons.ICON_QUESTION,getProjectButtonName());
		prjLength = new DetailButton(Icons.ICON_QUESTION,getProjectLengthString());
		prjTimer = new DetailButton(Icons.ICON_QUESTION,getProjectTimerString());
		
		Area area = new Area("settings",this,Area.LAYOUT_ONE);
		area.addLine(prjName);
		area.addLine(prjLength);
		area.addLine(prjTimer);
		
		addArea(area);
		
		// Handlers react on mousePressed rather than mouseClicked, so the change happens as soon
		// as the button goes down.
		prjTimer.addMouseListener(new MouseListener() 
		{	
			@Override
			public void mouseReleased(MouseEvent e) {}
			
			@Override
			public void mousePressed(MouseEvent e) 
			{ 
				// toggle between GUI timer and audio-driven timer
				if (Project.getProject().getTimer() instanceof timerGUI)
				{
					ArrayList<resourceIF> mp3s = Project.getProject().getResourceManager().getResources(AudioFile.class);
					System.out.println("audiofiles:"+mp3s.size());
					
					// With no audio file loaded the timer stays a timerGUI and the press changes
					// nothing; with several, the first one returned by the resource manager drives
					// timing.
					if (mp3s.size()>0)
					{
						TimerAudioSys timer = new TimerAudioSys();
						timer.setAudioFile((AudioFile)mp3s.get(0));
						Project.getProject().setTimer(timer);
					}
				}
				else
				{
					Project.getProject().setTimer(new timerGUI());
				}
				
				// Runs on both branches, including when no switch happened.
				prjTimer.setTitle(getProjectTimerString()); 
			}			
			
			@Override
			public void mouseExited(MouseEvent e) {}
			
			@Override
			public void mouseEntered(MouseEvent e) {}
			
			@Override
			public void mouseClicked(MouseEvent e) {}
		});
		
		
		prjLength.addMouseListener(new MouseListener() 
		{	
			@Override
			public void mouseReleased(MouseEvent e) 
			{     		
	    }
			
		@Override
		public void mousePressed(MouseEvent e) 
		{ 			
			// IntDialog does all its asking in its constructor and yields -1 on cancel, which
			// leaves the length unchanged; a typed -1 is treated the same way.
			IntDialog id = new IntDialog(main.gui, "enter length in seconds", Project.getProject().getLength());
			
			
			if (id.getValue()!=-1)
			{
				Project.getProject().setLength(id.getValue());
			}
			prjLength.setTitle(getProjectLengthString());
		}
		
		@Override
			public void mouseExited(MouseEvent e) {}
			
			@Override
			public void mouseEntered(MouseEvent e) {}
			
			@Override
			public void mouseClicked(MouseEvent e) {}
		});
		
		
		prjName.addMouseListener(new MouseListener() 
		{	
			@Override
			public void mouseReleased(MouseEvent e) {}
			
			@Override
			public void mousePressed(MouseEvent e) 
			{ 					
				StringDialog id = new StringDialog(main.gui, "enter name", Project.getProject().getProjectName());
				
				
				// Only a non-null result is stored; the title is refreshed either way.
				if (id.getValue()!=null)
				{
					Project.getProject().setProjectName(id.getValue());
				}
				prjName.setTitle(getProjectButtonName());
			}
			
			@Override
			public void mouseExited(MouseEvent e) {}
			
			@Override
			public void mouseEntered(MouseEvent e) {}
			
			@Override
			public void mouseClicked(MouseEvent e) {}
		});
		
	}
	

	private String getProjectTimerString() 
	{
		// Also shows the audio system's name, whichever timer is active.
		return "timing: "+Project.getProject().getTimer ().getTitle()+" ("+Project.getProject().getAudioSystem().getName()+")";
	}
	
	
	private String getProjectLengthString() 
	{
		return "length: "+Project.getProject().getLength()+"s";
	}
}
