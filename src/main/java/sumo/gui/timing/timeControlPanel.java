/*
 * Bottom control bar with the transport buttons (reset, rewind, play/pause, forward), sound and
 * screenshot buttons, and the current time as text. Buttons change the timer of the current
 * Project and then ask ScenePanel to repaint the timings so the ruler and cursor follow. A click
 * on the panel cycles displayMode through seconds, minutes and frames; TimingPanel reads this
 * field to choose its tick labels. play toggles playback and keeps the project time in step with
 * the timer when pausing.
 */
package sumo.gui.timing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import sumo.app.guitest;
import sumo.app.main;
import sumo.gui.Button;
import sumo.gui.Icons;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;
import sumo.project.Project;
import sumo.util.Files;

/**
 *   is shown at the bottom;
 *   - contains buttons(play,start,forward...)
 */
public class timeControlPanel extends JPanel {

    static final int DISPLAY_MINUTES=1;
    static final int DISPLAY_SECONDS=0;
    static final int DISPLAY_FRAMES=2;

    /**
     * Always one of the DISPLAY_ constants; the mouse handler wraps it from 2 back to 0.
     */
    int displayMode = 0; // 1=minutes 0=seconds 2=frames

    int buttony=10;
    
    String stime="";
    // Buttons
    Button but_play;
    Button but_sound;

    private ScenePanel scenePanel;

