/*
 * A row component, 280 pixels wide, for editing one program part of the shader shown in a
 * ShaderDetail. It holds buttons to move the part up or down, toggle its visibility and delete it,
 * an optional blend-mode button, and one button per texture that cycles that texture's slot. Each
 * edit changes the ShaderPartProgram or the shader's program list and then calls
 * detail.shader.recompile(). Reordering and deletion also call detail.rebuildParts() on the owner,
 * while in-place toggles call updateComponents to refresh the icon and the blend label. The row's
 * height follows from its number of texture buttons.
 */
package sumo.gui.detail;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

import sumo.gui.Button;
import sumo.gui.Icons;
import sumo.gui.Settings;
import sumo.gui.detail.Elements.DetailButton;
import sumo.shader.PartFragment;
import sumo.shader.ShaderPartProgram;

public class ShaderDetailPart  extends JComponent{
	private static final long serialVersionUID = -314808509751336532L;
	ShaderPartProgram shaderPart;
	ShaderDetail detail;
	DetailButton com;
	Button bvisible;
	/**
	 * Fixed row width, used both for right-aligned button positions and by setPos.
	 */
	int 	width = 280;
	Color	bgcolor = Settings.lineBackgroundOver;
	
	public ShaderDetailPart(ShaderPartProgram part, ShaderDetail det){
		super();
		
		this.detail = det;
		this.shaderPart = part;
		Button bUP = new Button(Icons.ICON_LAYER_UP, "up");
		bUP.setPosition(5, 5);
		bUP.setBgColor(bgcolor);
		add(bUP);
		Button bDown = new Button(Icons.ICON_LAYER_DOWN, "down");
		bDown.setPosition(23, 5);
		bDown.setBgColor(bgcolor);
		add(bDown);
		bvisible = new Button(Icons.ICON_BOX_CHECK, "visible");
		// Right-aligned positions: 280 - 115 = 165 for the visibility button and 280 - 20 = 260
		// for delete.
		bvisible.setPosition(width-115, 5);
		bvisible.setBgColor(bgcolor);
		add(bvisible);
		Button bDelete = new Button(Icons.ICON_BOX_X, "delete");
		bDelete.setPosition(width-20, 5);
		bDelete.setBgColor(bgcolor);
		add(bDelete);
		
		// The blend button exists only when the fragment part allows blending. Otherwise com stays
		// null, so every later use checks for null.
		if(part.getFragmentPart().blendingAllowed){
			com = new DetailButton(-1,"");
			com.setBounds(width-90, 5, 60, 17);
			add(com);
		}
		
		// Height starts at 23 for the top button row, grows by 21 per texture and gets 3 more at
		// the end. Two textures give 23 + 42 + 3 = 68.
		int maxy = 23;
		int c = 0;
		
		System.out.println("new shader detail part!!!"+this.shaderPart.getTextureNames().size());
		for(String s : this.shaderPart.getTextureNames()){
			c++;
			// The label drops the first character of the texture name and shows the slot counted
			// from 1. Buttons sit at y = 5 + c*19, so the first is at 24 and the second at 43.
			DetailButton b = new DetailButton(-1,s.substring(1)+": "+String.valueOf(this.shaderPart.getTextureNums()[c-1]+1));
			b.setBounds(40, 5+c*19, 140, 18);
			// Stores the texture's index so the handler can find which entry of getTextureNums and
			// getTextureNames to change.
			b.myData = c-1;
			add(b);
			maxy+=21;
			b.addMouseListener(new MouseListener() {

				@Override public void mouseClicked(MouseEvent e) {}

				@Override public void mouseEntered(MouseEvent e) {}

				@Override public void mouseExited(MouseEvent e) {}

				@Override
				public void mousePressed(MouseEvent e) {
					int n = ((DetailButton)e.getComponent()).myData;
					// Slots cycle 0 to 3 and are shown as 1 to 4. Slot 3 steps to 4, is reset to 0
					// and is labelled "1".
					shaderPart.getTextureNums()[n]++;
					if(shaderPart.getTextureNums()[n] > 3) shaderPart.getTextureNums()[n] = 0;
					String s = shaderPart.getTextureNames().get(n);
					((DetailButton)e.getComponent()).setTitle(""+s.substring(1)+": "+String.valueOf(shaderPart.getTextureNums()[n] + 1));
					detail.shader.recompile();
				}

				@Override public void mouseReleased(MouseEvent e) {}
			});
		}
		
		maxy+=3;
		// Only the height is set here. The width comes later from setPos.
		setBounds(getBounds().x, getBounds().y, getBounds().width, maxy);
		
		bvisible.addMouseListener(new MouseListener() {

			@Override public void mouseClicked(MouseEvent e) { }

			@Override public void mouseEntered(MouseEvent e) { }

			@Override public void mouseExited(MouseEvent e) { }

			@Override 
			public void mousePressed(MouseEvent e) {
				// Toggle first, then recompile, then swap the checkbox icon to match the new
				// state.
				shaderPart.setEnabled(!shaderPart.getEnabled());
				detail.shader.recompile();
				updateComponents();
			}

			@Override public void mouseReleased(MouseEvent e) { }
		});
		
		bDelete.addMouseListener(new MouseListener() {

			@Override public void mouseClicked(MouseEvent e) { }
			@Override public void mouseEntered(MouseEvent e) { }
			@Override public void mouseExited(MouseEvent e) { }

			@Override 
			public void mousePressed(MouseEvent e) {
				// Removes this part from the shader, recompiles, then asks the owning detail to
				// rebuild its part rows.
				detail.shader.getSumoShader().remove(shaderPart);
				detail.shader.recompile();
				detail.rebuildParts();
			}

			@Override public void mouseReleased(MouseEvent e) { }
		});
		
		if(com!=null) com.addMouseListener(new MouseListener() {

			@Override public void mouseClicked(MouseEvent e) { }
			@Override public void mouseEntered(MouseEvent e) { }
			@Override public void mouseExited(MouseEvent e) { }

			@Override 
			public void mousePressed(MouseEvent e) {
				// Advances the blend mode by one through the setter. updateComponents then reads
				// its title from COLOR_BLEND_TITLES.
				shaderPart.getFragmentPart().setBlend_mode(shaderPart.getFragmentPart().getBlend_mode()+1);
				detail.shader.recompile();
				updateComponents();
			}

			@Override public void mouseReleased(MouseEvent e) { }
		});
		
		bDown.addMouseListener(new MouseListener() {

			@Override public void mouseClicked(MouseEvent e) { }

			@Override public void mouseEntered(MouseEvent e) { }

			@Override public void mouseExited(MouseEvent e) { }

			@Override 
			public void mousePressed(MouseEvent e) {
				// Moving down removes the part and reinserts it one place later. With [A,B,C] and
				// B at 1, removal gives [A,C] and insertion at 2 gives [A,C,B]. The guard skips
				// the last part.
				int i = detail.shader.getSumoShader().getProgramms().lastIndexOf(shaderPart);
				if(i+1<detail.shader.getSumoShader().getProgramms().size()){
					detail.shader.getSumoShader().getProgramms().remove(shaderPart);
					detail.shader.getSumoShader().getProgramms().add(i+1,shaderPart);
					detail.shader.recompile();
					detail.rebuildParts();
				}
			}

			@Override public void mouseReleased(MouseEvent arg0) { }
		});
		
		bUP.addMouseListener(new MouseListener() {

			@Override public void mouseClicked(MouseEvent e) { }
			@Override public void mouseEntered(MouseEvent e) { }
			@Override public void mouseExited(MouseEvent e) { }

			@Override 
			public void mousePressed(MouseEvent e) {
				// With [A,B,C] and B at 1, removal gives [A,C] and insertion at 0 gives [B,A,C].
				// The guard skips the part at index 0 and a part that is not found (-1).
				int i = detail.shader.getSumoShader().getProgramms().lastIndexOf(shaderPart);
				if(i-1>=0){
					detail.shader.getSumoShader().getProgramms().remove(shaderPart);
					detail.shader.getSumoShader().getProgramms().add(i-1,shaderPart);
					detail.shader.recompile();
					detail.rebuildParts();
					System.out.println("joa");
				}
			}

			@Override public void mouseReleased(MouseEvent arg0) { }
		});
		
		updateComponents();
	}
	
	/**
	 * Fills the background, draws the part title in bold between the arrow buttons and the
	 * right-hand buttons, then paints the child buttons on top.
	 */
	@Override
	public void paint(Graphics g){
		g.setColor(bgcolor);
		g.fillRect(0,0,getWidth(),getHeight());
		g.setColor(Color.black);
		g.setFont(Settings.fontBold);
		g.drawString(shaderPart.getTitle(), 45, 15);
		paintComponents(g);
		
	}
	
	/**
	 * Keeps the fixed width and the computed height, so callers set only the position.
	 */
	public void setPos(int x, int y){
		setBounds(x,y,width,getHeight());
	}
	
	/**
	 * Brings the visibility icon and the blend label in line with the part's current state. The
	 * constructor and the toggle handlers call it after each change.
	 */
	public void updateComponents(){
		if(shaderPart.getEnabled()){
			bvisible.setIcon(Icons.ICON_BOX_CHECK);
		} else {
			bvisible.setIcon(Icons.ICON_BOX);
		}
		if(com!=null)com.setTitle(PartFragment.COLOR_BLEND_TITLES[shaderPart.getFragmentPart().getBlend_mode()]);
	}

}
