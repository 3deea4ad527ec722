/*
 * Detail panel that edits a shared list of KeyFloat keys. Its buttons shift the keys' times by
 * fixed steps, move or copy them to the project's current time, delete them, and set easing type
 * or direction for all keys at once. A list shows each key, and selecting one moves the project
 * time to it. Each edit ends with sp.repaintTimings(), and the move handlers also refresh the
 * title's key count. The direction and easing handlers read keys.get(0) as the reference key.
 */
package sumo.gui.detail;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import sumo.app.guitest;
import sumo.gui.Icons;
import sumo.gui.ScenePanel;
import sumo.gui.detail.Elements.Area;
import sumo.gui.detail.Elements.DetailButton;
import sumo.project.Project;

import caldaTra.KeyFloat;
import caldaTra.TweenerXML;
import caldaTra.easing.Cubic;
import caldaTra.easing.EasingIF;
import caldaTra.easing.Linear;
import caldaTra.easing.None;

public class KeyDetail extends DetailEmpty implements DetailIF {

	/**
	 * Held as given, not copied, so every handler edits the caller's KeyFloat objects.
	 */
	ArrayList<KeyFloat> keys;
	ScenePanel sp;
	
	DetailButton easing;
	DetailButton direction;
	
	DetailButton directionInOut;
	DetailButton easingLinear;
	DetailButton easingCubic;
	DetailButton easingNone;
	
	JList list; 	

	JLabel l;
	
	@Override
	public void dispose() {
		
	}		
	
