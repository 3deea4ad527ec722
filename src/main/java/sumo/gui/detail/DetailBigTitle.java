/*
 * Title strip for a detail panel that paints its own background, an optional icon and the text,
 * then its child components. The two-argument constructor adds a small button that, while the
 * parent is not windowed, opens the parent in a DetailWindow and marks it windowed. setMainMenu
 * reuses that button as a back arrow that swaps the project's detail menu to a DefaultDetail. The
 * one-argument constructor creates no button, so setMainMenu needs the other constructor.
 */
package sumo.gui.detail;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import sumo.gui.Button;
import sumo.gui.Icons;
import sumo.gui.Settings;
import sumo.gui.detailMenu.DefaultDetail;
import sumo.project.Project;

public class DetailBigTitle extends DetailEmpty {

	MouseListener ml;
	
	/**
	 * -1 means no icon, and paint then starts the text further left.
	 */
	private int icon=-1;	
	private String title = "no title";
	private Button b;
	DetailIF parent=null;
	
	public DetailBigTitle(String title) {
		setTitle(title);
		
	}
	
	public DetailBigTitle(DetailIF parent,String title) {
		
		setLayout(null);		
		setTitle(title);
		
		b = new Button(Icons.ICON_TOWINDOW,"windowed");
		b.setBounds(245, 7, 16, 16);		
		b.setVisible(false);
		add(b);
		
		this.parent=parent;
		
		// parent must be non-null here; a windowed parent gets no listener, and the button stays
		// hidden.
		if (parent.isWindowed()==false) {
			ml = new MouseListener() {
				@Override
				public void mouseClicked(MouseEvent e) {}
				@Override
				public void mouseEntered(MouseEvent e) {}
				@Override
				public void mouseExited(MouseEvent e) {}
				@Override
				public void mousePressed(MouseEvent e) {
					new DetailWindow(DetailBigTitle.this.parent);
					// For DetailEmpty-based parents, this also removes this button, so it cannot
					// open a second window.
					DetailBigTitle.this.parent.setIsWindowed(true);					
				}
				@Override
				public void mouseReleased(MouseEvent e) {}
			};
			b.addMouseListener(ml);
			b.setVisible(true);
		}
		
		
	}	
		
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		repaint();
	}

	@Override
	public void paint(Graphics g) {
				
		Graphics2D gd = (Graphics2D)g;
		gd.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		gd.setFont(Settings.verybigfont);
		gd.setColor(Settings.SUMO2_DETAILBG);
		gd.fillRect(0, 0, getWidth(), getHeight());
		gd.setColor(Settings.SUMO2_DARKER);
		// An icon is drawn at x 5, so the text moves from x 20 to x 30.
		if (icon!=-1) {
			Icons.drawIcon(gd, icon, 5,7);
			gd.drawString(title, 30, 20);
		}
		else gd.drawString(title, 20, 20);
		
		
		// paint does not call super.paint, so the children, such as the button, are drawn here
		// over the filled background.
		paintComponents(gd);		
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void removeButton() {
		remove(b);		
	}

	public void setMainMenu() {
		
		b.setVisible(true);
		b.setIcon(Icons.ICON_ARROW_LEFT);
		b.repaint();
		// Drops the window-opening listener; ml is null if the parent was already windowed, and
		// AWT ignores a null listener.
		b.removeMouseListener(ml);
		
		ml = new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {}
			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {
				Project.getProject().setDetailMenuPanel(new DefaultDetail());					
			}
			@Override
			public void mouseReleased(MouseEvent e) {}
		};
		
		b.addMouseListener(ml);
		
	}
	
	
}
