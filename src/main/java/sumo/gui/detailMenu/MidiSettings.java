package sumo.gui.detailMenu;

import java.util.ArrayList;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;
import javax.swing.JOptionPane;

import sumo.app.main;
import sumo.gui.Icons;
import sumo.gui.detail.DetailButtonPressedListener;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.gui.detail.Elements.DetailLabel;
import sumo.input.midi.MidiController;
import sumo.logger.Logger;
import sumo.project.Project;

/**
 * Panel listing the MIDI inputs of the system. Pressing one makes it the project's MIDI
 * controller; the input in use is shown checked.
 */
public class MidiSettings extends DetailEmpty implements DetailIF
{
	/**
	 * The input chosen last, shared by all instances of this panel.
	 */
	static MidiDevice.Info current = null;
	
	ArrayList<DetailButton> buttons = new ArrayList<DetailButton>();
	
	@Override
	public void dispose()
	{	
	}
	
	public MidiSettings()
	{
		setTitle(this, "midi settings", true);
		setSize(275, 300);
		setLayout(null);
		
		Area area = new Area("midi inputs", this, Area.LAYOUT_ONE);
		
		for (final MidiDevice.Info info : MidiSystem.getMidiDeviceInfo())
		{
			MidiDevice device;
			try
			{
				device = MidiSystem.getMidiDevice(info);
			}
			catch (Exception e)
			{
				Logger.log(getClass(), e);
				continue;
			}
			// Inputs are devices that send messages (0 means no transmitter at all); the sequencer
			// sends too, but only what it plays itself.
			if (device.getMaxTransmitters() == 0 || device instanceof Sequencer) continue;
			
			final DetailButton b = new DetailButton(info.equals(current) ? Icons.ICON_BOX_CHECK : Icons.ICON_BOX, info.getName());
			area.addLine(b);
			buttons.add(b);
			
			final MidiDevice d = device;
			b.addDetailButtonPressedListener(new DetailButtonPressedListener()
			{public void pressed()
			{
				try
				{
					Project.getProject().setMidiController(new MidiController(d));
					current = info;
					for (DetailButton other : buttons) other.setIcon(Icons.ICON_BOX);
					b.setIcon(Icons.ICON_BOX_CHECK);
					Project.setStatus("midi input: "+info.getName());
				}
				catch (Exception e)
				{
					Logger.log(MidiSettings.class, e);
					JOptionPane.showMessageDialog(main.gui, "cannot open midi input "+info.getName()+": "+e.getMessage());
				}
			}});
		}
		
		if (buttons.size() == 0)
		{
			area.addLine(new DetailLabel("no midi input found"));
		}
		
		addArea(area);
	}
}