	/**
	 * Three keys give "3 keys"; this text is used as the title.
	 */
	String getKeyInfo() {
		return keys.size()+" keys";
	}
	
	
	public KeyDetail(ArrayList<KeyFloat> _keys,ScenePanel s) {
		
		
		sp=s;
		
		keys=_keys;
		// The title is created before any area, so addArea stacks the areas below it.
		setTitle(this,getKeyInfo());
		
		setSize(270, 300);
		setLayout(null);
		
		// areaMoveKeys		
		Area areaMoveKeys = new Area("move keys",this,Area.LAYOUT_TWO);
		// The labels name the step; the handlers below apply 0.1 s, and a fixed 0.03 s per frame.
		DetailButton move_back = new DetailButton(Icons.ICON_TIME_REWIND,"0.1 seconds");
		DetailButton move_for = new DetailButton(Icons.ICON_TIME_FORWARD,"0.1 seconds");
		DetailButton move_backf = new DetailButton(Icons.ICON_TIME_REWIND,"1 frame");
		DetailButton move_forf = new DetailButton(Icons.ICON_TIME_FORWARD,"1 frame");
		
		DetailButton move2time = new DetailButton(Icons.ICON_TIME_PLAY,"move to time");
		
		areaMoveKeys.addLine(move_back);
		areaMoveKeys.addLine(move_for);
		areaMoveKeys.addLine(move_backf);
		areaMoveKeys.addLine(move_forf);
		areaMoveKeys.addLine(move2time);
		
		addArea(areaMoveKeys);
		
		// area: Interpolation
		Area areaInterpolation = new Area("interpolation",this,Area.LAYOUT_TWO);
		easing = new DetailButton(Icons.ICON_BOX,"easing: ");
		direction = new DetailButton(Icons.ICON_BOX,"direction:");
		
		easingLinear = new DetailButton(Icons.ICON_BOX,"all: linear easing");
		easingNone = new DetailButton(Icons.ICON_BOX,"all: NO easing");
		easingCubic = new DetailButton(Icons.ICON_BOX,"all: cubic easing");
		
		directionInOut = new DetailButton(Icons.ICON_BOX,"all: in&out");		

		areaInterpolation.addLine(easing);
		areaInterpolation.addLine(direction);
		
		areaInterpolation.addLine(easingLinear);
		areaInterpolation.addLine(easingNone);
		areaInterpolation.addLine(easingCubic);
		
		areaInterpolation.addLine(directionInOut);	
		
		addArea(areaInterpolation);
		
		// area: Misc
		Area areaMiscc = new Area("misc",this,Area.LAYOUT_TWO);
		DetailButton del = new DetailButton(Icons.ICON_BOX_X,"delete key");
		DetailButton settime = new DetailButton(Icons.ICON_BOX,"goto key");
		DetailButton copy2time = new DetailButton(Icons.ICON_BOX,"copy to time");
		areaMiscc.addLine(del);
		areaMiscc.addLine(settime);
		areaMiscc.addLine(copy2time);
		addArea(areaMiscc);
		
		// add key list
		addKeyList();
		
		// - direction ---
		
		direction.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				
				// If the first key's direction matches none of the four cases, newdir keeps 0 and
				// the title ends empty.
				String title = "";							
				int newdir=0;
				
				// cycles IN (0) -> OUT (1) -> IN & OUT (2) -> NONE (3) -> IN
				if (keys.get(0).getEasingDirection()==EasingIF.IN) { newdir=EasingIF.OUT; title="OUT"; }
				else if (keys.get(0).getEasingDirection()==EasingIF.OUT) { newdir=EasingIF.IN_OUT; title="IN & OUT"; }
				else if (keys.get(0).getEasingDirection()==EasingIF.IN_OUT) { newdir=EasingIF.NONE; title="NONE"; }
				else if (keys.get(0).getEasingDirection()==EasingIF.NONE) { newdir=EasingIF.IN; title="IN"; }
												
				// Every key gets the direction derived from the first key, so mixed directions
				// become uniform.
				for (KeyFloat key : keys) {
					key.setEasingDirection(newdir);
				}
				sp.repaintTimings();
	
				// If the first key was OUT, all keys become IN_OUT and the button reads
				// "direction: IN & OUT".
				direction.setTitle("direction: "+title);
			
			}
		});
		
		directionInOut.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				
				for (KeyFloat key : keys) {
					key.setEasingDirection(EasingIF.IN_OUT);					
				}
				sp.repaintTimings();
				
			}
		});	
		
		easingLinear.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				
				// One easing instance is shared by all keys.
				Linear l = new Linear();
				for (KeyFloat key : keys) {
					key.setEasing(l);
				}
				sp.repaintTimings();
				
			}
		});
		
		easingNone.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				
				None l = new None();
				for (KeyFloat key : keys) {
					key.setEasing(l);
				}
				sp.repaintTimings();				
			}
		});
		
		easingCubic.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				
				Cubic l = new Cubic();
				for (KeyFloat key : keys) {
					key.setEasing(l);
				}
				sp.repaintTimings();
				
			}
		});
		
			easing.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			
			@Override
			public void pressed() {
				
				EasingIF neweasing=null;
				
				// Finds the first key's easing class in TweenerXML.easings and takes the next
				// entry, wrapping from the last back to 0. With four entries, a match at 1 gives
				// index 2 and a match at 3 gives 0. Classes are compared, not instances, and
				// without a break a later match overrides an earlier one.
				for (int i=0;i<TweenerXML.easings.length;i++) {
					if (keys.get(0).getEasing().getClass().equals(TweenerXML.easings[i].getClass())) {
						if (i==TweenerXML.easings.length-1) {
							neweasing = TweenerXML.easings[0];
						}
						else {
							neweasing = TweenerXML.easings[i+1];
						}
					}
				}
				
				// Each key receives the same array element.
				for (KeyFloat key : keys) {					
					key.setEasing(neweasing);
				}
				sp.repaintTimings();

				easing.setTitle("easing: "+neweasing.getClass().getSimpleName());
				
				
				
			}
		});
		
		// Replaces the 270 by 300 size set above.
		setBounds(10,10,300,500);
		
		settime.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				// The right button opens the shortcut binding menu only.
				if (e.getButton() != MouseEvent.BUTTON1) return;
				// Moves the project timer to the first key's time.
				moveToTime();
			}
		});
		
		copy2time.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getButton() != MouseEvent.BUTTON1) return;
				
				
				// With no keys nothing is copied, but the repaint and title refresh still run.
				if (keys.size()>0) {
					ArrayList<KeyFloat> newkeys = new ArrayList<KeyFloat>();
					// Keys at 2.0 and 2.5 with a current time of 10 give copies at 10.0 and 10.5.
					float timediff = keys.get(0).getTime();
					
					for (KeyFloat k : keys) {
						// All copies are made before any time changes, so the original keys keep
						// their times.
						newkeys.add(k.getCopy());
					}
				
					// copies keep their offsets relative to the first key, starting at the current time
					for (KeyFloat k : newkeys) {						
						k.setTime( Project.getProject().getTime() + k.getTime()-timediff );
						// Each copy joins its source key's parent, which is re-sorted after every
						// insertion.
						k.getParent().add(k);
						k.getParent().sort();
					}			
				}
				
				
				getToolkit().getSystemClipboard();
				
				sp.repaintTimings();
				// The copies are not added to keys, so the count shown stays the same.
				title.setTitle(getKeyInfo());
				
			}
		});
		
		move2time.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getButton() != MouseEvent.BUTTON1) return;
				
				// All keys get the same current time, and each key's parent is re-sorted after the
				// change.
				for (KeyFloat key : keys) {	
					key.setTime(Project.getProject().getTime());
					key.getParent().sort();
				}
				sp.repaintTimings();
				title.setTitle(getKeyInfo());
				
			}
		});
		
		move_for.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getButton() != MouseEvent.BUTTON1) return;
				
				for (KeyFloat key : keys) {	
					// Fixed 0.1 s step.
					key.setTime(key.getTime()+0.1f);
				}
				sp.repaintTimings();
				title.setTitle(getKeyInfo());
				
			}
		});
		
		move_back.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getButton() != MouseEvent.BUTTON1) return;
				
				for (KeyFloat key : keys) {	
					key.setTime(key.getTime()-0.1f);
				}
				sp.repaintTimings();
				title.setTitle(getKeyInfo());
				
			}
		});
		
		move_forf.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getButton() != MouseEvent.BUTTON1) return;
				
				for (KeyFloat key : keys) {	
					// One frame is a fixed 0.03 s here, not the project frame length that
					// moveKeysFrames uses, so 1.00 becomes 1.03.
					key.setTime(key.getTime()+0.03f);
				}
				sp.repaintTimings();
				title.setTitle(getKeyInfo());
				
			}
		});
		move_backf.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getButton() != MouseEvent.BUTTON1) return;
				
				for (KeyFloat key : keys) {	
					key.setTime(key.getTime()-0.03f);
				}
				sp.repaintTimings();
				title.setTitle(getKeyInfo());
				
			}
		});
		
		del.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getButton() != MouseEvent.BUTTON1) return;
				System.out.println("delete keys...");
				for (KeyFloat key : keys) {	
					// Deletion goes through the parent by the key's time; the entries stay in
					// keys, and the title count is not refreshed.
					key.getParent().deleteKeyAt(key.getTime());
				}
				sp.repaintTimings();
				
			}
		});
		
						
	}
	
	private void addKeyList() {
		
		// Free-layout area with a null layout, so the list, label and button below are placed
		// absolutely.
		Area area = new Area("keylist",this,Area.LAYOUT_FREE);
		area.setLayout(null);
		
		
		area.setAreaHeight(250);
		
		ArrayList<String> keyStrings = new ArrayList<String>();
		// Each entry reads "time: key" and is built once, so later edits to the keys do not show
		// in the list.
		for (KeyFloat key : keys) keyStrings.add(key.getTime()+": "+key);
		
		list = new JList(keyStrings.toArray());
		list.setVisibleRowCount(10);
		
		JScrollPane js = new JScrollPane(list);
		js.setBounds(15, 25, 130, 200);
		
		l = new JLabel("...");
		l.setBounds(160,25,120,30);
		area.add(l);
		
		list.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {		
				
				// Skips -1 (no selection) and any index past the end of keys.
				if (list.getSelectedIndex()>=0 && list.getSelectedIndex()<keys.size()) {
					// Sets the project time directly and repaints through guitest.scenePanel
					// rather than sp.
					Project.getProject().setTime( keys.get(list.getSelectedIndex()).getTime() );
					guitest.scenePanel.repaintTimings();
					l.setText("value:"+keys.get(list.getSelectedIndex())); 
                }
			}
		});
		
		area.add(js);
		
		DetailButton deleteKey = new DetailButton(-1,"delete");
		deleteKey.setBounds(160, 60, 70, 17);
		area.add(deleteKey);		
		
		deleteKey.addDetailButtonPressedListener(new DetailButtonPressedListener() {
			@Override
			public void pressed() {
				
				
			}
		});	
		
		
		
		// Added last, so the list sits below the misc area.
		addArea(area);
	}
	
	/**
	 * The current scene must be a ScenePanel for the casts below.
	 */
	public void moveToTime() {
		if (keys.size()>0) {
			// Sets the time on the project's timer, whereas the list selection calls setTime on
			// the project; with no keys, only the repaint runs.
			Project.getProject().getTimer().setTime(keys.get(0).getTime());			
		}
		
		((ScenePanel)Project.getProject().getCurrentScene()).repaintTimings();
		((ScenePanel)Project.getProject().getCurrentScene()).repaintValueControllers();
	}
	
	
	public void moveKeysFrames(int i) {
		if (keys.size()>0) {
			for (KeyFloat key : keys) {
				// Shifts by i frames: with a frame length of 0.04, i = -2 moves 1.00 to 0.92.
				key.setTime(key.getTime()+(i)*Project.getProject().getFrameLength());
			}			
		}
		((ScenePanel)Project.getProject().getCurrentScene()).repaintTimings();
		((ScenePanel)Project.getProject().getCurrentScene()).repaintValueControllers();
	}
	
	
}
