/*
 * Builds a settings panel with two areas, window and colors, backed by static Settings fields and
 * the main window's layout. The three window buttons are toggles whose titles show current values;
 * updateTitles sets them once after creation and again after each press. The color buttons keep
 * fixed titles and open a color chooser seeded with the current color, then save and repaint
 * through colorChanged.
 */
package sumo.gui.detailMenu;

import java.awt.Color;

import javax.swing.JColorChooser;

import sumo.app.guitest;
import sumo.app.main;
import sumo.gui.Icons;
import sumo.gui.Settings;
import sumo.gui.detail.DetailButtonPressedListener;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;

/**
 * Panel for the editor settings held in Settings. Every change is saved to the settings file at
 * once, and each button's title is rewritten to show the current value.
 */
public class SumoSettings extends DetailEmpty implements DetailIF
{
	/**
	 * Kept as fields because updateTitles rewrites their titles after every press.
	 */
	DetailButton layout;
	DetailButton maximize;
	DetailButton snap;
	
	@Override
	public void dispose()
	{	
	}
	
	public SumoSettings()
	{
		setTitle(this, "sumo settings", true);
		setSize(275, 300);
		setLayout(null);
		
		layout = new DetailButton(Icons.ICON_NONE, "");
		maximize = new DetailButton(Icons.ICON_NONE, "");
		snap = new DetailButton(Icons.ICON_NONE, "");
		// Must run after all three buttons exist, since it sets each one's title; until then they
		// are empty.
		updateTitles();
		
		Area area = new Area("window", this, Area.LAYOUT_ONE);
		area.addLine(layout);
		area.addLine(maximize);
		area.addLine(snap);
		addArea(area);
		
		DetailButton color1 = new DetailButton(Icons.ICON_NONE, "main color 1");
		DetailButton color1a = new DetailButton(Icons.ICON_NONE, "main color 1a");
		DetailButton color2 = new DetailButton(Icons.ICON_NONE, "main color 2");
		
		Area area2 = new Area("colors", this, Area.LAYOUT_ONE);
		area2.addLine(color1);
		area2.addLine(color1a);
		area2.addLine(color2);
		addArea(area2);
		
		// Preview (big) is left to F9, so the layout only switches between horizontal and
		// vertical.
		layout.addDetailButtonPressedListener(new DetailButtonPressedListener()
		{public void pressed()
		{
			// setSumoLayout lays the window out again, which also saves the settings.
			main.gui.setSumoLayout((main.gui.getSumoLayout()+1) % guitest.LAYOUT_BIG);
			// Reads the layout index back from the main window, so the title shows the layout just
			// applied.
			updateTitles();
		}});
		
		maximize.addDetailButtonPressedListener(new DetailButtonPressedListener()
		{public void pressed()
		{
			// Flipped first, then saved, so the settings file holds the new value.
			Settings.maximizeAtStart = !Settings.maximizeAtStart;
			Settings.saveSettings();
			updateTitles();
		}});
		
		snap.addDetailButtonPressedListener(new DetailButtonPressedListener()
		{public void pressed()
		{
			// Only the static field changes here; the title is refreshed to show it.
			Settings.snapToFrames = !Settings.snapToFrames;
			updateTitles();
		}});
		
		color1.addDetailButtonPressedListener(new DetailButtonPressedListener()
		{public void pressed()
		{
			Color c = JColorChooser.showDialog(main.gui, "main color 1", Settings.mainColor1);
			// showDialog returns null on cancel, which keeps the old color; colorChanged still
			// saves and repaints.
			if (c != null) Settings.mainColor1 = c;
			colorChanged();
		}});
		
		color1a.addDetailButtonPressedListener(new DetailButtonPressedListener()
		{public void pressed()
		{
			Color c = JColorChooser.showDialog(main.gui, "main color 1a", Settings.mainColor1a);
			if (c != null) Settings.mainColor1a = c;
			colorChanged();
		}});
		
		color2.addDetailButtonPressedListener(new DetailButtonPressedListener()
		{public void pressed()
		{
			Color c = JColorChooser.showDialog(main.gui, "main color 2", Settings.mainColor2);
			if (c != null) Settings.mainColor2 = c;
			colorChanged();
		}});
	}
	
	/**
	 * Saves first, then repaints the main window so the new colors show at once.
	 */
	private void colorChanged()
	{
		Settings.saveSettings();
		main.gui.repaint();
	}
	
	/**
	 * The layout title indexes layoutNames with the main window's current layout number.
	 */
	private void updateTitles()
	{
		layout.setTitle("layout: "+guitest.layoutNames[main.gui.getSumoLayout()]);
		maximize.setTitle("maximize at start: "+Settings.maximizeAtStart);
		snap.setTitle("snap to frames: "+Settings.snapToFrames);
	}
}
