/*
 * Draws the time ruler above the timeline tracks and turns mouse input on it into scrolling,
 * zooming and moving the project time. Time and pixel conversions all go through the ScenePanel
 * set by setScenePanel, and scrolling writes the shared scrollOffsetTime of that panel's
 * TimingScrollPanel. Painting fills the background, shades the added time areas, draws ticks whose
 * spacing depends on the zoom, then draws the time cursor on top. setScenePanel must be called
 * before the first event or paint, because every handler and paint step reads scenePanel without a
 * null check.
 */
package sumo.gui.timing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.JPanel;

import sumo.app.guitest;
import sumo.gui.Icons;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;
import sumo.math.vec2f;
import sumo.math.vec2i;
import sumo.project.Project;
import sumo.util.MathUtil;

/**
 * panel with only timings
 */
public class TimingPanel extends JPanel {

    ScenePanel scenePanel;

    /**
     * Highlighted ranges in seconds, with getX as start and getY as end; paint shades each one in
     * yellow.
     */
    private ArrayList<vec2f> timeAreas = new ArrayList<vec2f>();

    /**
     * Filled with Settings.SUMO2_DARK at the current time; its tip (x 7 to 8, y 18) is why paint
     * shifts it by x-7.
     */
    final Polygon timeCursor = new Polygon(); // cursor in time panel

    private int currentMouseButton = -1;

    vec2i mousePos = new vec2i();

    /**
     * -1 means no pan drag is running, so the first drag event only records the position and does
     * not scroll.
     */
    int oldDragX = -1;

    /**
     * Set by a right-button drag and cleared on release; while set, mouseMoved leaves mousePos as
     * it was.
     */
    boolean isDragged = false;

    private boolean mouseOver = false;

