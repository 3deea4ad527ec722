/*
 * Opens an 800x600 frame with absolute positioning and puts a red panel holding two buttons inside
 * a SumoContainer whose bounds are smaller than the panel's 300x1100. The constructor then sleeps
 * in 5 ms steps without end, because run is never cleared, so it does not return.
 */
package sumo.app.newguitest;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import sumo.gui.Icons;
import sumo.gui.sumoComponents.SumoContainer;

public class newguitest extends JFrame {

	public newguitest() {
		Icons.init(getClass());
		
		setSize(800, 600);
		setLayout(null);
		setVisible(true);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		JPanel cont = new JPanel();
		cont.setLayout(null);
		cont.setBackground(Color.red);
		
		JButton bu = new JButton();
		bu.setBounds(10, 10, 200, 100);
		cont.add(bu);
		
		JButton bu2 = new JButton();
		bu2.setBounds(10, 410, 200, 100);
		cont.add(bu2);
		
		
		
		cont.setBounds(10, 10, 300, 1100);
		SumoContainer sc = new SumoContainer(cont);
		sc.setBounds(10, 10, 200, 300);
		
		add(sc);
		
		boolean run = true;
		
		while(run) {
			try {
				Thread.sleep(5);
			} catch (Exception e) {}
		}
	}
	
}