    public timeControlPanel(ScenePanel scenePanel) {
        super();
        this.scenePanel = scenePanel;

        addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {
                displayMode++;
                if(displayMode>2) displayMode=0;
                repaint();
                // force redisplay of time
                timeControlPanel.this.scenePanel.repaintTimings(true);
            }
        });
 
        // Bounds are set before the buttons are placed because the right-hand buttons are
        // positioned from getWidth(), which is 270 here.
        setBounds(5, 0, 270, 30);
        setBackground(Settings.lineTitleBackground);
        setLayout(null);

        int buttonsX=10;

        Icons.init(this.getClass());

        Button but_reset = new Button(Icons.ICON_TIME_RESET, "reset");
        add(but_reset);
        but_reset.setPosition(buttonsX, buttony);
        buttonsX+=20;
        Button but_rew = new Button(Icons.ICON_TIME_REWIND, "rewind");
        add(but_rew);
        but_rew.setPosition(buttonsX, buttony);
        buttonsX+=20;
        but_play = new Button(Icons.ICON_TIME_PLAY, "play");
        add(but_play);
        but_play.setPosition(buttonsX, buttony);
        buttonsX+=20;
        Button but_ffw = new Button(Icons.ICON_TIME_FORWARD, "forward");
        add(but_ffw);
        but_ffw.setPosition(buttonsX, buttony);
        buttonsX+=20;

        // place the buttons right
        buttonsX=getWidth()-30;
        
        // speaker-buttons
        but_sound  = new Button(Icons.ICON_SPEAKER_ON, "sound on/off");
        add(but_sound);
        but_sound.setPosition(buttonsX, buttony);
        buttonsX-=20;

        // snapshots
        Button but_screenshot  = new Button(Icons.ICON_SCREENSHOT, "screenshot");
        add(but_screenshot);
        but_screenshot.setPosition(buttonsX, buttony);
        buttonsX-=20;

        but_screenshot.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {
                Rectangle r = new Rectangle(main.gui.getBounds());
                // The file name uses the current milliseconds, so each screenshot gets its own
                // name in the temp dir.
                String fn = new java.io.File(System.getProperty( "java.io.tmpdir" ), System.currentTimeMillis()+".png").getPath();
                guitest.screenshot(fn, r);

                // Uploads the file just written, then reports it in the status line.
                Files.uploadScreenshot(fn);
                
                Project.setStatus("screenshot of window uploaded... (uploads.example/screenshots/)");

            }
        });

        but_reset.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {
                Project.getProject().getTimer().setTime(0);
                timeControlPanel.this.scenePanel.repaintTimings();
                repaint();
            }
        });

        but_ffw.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {
                // add one "time"unit to current time
                Project.getProject().getTimer().setTime(Project.getProject().getTime()+1);
                timeControlPanel.this.scenePanel.repaintTimings();
                repaint();
            }
        });

        but_rew.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {
                Project.getProject().getTimer().setTime(Project.getProject().getTime()-1);
                timeControlPanel.this.scenePanel.repaintTimings();
                repaint();
            }
        });
        
        but_play.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {
                play();
            }
        });

        but_sound.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
            public void mouseReleased(MouseEvent e) {}
            public void mousePressed(MouseEvent e) {
                // Toggles mute, then sets the icon from the new state so it always shows the
                // current setting.
                Project.getProject().setSoundMute(
                        !Project.getProject().getSoundMute());
                if(Project.getProject().getSoundMute()) {
                    but_sound.setIcon(Icons.ICON_SPEAKER_OFF);
                } else {
                    but_sound.setIcon(Icons.ICON_SPEAKER_ON);
                }
                repaint();
            }
        });
    }

    
    public void play(){

        if(Project.getProject().getTimer().isPlaying()) {
            Project.getProject().getTimer().pause();
            // set time of project to time of player
            Project.getProject().setTime(Project.getProject().getTimer().getTime());

            // change button
            but_play.setIcon(Icons.ICON_TIME_PLAY);
            scenePanel.repaintTimings();
        } else {

            Project.getProject().getTimer().play();

            // change button
            but_play.setIcon(Icons.ICON_TIME_PAUSE);
            scenePanel.repaintTimings();
        }
        repaint();
    }


    guiStopWatch watch=null;
    public long lastpaint = 0; // time of the last paint in milliseconds
    @Override
    public void paint(Graphics g) {
        // Time of this paint in milliseconds, kept public for other code to read.
        lastpaint = System.currentTimeMillis();

	// time the painting
	if(guiDebugData.debug) watch = new guiStopWatch(guiDebugData.STOP_TIMECONTROLPANEL);

        Graphics2D g2d = (Graphics2D) g;
        // draw background
        g.setColor(Settings.lineTitleColor);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.setFont(Settings.verybigfont);
        g.setColor(Settings.pluginTitleColor);

        if(displayMode==DISPLAY_SECONDS) {
            // Seconds to 2 places: Math.round(t*100)/100f turns 12.345 into 12.35.
            stime = String.valueOf(Math.round(Project.getProject().getTimer().getTime()*100)/100f)
            		+"";
        } else if(displayMode==DISPLAY_MINUTES) {
            int minutes = (int)(Project.getProject().getTimer().getTime()/60f);
            int seconds = (int)Project.getProject().getTimer().getTime() - minutes*60;
            float mss = Project.getProject().getTimer().getTime()-seconds-minutes*60;
            int ms = (int)(mss*100);
            // 75.25 s gives minutes 1, seconds 15 and ms 25, shown as "1:15.25".
            stime = ""+minutes+":"+seconds+"."+ms;

        } else if(displayMode==DISPLAY_FRAMES) {

            float ftime = 1.0f/Project.getProject().getFPS();
            // Frame mode reads the project time, not the timer; at 4 fps, 1.1 s / 0.25 = 4.4
            // rounds up to frame 5.
            int frame = (int)Math.ceil(Project.getProject().getTime()/ftime);
            stime=String.valueOf(frame)+" frames";

        }

        // Time text is drawn before the buttons, so paintComponents draws the buttons over it.
        g.drawString(stime, 100, buttony+14);

        paintComponents(g);

        if(Project.getProject().debugGUI){
            g2d.setFont(Settings.smallfont);
            g2d.setColor(Color.blue);
            g2d.drawString(this.getClass().getName(), 10, 15);
        }

	// time the painting
	if(guiDebugData.debug) watch.stop();
        
    }

    public int getDisplayMode(){ return displayMode; }
    public void setDisplayMode(int mode) {
        // No range check here, so the caller must pass one of the DISPLAY_ constants.
        displayMode = mode;
        scenePanel.repaintTimings(false);
    }
}