    public TimingPanel() {

        timeCursor.addPoint(0, 4);
        timeCursor.addPoint(15, 4);
        timeCursor.addPoint(15, 10);

        timeCursor.addPoint(7, 18);
        timeCursor.addPoint(8, 18);

        timeCursor.addPoint(0, 10);

        addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                if(guitest.shiftPressed) {
                    // Shift plus wheel pans by the time that 20 pixels span, once per wheel notch,
                    // and the sign follows the wheel direction.
                    float scrollDelta = scenePanel.getTimeFromPixel(20) * (float)e.getWheelRotation();
                    scenePanel.getTimingScrollPanel().scrollOffsetTime += scrollDelta;
                    scenePanel.repaintTimings();
                } else {
                    // Each notch changes zoom by 5, clamped to at least 1: zoom 3 with rotation -1
                    // gives -2, which becomes 1.
                    int zoomValue = scenePanel.getZoom()+e.getWheelRotation()*5;
                    if(zoomValue<1) zoomValue = 1;
                    scenePanel.setZoom( zoomValue );
                }
            }
        });

        addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                repaint();
            }
            public void mouseEntered(MouseEvent e) {
                mouseOver = true;
                repaint();
            }
            public void mouseExited(MouseEvent e) {
                mouseOver = false;
                repaint();
            }
            public void mousePressed(MouseEvent e) {
                currentMouseButton = e.getButton();
            }
            public void mouseReleased(MouseEvent e) {
                oldDragX = -1;
                if (isDragged) {
                    isDragged = false;
                }
                if (currentMouseButton == MouseEvent.BUTTON3) {
                }
                scenePanel.repaintTimings(true);
                repaint();
            }
        });

        addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
                if (currentMouseButton == MouseEvent.BUTTON1) {
                    if (guitest.spacePressed) {
                        if (oldDragX != -1) {
                            // Pixel delta is old minus new, so dragging right 10 px (100 to 110)
                            // adds the time of -10 px and moves the view earlier, making content
                            // follow the mouse.
                            float scrollDelta = scenePanel.getTimeFromPixel(oldDragX - e.getX());
                            scenePanel.getTimingScrollPanel().scrollOffsetTime += scrollDelta;
                            scenePanel.repaintTimings();
                        }
                        oldDragX = e.getX();
                    } else {
                        // set time cursor
                        Project.getProject().setTime(scenePanel.getTimeFromPixelScreen(e.getX()));
                        // The GL panel is repainted as well, so the preview shows the new time
                        // while dragging.
                        guitest.glPanel.repaint(); // for shader-preview
                        scenePanel.repaintTimings(false);
                        repaint();
                    }
                } else if (currentMouseButton == MouseEvent.BUTTON3) {
                    isDragged = true;
                }
            }
            @Override
            public void mouseMoved(MouseEvent e) {
                if(guitest.spacePressed)
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                else
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                if (!isDragged) {
                    mousePos.set(e.getX(), e.getY());
                    repaint();
                }
            }
        });
    }

    guiStopWatch watch=null;
    @Override
    public void paint(Graphics g) {
        if(guiDebugData.debug) watch = new guiStopWatch(guiDebugData.STOP_TIMINGPANEL);
        g.setFont(Settings.smallfont);
        g.setColor(Settings.SUMO2_BG); // bottom, the same as line titles

        // Fills only the clip rectangle, from the origin.
        g.fillRect(0, 0, g.getClipBounds().width, g.getClipBounds().height);

        // Tiles the gradient image every 100 pixels across the full width.
        for(int i=0;i<getWidth();i+=100){
            Icons.drawIcon(g, Icons.IMAGE_GRADIENT, i, 0);
        }

        // draw time area
        vec2f timeArea;

        for(Object o : timeAreas) {
            timeArea = (vec2f) o;
            g.setColor(Color.yellow);
            // Width is the end pixel minus the start pixel, so each area spans its two times in
            // screen pixels.
            g.fillRect(scenePanel.getTimeInPixelsScreen(timeArea.getX()), 0, scenePanel.getTimeInPixelsScreen(timeArea.getY())-scenePanel.getTimeInPixelsScreen(timeArea.getX()), getHeight());
        }

        // draw time ticks
        int displayMode = scenePanel.timeControll.displayMode; //0=seconds 2=frames
        // The mode is read straight from the time control panel, so a mode change there shows up
        // on the next repaint here.
        drawTimeTicksSeconds(g, displayMode);

        // draw time cursor
        int x = scenePanel.getTimeInPixelsScreen(Project.getProject().getTime());
        g.setColor(Settings.SUMO2_DARK);
        // Translating before fillPolygon and back after it keeps the Graphics origin unchanged for
        // the vertical line and child painting.
        g.translate(x-7, 6);
        g.fillPolygon(timeCursor);
        g.translate(-x+7, -6);
        //vetical line
        g.drawLine(x, 10, x, getHeight());

        paintComponents(g);

        if(Project.getProject().debugGUI){
            g.setFont(Settings.smallfont);
            g.setColor(Color.blue);
            g.drawString(this.getClass().getName(), 10, 15);
        }

		// watch is only created when debug is on, so stop is guarded by the same flag.
		if(guiDebugData.debug) watch.stop();

    }

    /**
     * draw the small marks
     */
    private void drawTimeTicksSeconds(Graphics g,int displayMode){
        // Picks a tick step from the current zoom and draws a labelled tick, plus a dotted line,
        // for every step across the visible time range.
        Integer x;
        double s = 1.0; // step in seconds
        // The ifs below run in order and later ones override earlier ones: 300 px/s becomes 0.5
        // and then 0.2; 3 px/s becomes 10, then 15, then 30; from 11 to 100 px/s the step stays 1.
        int p = scenePanel.getTimeInPixel((float)s); // pixels per second

        if (p>100) {s=0.5;}

        if (p>250) {s=0.2;}
		
        if (p>350) {s=0.1;}
		
        if (p>450) {s=1f/15;}
		
        if (p>650) {s=1f/30;}
		
		if (p<=10) {
		    s=10;
		}
		
		if (p<=4) {
		    s=15;
		}
		if (p<=3) {
		    s=30;
		}
        double time; // Current Time to display
        // The visible range is rounded to whole seconds and widened by 3 seconds on each side; it
        // uses the ScenePanel width, not this panel's width.
        double starttime = Math.round((float)scenePanel.getTimeFromPixelScreen(0))-3;
        double limit = Math.round((float)scenePanel.getTimeFromPixelScreen(scenePanel.getWidth()))+3;

        for(time=starttime; time<=limit; time+=s) {

			x = scenePanel.getTimeInPixelsScreen((float)time);

            // The 20 px margin keeps drawing labels for ticks just off either edge so that partly
            // visible text still shows.
            if ((x>=-20) && (x<getWidth()+20)) {
                String str="";

                // Only positive fractional times get small lines. Whole times, and negative
                // fractional ones, take the other branch, where negative times are skipped. Times
                // within 0.0001 of a whole second count as whole, as the sums of steps drift.
                if((Math.abs(time-Math.round(time)) > 0.0001) && (time>0)) {
                    // small lines
                    if(displayMode==timeControlPanel.DISPLAY_FRAMES) {
                        g.setColor(Settings.SUMO2_DARK);
                    } else {
                        g.setColor(Settings.SUMO2_BRIGHT);
                    }

                    if(displayMode==timeControlPanel.DISPLAY_FRAMES) {
                        // Frame label is the time rounded to 2 places times fps: 0.5 s at 30 fps
                        // gives 15.
                        int frame = Math.round(MathUtil.round((float)time, 2) * Project.getProject().getFPS());
                        str=""+ frame;
                    } else {
                        str=""+MathUtil.round((float)time, 2);
                        // Seconds labels are cut to 6 characters so long decimals do not overlap
                        // the next tick.
                        if (str.length()>6) str = str.substring(0, 6);
                    }
                } else {
                    // bigger display-lines
                    if(time < 0) {
                        continue;
                    }
                    g.setColor(Settings.SUMO2_DARK);
                    if(displayMode==timeControlPanel.DISPLAY_FRAMES) {
                        // Whole seconds in frame mode show the second times fps: 2 s at 30 fps
                        // gives 60.
                        str=""+ (Math.round(time) * Project.getProject().getFPS());
                    } else {
                        str=""+ Math.round(time);
                    }
                }

                if(time>=0){
                    // Solid tick from the top to y 10, label 6 px to its right, then a bright
                    // dotted line (2 px on, 2 off) down the rest of the panel.
                    g.drawLine(x, 0, x, 10);
                    g.drawString(str, x+6, 10);
                    // ticks
                    g.drawLine(x, 0, x, 10);
                    g.setColor(Settings.SUMO2_BRIGHT);
                    for (int y=10;y<getHeight();y+=4){
                        g.drawLine(x, y, x, y+1);
                    }    
                }

            }
        }
    }

    public void setScenePanel(ScenePanel scenePanel){
        this.scenePanel = scenePanel;
    }

    /**
     * Neither change to the areas repaints, so the caller must repaint to show it.
     */
    public void clearTimeAreas() {
        timeAreas.clear();
    }

    public void addTimeArea(vec2f area) {
        timeAreas.add(area);
    }

}
