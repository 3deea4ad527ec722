/*
 * Area is a collapsible titled panel: addLine queues DetailButton or DetailLabel rows, and the
 * next paint or CalcHeight runs reOrder, which places them in one or two columns under a 19-pixel
 * title bar and resizes the panel. Clicking the title bar toggles minimized, shrinks or restores
 * the panel, then asks the parent to reposition.
 */
package sumo.gui.detail.Elements;

import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

import sumo.gui.Settings;
import sumo.gui.detail.DetailIF;

public class Area extends JPanel {

	ArrayList<JComponent> content = new ArrayList<JComponent>();
	private String title = "no title";
	/**
	 * Set by addLine and not cleared here, so every paint after the first addition lays the
	 * children out again.
	 */
	private boolean needsReOrder = false;
	public static int LAYOUT_ONE = 0;
	public static int LAYOUT_TWO = 1;
	public static int LAYOUT_FREE = 2;
	int layout = 0;
	final static int TITLEHEIGHT = 19;
	boolean mouseOverTitle = false;
	boolean minimized = false;
	/**
	 * Open height from reOrder or setAreaHeight; the bounds use it only while not minimized.
	 */
	private int areaHeight = TITLEHEIGHT;
	
	DetailIF parent;
	
	public Area(String title, DetailIF _parent, int layout) {
		
		parent = _parent;
		this.layout = layout;
		this.title = title;
		addMouseMotionListener(new MouseMotionListener() {
			
			public void mouseMoved(MouseEvent e) {
				
				if(e.getY() < TITLEHEIGHT) {
					
					mouseOverTitle = true;
					
				} else {
					
					mouseOverTitle = false;
					
				}
				
				repaint();
			}
			
			public void mouseDragged(MouseEvent e) {
				
			}
		});
		
		addMouseListener(new MouseListener() {
			
			public void mouseReleased(MouseEvent e) {
				
			}
			
			public void mousePressed(MouseEvent e) {
				
			}
			
			public void mouseExited(MouseEvent e) {
				
				Area.this.mouseOverTitle = false;
				repaint();
				
			}
			
			public void mouseEntered(MouseEvent e) {
				
			}
			
			public void mouseClicked(MouseEvent e) {
				
				// clicking the title bar toggles the area between minimized and open
				if(e.getY() < TITLEHEIGHT) {
					
					minimized = !minimized;
					reOrder();
					repaint();
					parent.reposition();
				}
				
			}
		});
		
	}

	
	public void paint(Graphics g) {
		
		if(needsReOrder) {
			reOrder();
		}
		
		g.setColor(Settings.SUMO2_DETAILBG);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		if(mouseOverTitle) {
			
			g.setColor(Settings.SUMO2_BRIGHTER);
			g.fillRect(0, 0, getWidth(), TITLEHEIGHT);
			
		}
		
		g.setFont(Settings.fontBold);
		g.setColor(Settings.SUMO2_BG);
		g.drawLine(0, 0, getWidth(), 0);
		g.drawLine(0, TITLEHEIGHT, getWidth(), TITLEHEIGHT);
		
		if(mouseOverTitle) {
			
			g.setColor(Settings.SUMO2_DARKER);
			
		} else {
			
			g.setColor(Settings.SUMO2_DARK);
			
		}
		
		if(minimized) {
			
			Polygon polyClosed = new Polygon();

			polyClosed.addPoint(8, 5);
			polyClosed.addPoint(13, 9);
			polyClosed.addPoint(8, 13);
			
			g.fillPolygon(polyClosed);
			
		} else {
			
			Polygon polyOpened = new Polygon();
			
			polyOpened.addPoint(6, 9);
			polyOpened.addPoint(14, 9);
			polyOpened.addPoint(10, 13);
			
			g.fillPolygon(polyOpened);
			
		}
		
		g.setColor(Settings.SUMO2_DARKER);
		g.drawString(title, 20, 14);
		
		paintComponents(g);
	}
	
	private void reOrder() {
		
		// LAYOUT_FREE returns at once, leaving children and bounds as callers set them.
		if(layout == Area.LAYOUT_FREE) return;
		removeAll();
		
		// Rows start 7 pixels below the title line, and row heights come from each row's
		// overridden getHeight: 18 for buttons, 16 for labels.
		int posy = TITLEHEIGHT + 7;

		if(layout == Area.LAYOUT_ONE) {

			for(JComponent p : content) {
				
				// At width 300 two buttons sit at x 12, width 280, y 26 and 49, leaving posy 72
				// and areaHeight 85.
				p.setBounds(12, posy, getWidth() - 20, p.getHeight());
				posy += p.getHeight() + 5;
				add(p);
				
			}
			
		} else if(layout == Area.LAYOUT_TWO) {
			
			boolean cycle = false;
			
			for(JComponent p : content) {
				
				int xx = 10;
				
				if(cycle) {
					
					// Items alternate left and right: at width 300 the left one starts at 10 and
					// the right at 150, each 130 wide, and posy advances only after a right item.
					xx = (getWidth() / 2);
					
				}
				
				p.setBounds(xx, posy, (getWidth() / 2) -20, p.getHeight());
				
				add(p);
				
				if(cycle) posy += p.getHeight() + 5;
				cycle = !cycle;
			}
			// With an odd count the last item sits alone on the left, so its height is added here;
			// three labels end at posy 68.
			if(content.size() % 2 != 0)posy += content.get(content.size()-1).getHeight() + 5;
		}
		
		if(layout != Area.LAYOUT_FREE) {
			
			areaHeight = posy + 13;

			if(minimized) {
				
				setBounds(getBounds().x, getBounds().y, getWidth(), TITLEHEIGHT);
				
			} else {
				
				setBounds(getBounds().x, getBounds().y, getWidth(), areaHeight);
				
			}
			
		}
	}
	
	public void addLine(DetailButton b) {

		needsReOrder = true;
		content.add(b);
		
	}
	
	public void addLine(DetailLabel b) {
		
		needsReOrder = true;
		content.add(b);
		
	}
	
	int myHeight = -1;
	
	public int CalcHeight() {
		
		// -1 means no fixed height; after setAreaHeight the fixed value is applied and reOrder is
		// skipped.
		if(myHeight != -1) {
			
			setBounds(getBounds().x, getBounds().y, getBounds().width, myHeight);
			return myHeight;
			
		} else {
			
			reOrder();
			return getBounds().height;
			
		}
		
	}
	
	public void setAreaHeight(int i) {

		myHeight = i;
		// The bounds take the fixed height even while minimized, but areaHeight keeps its old
		// value then.
		if(!minimized) areaHeight = myHeight;
		setBounds(getBounds().x, getBounds().y, getBounds().width, myHeight);
	}
	
}
