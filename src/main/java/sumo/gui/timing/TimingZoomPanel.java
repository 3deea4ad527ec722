/*
 * Holds the zoom slider at the top right and maps its value onto the ScenePanel zoom in pixels per
 * second. The slider is a guiFloat driven by a Tweener, and its change listener turns each value
 * into a zoom level. setBounds makes the slider fill the panel, replacing the size set in the
 * constructor.
 */
package sumo.gui.timing;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.lineTypeElements.ValueChangedListener;
import sumo.gui.lineTypeElements.ValueEvent;
import sumo.gui.lineTypeElements.guiFloat;
import sumo.project.Project;

import caldaTra.Tweener;

/**
*
* contains "zoom"-guiFloat on the top right 
*/
public class TimingZoomPanel extends JPanel {

    public guiFloat zoom;

    private ScenePanel scenePanel;

    /**
     * Zoom at full slider value: a value of 0.5 gives 250 px per second.
     */
    int maxPixelPerSecond = 500; // for zoomFloat

    /**
     * bounds for main-panel
     */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x,y,w,h);
        // zoom is built in the constructor, so this relies on setBounds not being reached before
        // then.
        zoom.setBounds(0, 0, w, h);
    }

    public TimingZoomPanel(ScenePanel scenePanel) {
        super();
        this.scenePanel = scenePanel;

        setLayout(null);

        // "zoom" panel
        Tweener lt = new Tweener();
        // one value at all times, so moving the slider sets no keys
        lt.setKeyframed(false);
        zoom = new guiFloat(lt);
        zoom.setBounds(3, 3,100, 15);
        zoom.setFgColor(Settings.SUMO2_DARK);
        zoom.setBgColor(Settings.SUMO2_BRIGHTER);

        zoom.drawBottomBorder=false;
        zoom.addValueChangedListener(new ValueChangedListener() {
            @Override
            public void valueChanged(ValueEvent e) {
                // A value of 0 would mean zoom 0, so 10 px per second is used instead; other
                // values are truncated to int.
                if(zoom.getValue()==0){
                    scenePanel.setZoom(10);
                } else {
                    scenePanel.setZoom((int)(zoom.getValue() * maxPixelPerSecond));
                }
            }
        });
        add(zoom);
    }

    @Override
    public void paint(Graphics g) {
        // draw "main" background
        g.setColor(Settings.SUMO2_BG);
        // Background is filled first so that paintComponents draws the slider over it.
        g.fillRect(0, 0, getWidth(), getHeight());
        // do the child painting
        paintComponents(g);

        if(Project.getProject().debugGUI){
            g.setFont(Settings.smallfont);
            g.setColor(Color.blue);
            g.drawString(this.getClass().getName(), 10, 15);
        }
    }

    public float getMaxPixelPerSecond() {
        return maxPixelPerSecond;
    }

}
