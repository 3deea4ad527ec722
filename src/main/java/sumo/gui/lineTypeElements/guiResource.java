/*
 * Shows which resource a KeyframedResource holds in a 100x16 line element and accepts a new one by
 * drag and drop. The constructor makes the panel its own drop target and stores itself on the
 * resource. It repaints when the resource's keys change and on mouse enter and exit, which also
 * switch to a hand cursor. paint highlights the panel during a drag, draws the icon and file name,
 * and draws a white bottom line. drop looks up a dropped "resource:" string by file name and
 * assigns a matching resource. The keyframing methods report that this element cannot be
 * keyframed.
 */
package sumo.gui.lineTypeElements;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import sumo.gui.AbstractLine;
import sumo.gui.Icons;
import sumo.gui.ScenePanel;
import sumo.gui.Settings;
import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;
import sumo.gui.timing.KeyFramePanel;
import sumo.gui.timing.KeyFramePanelIF;
import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.keyframing.KeyframedResource;
import sumo.logger.Logger;
import sumo.project.Project;
import sumo.resource.resourceIF;

import caldaTra.Tweener;

/**
 * Line element showing a keyframed resource; a resource can be dropped on it
 * as a "resource:filename" string.
 */

public class guiResource extends JPanel implements guiLineTypeIF, DropTargetListener {
    /**
     * True from dragEnter until dragExit or drop; while true, paint uses the highlight fill
     * instead of bgColor.
     */
    private boolean dndOver=false;
    /**
     * Replaceable through setBgColor; used only when no drag is over the panel.
     */
    private Color bgColor = Settings.SUMO2_BG;

    KeyframedResource theResource;
    private boolean mouseOver = false;

    DropTarget dt;

