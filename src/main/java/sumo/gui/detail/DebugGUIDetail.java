package sumo.gui.detail;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.Timer;

import sumo.gui.Icons;
import sumo.gui.debug.guiDebugData;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;

/**
 * Switches the GUI paint timings on and off and lists, once a second, how long each kind of panel
 * spent painting in the last second.
 */
public class DebugGUIDetail extends DetailEmpty implements DetailIF {

	DetailButton debug;
	JList list;
	Timer timer;
	
	@Override
	public void dispose() {
		timer.stop();
	}
	
	public DebugGUIDetail() {
		
		setTitle(this, "gui timings");
		setSize(270, 300);
		setLayout(null);
		
		debug = new DetailButton(Icons.ICON_NONE, "");
		updateDebugButton();
		
		Area area = new Area("debug", this, Area.LAYOUT_ONE);
		area.addLine(debug);
		addArea(area);
		
		list = new JList();
		JScrollPane js = new JScrollPane(list);
		js.setBounds(10, 100, 250, 180);
		add(js);
		
		debug.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				guiDebugData.debug = !guiDebugData.debug;
				updateDebugButton();
			}
		});
		
		timer = new Timer(1000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateList();
			}
		});
		timer.start();
		updateList();
	}
	
	void updateDebugButton() {
		debug.setTitle("gui timings: "+guiDebugData.debug);
	}
	
	/**
	 * One line per panel kind: milliseconds spent and paint calls within the last second.
	 */
	void updateList() {
		String[] lines = new String[guiDebugData.titles.length];
		for (int i=0; i<lines.length; i++) {
			lines[i] = guiDebugData.titles[i]+": "+String.format("%.2f", guiDebugData.lastNanos[i]/1000000f)+" ms, "+guiDebugData.lastCalls[i]+" paints";
		}
		list.setListData(lines);
	}
}
