package sumo.gui.detail.Elements;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import sumo.audio.FFT;

import caldaTra.Tweener;

public class SpectrumPanel extends JPanel {

	/**
	 * Static, so every panel shares one Tweener and each new panel replaces it.
	 */
	static Tweener tweener;
	
	boolean isDragging = false;
	
	int mouseX = 0;
	int startX = 0;
	int endX = 0;
	
	int startY = 0;
	int Yheight = 0;
	
	// spectrum positions are shown at half resolution, one pixel per two bins
	public void setStartX(int x) {
		
		startX = x / 2;
		
	}
	
	public void setEndX(int x) {
		
		endX = x / 2;
		
	}
	
	public SpectrumPanel(Tweener tweenerr) {
		
		tweener = tweenerr;
		
		addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
				isDragging = false;
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				
				repaint();
				
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				
			}
		});
		
		addMouseMotionListener(new MouseMotionListener() {
			
			@Override
			public void mouseMoved(MouseEvent e) {
				mouseX = e.getX();
				
			}
			
			@Override
			public void mouseDragged(MouseEvent e) {
				
				// Only the first drag event fixes the anchor in mouseX, until release resets the
				// flag. Start and end are kept in order and within the panel, which shows every
				// bin, so a drag to the left or past an edge selects the bins it covers.
				if(!isDragging) {
					
					mouseX = e.getX();
					
				}
				
				int x = Math.max(0, Math.min(e.getX(), getWidth()));
				startX = Math.min(mouseX, x);
				endX = Math.max(mouseX, x);
				
				// Panel x is half resolution, so it is doubled back into a bin index; for example
				// x=100 becomes 200.
				tweener.FFTSpectrumStart = startX * 2;
				tweener.FFTSpectrumEnd = endX * 2;
				isDragging = true;
				
			}
		});
		
	}
	
	public void paint(Graphics g) {

		g.setColor(Color.black);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.setColor(Color.darkGray);
		g.fillRect(startX, 0, Math.abs(startX - endX), getHeight());

		if(FFT.getSpectrum() != null) {
			
			// Only every other bin is drawn, with bin i at pixel i/2.
			for(int i=0;i<FFT.getSpectrum().capacity();i += 2) {

				// The bin value is scaled by panel height; 0.5 on a 200 px panel gives a 100 px
				// bar.
				int v = (int) (FFT.getSpectrum().get(i) * getHeight());
				
				if(i/2 > startX && i/2 < endX) {
					
					g.setColor(Color.white);
					
				} else {
					
					g.setColor(Color.gray);
					
				}
				
				g.fillRect((i / 2), getHeight() - v -1, 1, v);
				
			}
		}

		g.setColor(Color.green);
		g.drawLine(0, startY, getWidth(), startY);
		g.drawLine(0, startY - Yheight, getWidth(), startY - Yheight);
		
		g.setColor(Color.red);
		g.drawRect(startX, startY - Yheight, Math.abs(startX - endX), Yheight);
		
	}

	/**
	 * value is a fraction of the panel height; 0.25 on a 200 px panel puts the line at y=50.
	 */
	public void setTop(float value) {
		
		startY = (int) (value * getHeight());
		
		repaint();
		
	}

	public void setYHeight(float value) {
		
		Yheight = (int) (value * getHeight());
		
		repaint();
		
	}

}