    public guiResource(KeyframedResource res) {
        // This panel is both the drop component and the DropTargetListener, so the drag callbacks
        // below receive the events.
        dt = new DropTarget( this,this );
        this.theResource = res;
        // Back-reference stored on the resource itself, linking it to this element.
        res.guiResource = this;

        this.setBounds(new Rectangle(100, 16));

        res.addKeysChangedListener (
            new KeyFramesChangedListener() {
                public void keysChanged(KeyFramedIF node) {
                    repaint();
                }
            }
        );

        addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
            }
            public void mouseEntered(MouseEvent e) {
                mouseOver = true;
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                repaint();
            }
            public void mouseExited(MouseEvent e) {
                mouseOver = false;
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                repaint();
            }
            public void mousePressed(MouseEvent e) {
            }
            public void mouseReleased(MouseEvent e) {
            }
        });
    }

    public Component getComponent() {
        return this;
    }

    public void setBgColor(Color bgColor) {
        this.bgColor=bgColor;
    }

    /**
     * Created and stopped only while guiDebugData.debug is set, so paint times itself only in
     * debug mode; one field is reused for each paint.
     */
    guiStopWatch watch = null;
    public void paint(Graphics g) {
        if (guiDebugData.debug)
            watch = new guiStopWatch(guiDebugData.STOP_GUIRESOURCE);

        Graphics2D gd = (Graphics2D)g;
        gd.setFont(Settings.smallfont);


        // During a drag the full height takes mainColor1 and the text uses the background colour.
        // Otherwise the fill stops one pixel short, leaving the bottom row for the white line.
        if (dndOver) {
            gd.setColor(Settings.mainColor1);
            gd.fillRect(0,0, getWidth(), getHeight());
            gd.setColor(Settings.SUMO2_BG);
        } else {
            gd.setColor(bgColor);
            gd.fillRect(0,0, getWidth(), getHeight()-1);
            gd.setColor(Settings.SUMO2_TEXT_DARK);
        }


        if (theResource != null) {
            // An empty holder shows "-" at x 20, and no holder shows "none" at x 2. A filled one
            // draws its icon at (1,1) and its file name at x 20, baseline 12.
            if (theResource.getResource()==null){
                gd.drawString("-", 20, 12);
            } else {
                Icons.drawIcon(gd, theResource.getResource().getIcon(), 1, 1);
                gd.drawString(theResource.getResource().getFilename(), 20, 12);
            }
	    } else {
    	    gd.drawString("none", 2, 12);
	    }
		gd.setColor(Color.WHITE);
		gd.drawLine(0,getHeight()-1, getWidth(), getHeight()-1);

		if (guiDebugData.debug)
            watch.stop();
    }

    /**
     * This element is not keyframeable: isKeyFramed is false, the keyframe setters do nothing and
     * getKeyframed returns null.
     */
    public boolean isKeyframeAble() {
        return false;
    }
    public boolean isKeyFramed() {
        return false;
    }
    public void setIsKeyFramed(boolean b) {
    }
    public void setKeyframePanel(KeyFramePanelIF kf) {
    }
    /**
     * Only repaints; the marked state is not stored or drawn.
     */
    public void setMarked(boolean b) {
        this.repaint();
    }

    public Tweener getKeyframed() {
        return null;
    }

    KeyFramePanel keyframepanel=null;
    public KeyFramePanelIF getKeyFramePanel(ScenePanel scenePanel) {
        // Same lazy creation as guiInt: the first ScenePanel wins and later calls return the same
        // panel.
        if (keyframepanel==null)
        keyframepanel = new KeyFramePanel (scenePanel);

        return keyframepanel;
    }

    AbstractLine abstractLine=null;
    public void setAbstractLine(AbstractLine line) {
        this.abstractLine = line;
    }

    /**
     * The switch is ignored here, and getEnableDisableSwitch always reports false.
     */
    public void setEnableDisableSwitch(boolean enabledisable) {
    }

    public boolean getEnableDisableSwitch() {
    	return false;
    }

    /////////////////////////////////////////////////////////
    // DropTargetListener implementation.
    /////////////////////////////////////////////////////////

    public void dragEnter(DropTargetDragEvent event) {
        // Highlights on any drag, whatever its data flavour; dragOver and dropActionChanged do
        // nothing, so the drag is never rejected before the drop.
        dndOver=true;
        repaint();
    }

    public void dragExit(DropTargetEvent event)
    {
        dndOver=false;
        repaint();
    }

    public void dragOver(DropTargetDragEvent event)
    {
    }

    public void dropActionChanged(DropTargetDragEvent event)
    {
    }

    public void drop(DropTargetDropEvent event) {
        try {
            // The highlight is cleared before the data is examined, so it disappears whether or
            // not the drop is used.
            dndOver=false;
            repaint();

            Transferable tr = event.getTransferable();

            // A drop without string data is neither accepted nor completed.
            if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                // The drop is accepted before its data is read, as a drop from another program
                // requires.
                event.acceptDrop(DnDConstants.ACTION_COPY);
                String content = (String)tr.getTransferData(DataFlavor.stringFlavor);
                Project.getProject().setStatus("drag and drop: "+content);

                // The file name is the second colon-separated part: "resource:logo.png" looks up
                // "logo.png", and "resource:a:b" looks up only "a".
                if (content.startsWith("resource:")) {
                    resourceIF res = (Project.getProject().getResourceManager().getResourceByFileName (content.split(":")[1]));
                    // A known resource is taken if the holder is empty or its type description
                    // matches the current one; other strings are shown in the status bar and ignored.
                    if (res != null && (theResource.getResource() == null || theResource.getResource().getTypeDescr().equals(res.getTypeDescr())))
                        theResource.setResource(res);
                }
                // Reported as successful for every string drop, including strings that were not
                // assigned.
                event.dropComplete(true);
            }
        } catch (Exception e) {
            // Any failure while reading or applying the data is logged under this class, and
            // dropComplete is then not called.
            Logger.log(this.getClass(), e);
        }
    }

}
