/*
 * Builds the application's main window, lays out its panels, and drives a repaint loop that keeps
 * the OpenGL view and timeline current. The constructor initialises icons and the project, then
 * builds two selector lists (plugins and resources), the tab strip, the detail scroll panes, the
 * scene panels and the GL panel, with mouse and key handlers wired to project actions. Placement
 * uses absolute bounds: updateResize recomputes every bound from the current layout mode and runs
 * on each move or resize. Most panels and the current layout mode are static, so static helpers
 * such as updateResources, setStatus and setFPS can reach them from elsewhere.
 */
package sumo.app;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import sumo.gui.AbstractLine;
import sumo.gui.Button;
import sumo.gui.Icons;
import sumo.gui.ScenePanel;
import sumo.gui.SceneSelectPanel;
import sumo.gui.Settings;
import sumo.gui.StatusBar;
import sumo.gui.detail.DebugDetail;
import sumo.gui.detail.DefaultResourceDetail;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.KeyDetail;
import sumo.gui.detail.SelectLists.EffectSelect;
import sumo.gui.detail.SelectLists.PluginSelect;
import sumo.gui.detail.SelectLists.ResourceSelect;
import sumo.gui.detail.ShaderDetail;
import sumo.gui.detail.resources.TextureDetail;
import sumo.gui.detail.resources.V3DDetail;
import sumo.gui.detailMenu.DefaultDetail;
import sumo.gui.dialogs.exceptionDialog;
import sumo.gui.dialogs.selector.SelectorItem;
import sumo.gui.dialogs.selector.selector;
import sumo.gui.lines.BasicLine;
import sumo.gui.live.nodeframe;
import sumo.gui.menuBar;
import sumo.gui.sumoComponents.tab.SumoTab;
import sumo.gui.sumoComponents.tab.TabbedComponents;
import sumo.gui.sumoComponents.tab.tabClickedListener;
import sumo.gui.timing.timeControlPanel;
import sumo.keyframing.KeyframedResource;
import sumo.logger.Logger;
import sumo.opengl.AWTGLPanel;
import sumo.opengl.OpenGLSettings;
import sumo.plugin.PluginConfig;
import sumo.plugin.PluginIF;
import sumo.project.Project;
import sumo.project.SceneIF;
import sumo.resource.resourceIF;
import sumo.resource.types.AudioFile;
import sumo.resource.types.sShader;
import sumo.resource.types.textureFile;
import sumo.resource.types.v3d;
import sumo.shader.SumoShader;

import caldaTra.KeyFloat;
import caldaTra.Tweener;

public class guitest extends JFrame {

    /**
     * Layout mode codes; each value is also the index of its name in layoutNames.
     */
    public final static int LAYOUT_HORICONTAL = 0;
    public final static int LAYOUT_VERTICAL = 1;
    public final static int LAYOUT_BIG = 2;
    public static final String layoutNames[] = {"horicontal", "vertical", "big"};
    static menuBar mb;
    public static ScenePanel scenePanel;
    public static AWTGLPanel glPanel;
    private static StatusBar statusBar;
    public static SceneSelectPanel selectScenePanel;
    static selector plugSelector;
    public static selector resourceSelector;
    static TabbedComponents tabs;
    public static JScrollPane scrolledDetail;
    public static JScrollPane scrolledDetailMenu;
    public static JScrollPane scrolledDebugMenu;
    /**
     * Current layout mode, read by updateResize to pick a branch; any value other than LAYOUT_BIG
     * or LAYOUT_VERTICAL falls into the horizontal branch.
     */
    private static int myLayout = LAYOUT_VERTICAL;
    /**
     * Layout to return to when leaving LAYOUT_BIG; switchBigLayout stores it on the way in.
     */
    private static int myOldLayout = LAYOUT_VERTICAL;
    public static boolean shiftPressed = false;
    public static boolean ctrlPressed = false;
    public static boolean spacePressed = false;

    public static AWTGLPanel getGLPanel() {
        return glPanel;
    }

    /**
     * Hides the side panels in preview mode and shows them again otherwise, leaving the GL panel
     * and status bar visible in both cases.
     */
    private void showBig(boolean b) {
        tabs.setVisible(!b);
        scrolledDetail.setVisible(!b);
        selectScenePanel.setVisible(!b);

        scenePanel.setVisible(!b);
    }
    /**
     * Time control panel; it exists only while the big layout is active and is created or removed
     * by updateResize.
     */
    static timeControlPanel tcp;

    /**
     * Sets the bounds of every panel for the current layout mode, so it must run after any layout
     * change or window resize. Width and height are first raised to at least 1024 by 600 for the
     * vertical and horizontal branches, but the big branch centres its panels on the real frame
     * size. At the end the GL panel's real size is written into its settings and saved once
     * settings have been loaded, which keeps the render size in step with the panel.
     */
    public void updateResize() {

        int width = getWidth();
        int height = getHeight();

        if (width < 1024) {
            width = 1024;
        }

        if (height < 600) {
            height = 600;
        }

        // The title is refreshed on every re-layout, so a changed project name appears after the
        // next move or resize.
        mySetTitle(Project.getProject().getProjectName());

        if (myLayout == LAYOUT_BIG) {
            getContentPane().setBackground(Color.DARK_GRAY);
            showBig(true);
        } else {
            getContentPane().setBackground(Settings.SUMO2_BG);
            // The menu bar is set again each time the window leaves preview mode, and any
            // exception from doing so is ignored.
            try {
                setJMenuBar(mb);
            } catch (Exception e) {
            }

            // The time control panel is removed and dropped on leaving preview mode, so the next
            // entry to preview mode builds a new one.
            if (tcp != null) {
                this.remove(tcp);
            }
            tcp = null;
            showBig(false);
        }

        if (myLayout == LAYOUT_BIG) {
            statusBar.setText("press f9 to quit preview mode.... ");
            // Preview size uses a 16:9 ratio at a fixed width: 1280 * 9 / 16 = 720, so the preview
            // panel is always 1280 by 720.
            float f = 9f / 16f;
            int w = 1280;

            int h = (int) (((float) w) * f);

            if (tcp == null) {
                tcp = new timeControlPanel(scenePanel);
                this.add(tcp);
            }

            // Centres a 500-pixel-wide time control bar at the top; on a 1680-pixel-wide frame it
            // starts at (1680 - 500) / 2 = 590.
            tcp.setBounds((getWidth() - 500) / 2, -3, 500, 30);


            // Centres the 1280 by 720 view in the area above the status bar, with an 8-pixel shift
            // to the left. With a 1680 by 900 frame and a 28-pixel status bar, x = (1680 - 1280) /
            // 2 - 8 = 192 and y = (900 - 28 - 25) / 2 - 360 = 423 - 360 = 63.
            glPanel.setBounds(((getWidth() - w) / 2) - 8, ((getHeight() - statusBar.getHeight() - 25) / 2) - h / 2, w, h);
        } else if (myLayout == LAYOUT_VERTICAL) {
            // Vertical layout: a fixed 640 by 360 GL view sits at the top left, with the scene
            // selector to its right and the tabs and detail pane below it.
            glPanel.setBounds(0, 8, 640, 360);
            selectScenePanel.setBounds(650, 0, width - 650, 27);
            // Tab height is what remains under the GL view; at 900 high with a 28-pixel status bar
            // that is 900 - 28 - 360 - 118 = 394.
            tabs.setBounds(0, 10 + glPanel.getHeight(), 300, height - statusBar.getHeight() - glPanel.getHeight() - 78 - 40);
            
            // Lets the tab strip fit its contents to the bounds just set.
            tabs.updateResize();

            // The resource list inside the "r" tab gets its own bounds, 20 pixels shorter than the
            // tab area computed above.
            resourceSelector.scrollList.setBounds(10,35, 280, height - statusBar.getHeight() - glPanel.getHeight() - 78 -20 -10 -20);

            scrolledDetail.setBounds(310, 32 + glPanel.getHeight(), 330, height - statusBar.getHeight() - glPanel.getHeight() - 82);
            scrolledDetail.setBorder(null);
            scenePanel.myResize(650, 30, width - glPanel.getWidth() - 20, height - statusBar.getHeight() - 5 - selectScenePanel.getHeight() - 10);
        } else {
            // Horizontal layout: the detail pane, GL view and tabs share a top row of GL-view
            // height, and the scene selector and scene panel fill the width below. The GL view's x
            // is read from the detail pane's current bounds, which this branch only sets
            // afterwards, so the value comes from the previous layout pass.
            glPanel.setBounds(scrolledDetail.getWidth() + scrolledDetail.getBounds().x + 10, 0, 640, 360);
            selectScenePanel.setBounds(0, glPanel.getHeight() + 10, width - 5, 27);

            scenePanel.myResize(0, glPanel.getHeight() + 37, width - 10, height - 52 - glPanel.getHeight() - statusBar.getHeight() - 5);
            scrolledDetail.setBounds(0, 0, 340, glPanel.getHeight());
            tabs.setBounds(glPanel.getWidth() + glPanel.getBounds().x + 10, 0, 270, glPanel.getHeight());

        }
        // The status bar stays pinned 75 pixels above the frame's bottom edge in every layout.
        statusBar.setBounds(0, this.getHeight() - 75, this.getWidth(), 28);

        glPanel.getSettings().setWidth(glPanel.getWidth());
        glPanel.getSettings().setHeight(glPanel.getHeight());
        
        if (Settings.loaded) {
            Settings.saveSettings();
        }
        
        // Sets the GL panel's enabled flag once the first layout has been computed.
        glPanel.enabled = true;
    }
    /**
     * The selectors are kept in fields so that their button listeners can read the current list
     * selection through them.
     */
    selector psel;
    selector sel;
    /**
     * Filter toggle buttons are static so that the static updateResources can reapply whichever
     * filter is on; at most one is active, because every toggle handler turns the others off
     * first.
     */
    static Button btFilter_img;
    static Button btFilter_v3d;
    static Button btFilter_shader;
    static Button btFilter_music;

    /**
     * Builds a selector listing every configured plugin, with the plugin's class name stored as
     * each item's object. Its single insert button creates an instance of the selected plugin and
     * adds it as a layer of the current scene. The new selector is stored in psel before it is
     * returned, because the button listener reads the selection through that field.
     */
    selector getPluginSelector() {
        ArrayList<SelectorItem> items = new ArrayList<SelectorItem>();

        ArrayList<PluginConfig> plugcfgs = Project.getProject().getPluginManager().getPluginsConfigs();

        for (int i = 0; i < plugcfgs.size(); i++) {
            SelectorItem item = new SelectorItem();
            item.setTitle(plugcfgs.get(i).getName());
            item.setDescr(plugcfgs.get(i).getClassName());
            item.setObj(plugcfgs.get(i).getClassName());
            item.setIcon(plugcfgs.get(i).getIcon());
            items.add(item);
        }

        ArrayList<Button> rsbuttons = new ArrayList<Button>();
        Button b = new Button(Icons.ICON_LAYER_INSERT, "insertlayer");
        rsbuttons.add(b);


        psel = new selector(this, items, rsbuttons, null);

        b.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            // Acts on press, not click. It does nothing, apart from a log entry, when no item is
            // selected or the project has no current scene.
            public void mousePressed(MouseEvent e) {
                SelectorItem si = (SelectorItem) psel.jl.getSelectedValue();
                if (si == null) {
                    Logger.log(this.getClass(), "si null!!!");
                    return;
                }
                Logger.log(this.getClass(), (String) si.getObj());
                if(Project.getProject().getCurrentScene() == null){
                    Logger.log(this.getClass(), "scene null");
                    return;
                }
                Project.getProject().getCurrentScene().addLayer(Project.getProject().getPluginManager().getPluginInstance((String) si.getObj()));
            }

            public void mouseReleased(MouseEvent e) {
            }
        });

        return psel;
    }


    /**
     * Turns off all four filter buttons and repaints them so the change shows at once.
     */
    private void setFilterbuttonsOFF(){
        btFilter_shader.isActive = false;
        btFilter_shader.repaint();

        btFilter_v3d.isActive = false;
        btFilter_v3d.repaint();

        btFilter_img.isActive = false;
        btFilter_img.repaint();

        btFilter_music.isActive = false;
        btFilter_music.repaint();
    }
    
    /**
     * Builds the resource selector with five action buttons and four type-filter buttons and
     * attaches a press handler to each. The list starts empty, and the item sets come from the
     * project's resource manager when a filter is toggled or updateResources runs. The selector is
     * stored in sel, which the action handlers use to read the current selection.
     */
    private selector getResourceSelector() {
        ArrayList<SelectorItem> items = new ArrayList<SelectorItem>();

        ArrayList<Button> rsbuttons = new ArrayList<Button>();
        Button b_open = new Button(Icons.ICON_FOLDER, "open");
        Button b_preview = new Button(Icons.ICON_VIEW, "preview");
        Button b_insert = new Button(Icons.ICON_LAYER_INSERT, "insert");
        Button b_newshader = new Button(Icons.RESOURCE_SHADER_NEW, "create new shader");
        Button b_remove = new Button(Icons.ICON_TRASH, "remove");
        rsbuttons.add(b_open);
        rsbuttons.add(b_insert);
        rsbuttons.add(b_preview);
        rsbuttons.add(b_newshader);
        rsbuttons.add(b_remove);


        ArrayList<Button> filterbuttons = new ArrayList<Button>();
        btFilter_img = new Button(Icons.RESOURCE_IMAGE, "filter images");
        btFilter_v3d = new Button(Icons.RESOURCE_V3D, "filter v3d files");
        btFilter_shader = new Button(Icons.RESOURCE_SHADER, "filter shader");
        btFilter_music = new Button(Icons.RESOURCE_MUSIC, "filter music");
        filterbuttons.add(btFilter_img);
        filterbuttons.add(btFilter_v3d);
        filterbuttons.add(btFilter_shader);
        filterbuttons.add(btFilter_music);

        sel = new selector(this, items, rsbuttons, filterbuttons);


        btFilter_shader.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            // Toggles the filter. If it was active, all filters go off and the full list is loaded
            // by passing a null filter. Otherwise the list is limited to resources of this
            // button's type, and this button becomes the only active one. Pressing image, then
            // shader, then shader again gives images only, then shaders only, then every resource.
            public void mousePressed(MouseEvent e) {

                if(btFilter_shader.isActive){
                    setFilterbuttonsOFF();
                    resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(null));
                }else{
                    resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(new sShader()));

                    setFilterbuttonsOFF();
                    btFilter_shader.isActive = true;
                    btFilter_shader.repaint();
                }
                resourceSelector.repaint();
            }
        });

        btFilter_img.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            // Same toggle rule as the shader filter, with texture files as the type.
            public void mousePressed(MouseEvent e) {

                if(btFilter_img.isActive){
                    setFilterbuttonsOFF();
                    resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(null));
                }else{
                    resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(new textureFile()));

                    setFilterbuttonsOFF();
                    btFilter_img.isActive = true;
                    btFilter_img.repaint();
                }
                resourceSelector.repaint();
            }
        });

        btFilter_v3d.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            // Same toggle rule as the shader filter, with v3d resources as the type.
            public void mousePressed(MouseEvent e) {

                if(btFilter_v3d.isActive){
                    setFilterbuttonsOFF();
                    resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(null));
                }else{
                    resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(new v3d()));

                    setFilterbuttonsOFF();
                    btFilter_v3d.isActive = true;
                    btFilter_v3d.repaint();
                }
                resourceSelector.repaint();
            }
        });

        btFilter_music.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            // Same toggle rule as the shader filter, with audio files as the type.
            public void mousePressed(MouseEvent e) {

                if(btFilter_music.isActive){
                    setFilterbuttonsOFF();
                    resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(null));
                }else{
                    resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(new AudioFile()));

                    setFilterbuttonsOFF();
                    btFilter_music.isActive = true;
                    btFilter_music.repaint();
                }
                resourceSelector.repaint();
            }
        });


        b_preview.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            // The preview lasts only while the button is held: the press shows the selected
            // resource in the GL panel and the release clears it.
            public void mousePressed(MouseEvent e) {
                SelectorItem si = (SelectorItem) sel.jl.getSelectedValue();
                if (si == null) {
                    return;
                }
                getGLPanel().setPreview((resourceIF) si.getObj());
            }

            public void mouseReleased(MouseEvent e) {
                getGLPanel().setPreview(null);
            }
        });

        b_remove.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            // Before removing a resource, checks every variable of every line's plugin in every
            // scene for a KeyframedResource that holds this exact object (identity comparison). A
            // message dialog appears for each such use, giving the line title and the zero-based
            // scene index, and the resource is removed only if none is found.
            public void mousePressed(MouseEvent e) {
                SelectorItem si = (SelectorItem) sel.jl.getSelectedValue();
                if (si == null) {
                    return;
                }


                boolean inuse = false;


                int num = Project.getProject().getNumScenes();

                for (int i = 0; i < num; i++) {
                    SceneIF s = Project.getProject().getScene(i);
                    ArrayList<AbstractLine> allLines = s.getAllLines();

                    for (int j = 0; j < allLines.size(); j++) {
                        Object[] obs = allLines.get(j).plugin.getVariables();
                        for (int k = 0; k < obs.length; k++) {
                            if (obs[k] instanceof KeyframedResource) {
                                Logger.log(this.getClass(), "yeah...");

                                KeyframedResource kf = (KeyframedResource) obs[k];

                                if (kf.getResource() == si.getObj()) {
                                    JOptionPane.showMessageDialog(main.gui, "resource is in use... (" + allLines.get(j).getTitle() + " in scene " + i + ")");
                                    inuse = true;
                                }
                            }
                        }
                    }
                }

                if (inuse == false) {
                    Project.getProject().getResourceManager().removeResource((resourceIF) si.getObj());
                    // Rebuilds the resource list under the active filter so the removed item
                    // disappears.
                    updateResources();
                }
            }

            public void mouseReleased(MouseEvent e) {
                getGLPanel().setPreview(null);
            }
        });

        b_insert.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            // Inserts the selected resource as a new layer of the current scene, choosing a plugin
            // by the resource's type. Other types, such as audio, do nothing.
            public void mousePressed(MouseEvent e) {
                SelectorItem si = (SelectorItem) sel.jl.getSelectedValue();
                if (si == null) {
                    return;
                }
                // A v3d resource becomes the "scene" variable of a new v3d player plugin layer.
                if (si.getObj() instanceof v3d) {
                    PluginIF p = Project.getProject().getPluginManager().getPluginInstance("sumo.plugins.v3dplayer.Main");
                    Project.getProject().getCurrentScene().addLayer(p);

                    KeyframedResource kfr = ((KeyframedResource) p.getVariable("scene"));

                    kfr.setResource((resourceIF) si.getObj());
                } else if (si.getObj() instanceof sShader) {
                    PluginIF p = Project.getProject().getPluginManager().getPluginInstance("sumo.plugins.shaderBuilderExample.ShaderBuilderExample");
                    Project.getProject().getCurrentScene().addLayer(p);

                    KeyframedResource kfr = ((KeyframedResource) p.getVariable("rShader"));


                    kfr.setResource((resourceIF) si.getObj());
                } else if (si.getObj() instanceof textureFile) {
                    PluginIF p = Project.getProject().getPluginManager().getPluginInstance("sumo.plugins.shaderBuilderExample.ShaderBuilderExample");
                    Project.getProject().getCurrentScene().addLayer(p);

                    KeyframedResource kfr = (KeyframedResource) p.getVariable("rShader");

                    sShader sh = new sShader();
                    sh.load();

                    sh.getSumoShader().addPart("texture");
                    sh.setFilename("shader " + System.currentTimeMillis());
                    kfr.setResource(sh);
                    Project.getProject().getResourceManager().add(sh);

                    kfr = (KeyframedResource) p.getVariable("image1");
                    kfr.setResource((resourceIF) si.getObj());

                    Tweener show = (Tweener) p.getVariable("show");
                    show.set(1f);
                }
            }
        });

        b_newshader.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
                // Hands shader creation to SumoShader.
                SumoShader.createShaderResource();
            }
        });



        b_open.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
                // Opening files is handled by the menu bar's openResource.
                menuBar.openResource();
            }
        });


        return sel;
    }
    ResourceSelect resourceSelect;

    /**
     * Builds the whole window and then runs the repaint loop inside the constructor. The
     * constructor returns only if creating the GL panel failed, because the loop that closes the
     * successful path never exits.
     */
    guitest() {

        // Icons are loaded before any Button or window icon below uses them, and the project is
        // initialised before any selector reads its plugin and resource managers.
        Icons.init(this.getClass());
        Project.getProject().init();

        // Registers this frame as main.gui before the panels are built; the remove handler uses it
        // as the parent of its dialogs.
        main.gui = this;

        mb = new menuBar();
        this.setIconImage(Icons.getImage(Icons.SUMO).getImage());
        this.setJMenuBar(mb);


        plugSelector = getPluginSelector();
        resourceSelector = getResourceSelector();
        // The resource list starts empty; filters and updateResources fill it later.
        resourceSelector.setItems(new ArrayList<SelectorItem>());

        resourceSelector.jl.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            // Opens the detail view for a resource on mouse release, once the list has updated its
            // selection.
            public void mouseReleased(MouseEvent e) {
                SelectorItem si = (SelectorItem) resourceSelector.jl.getSelectedValue();
                if (si != null) {
                    showResourceDetail(si.getObj());
                }
            }
        });


        // The view given here is replaced on the next line.
        scrolledDetailMenu = new JScrollPane(new DefaultDetail(), JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrolledDetailMenu.setViewportView(new DefaultDetail());

        scrolledDebugMenu = new JScrollPane(new DefaultDetail(), JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The debug pane follows the same pattern and ends up showing a DebugDetail.
        scrolledDebugMenu.setViewportView(new DebugDetail());


        scrolledDetail = new JScrollPane(new DefaultDetail(), JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrolledDetail.setViewportView(new DetailEmpty());
        // Each wheel or arrow step scrolls the detail pane by 35 pixels.
        scrolledDetail.getVerticalScrollBar().setUnitIncrement(35);
        this.add(scrolledDetail);


        tabs = new TabbedComponents();
        tabs.setBackground(Settings.windowBackground);
        resourceSelect = new ResourceSelect();
        SumoTab t = tabs.addTab("resources", resourceSelect);
        t.addTabClickedListener(new tabClickedListener(
                ) {

            // Rebuilds the resource tab's contents each time its tab is clicked, so it shows the
            // current resources.
            public void clicked(SumoTab t) {
                resourceSelect.rebuild();
                System.out.println("aha");
            }
        });
        tabs.addTab("effects", new EffectSelect());
        tabs.addTab("plugins", new PluginSelect());
        tabs.addTab("r", resourceSelector);
        tabs.addTab("p", plugSelector);
        tabs.addTab("menu", scrolledDetailMenu);
        tabs.addTab("debug", scrolledDebugMenu);

        // The tab strip takes no keyboard focus, so key events keep reaching the frame's key
        // listeners.
        tabs.setFocusable(false);
        this.add(tabs);

        // Absolute positioning: no layout manager moves anything, so every bound comes from
        // updateResize or from explicit setBounds calls.
        this.setLayout(null);


        scenePanel = new ScenePanel();
        // Temporary bounds; updateResize replaces them.
        scenePanel.setBounds(0, 50, 600, 800);
        this.add(scenePanel);

        selectScenePanel = new SceneSelectPanel();
        selectScenePanel.setMainwindow(this);
        this.add(selectScenePanel);

        // Passes the current scene back through the project's setter now that the scene panels
        // exist.
        Project.getProject().setCurrentScene(Project.getProject().getCurrentScene());



        // Moving and resizing the window both trigger a full re-layout.
        this.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentMoved(ComponentEvent e) {
                updateResize();
            }

            @Override
            public void componentResized(ComponentEvent evt) {
                updateResize();
            }
        });

        addKeyListener(new KeyListener() {

            // Frame-level shortcuts: Escape only logs, L moves the open key detail to its time, A
            // adds a cube plugin to the scene panel, and F2 opens a new node frame.
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    Logger.log(this.getClass(), "holla");
                } else if (e.getKeyCode() == KeyEvent.VK_L) {
                    if (Project.getProject().getDetailPanel() instanceof KeyDetail) {
                        ((KeyDetail) Project.getProject().getDetailPanel()).moveToTime();
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_A) {
                    scenePanel.addPlugin(Project.getProject().getPluginManager().getPluginInstance("sumo.plugins.cube.Cube"));
                } else if (e.getKeyCode() == KeyEvent.VK_F2) {
                    new nodeframe();
                }
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }
        });


        // Throwable is caught so that a failure to create the OpenGL panel, native errors
        // included, is shown in a dialog instead of ending startup. In that case glPanel stays
        // null and the rest of the setup is skipped.
        try {
            glPanel = new AWTGLPanel(new OpenGLSettings());
            glPanel.setFocusable(false);
            glPanel.setBounds(630, 0, glPanel.getSettings().getWidth(), glPanel.getSettings().getHeight());
            glPanel.setPreferredSize(new Dimension(640, 480));
            glPanel.setScene(Project.getProject().getCurrentScene());
            glPanel.addMouseListener(new MouseListener() {

                public void mouseClicked(MouseEvent e) {
                }

                public void mouseEntered(MouseEvent e) {
                }

                public void mouseExited(MouseEvent e) {
                }

                // Any press on the GL view toggles preview mode.
                public void mousePressed(MouseEvent e) {
                    switchBigLayout();
                }

                public void mouseReleased(MouseEvent e) {
                }
            });
            this.add(glPanel);

        } catch (Throwable e) {
            new exceptionDialog(new Exception("error creating opengl panel: " + e.getLocalizedMessage()));
        }

        // Everything after this point needs a working GL panel; without one the frame has no
        // status bar, close handling, size or repaint loop.
        if (glPanel != null) {
            statusBar = new StatusBar();
            this.add(statusBar);
            // Provisional bounds; updateResize moves the status bar once the frame has a size.
            statusBar.setBounds(0, this.getHeight() - 20, this.getWidth() - 10, 25);
            statusBar.setBackground(Settings.lineBackground);

            this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

            addWindowListener(new WindowListener() {

                public void windowOpened(WindowEvent e) {
                }

                public void windowIconified(WindowEvent e) {
                }

                public void windowDeiconified(WindowEvent e) {
                }

                public void windowDeactivated(WindowEvent e) {
                }

                public void windowClosing(WindowEvent e) {
                    // Settings are saved on close, in addition to the saves made during re-layout.
                    Settings.saveSettings();
                }

                public void windowClosed(WindowEvent e) {
                }

                public void windowActivated(WindowEvent e) {
                }
            });


            // Opens the first scene and links the scene panel to the GL panel for drawing.
            selectScenePanel.changeScene(0);
            scenePanel.setGlPanel(glPanel);

            // Setting the size fires componentResized, which runs the first full updateResize.
            setSize(1680, 900);

            KeyboardFocusManager.getCurrentKeyboardFocusManager();
            this.setVisible(true);
            statusBar.setText("revision: " + Project.getProject().revision + "  " + Project.getProject().revisionDate);

            // Settings load only after the window is first shown; updateResize does not save until
            // Settings.loaded is set, after which the maximise preference is applied.
            Settings.loadSettings();
            if (Settings.maximizeAtStart) {
                setExtendedState(JFrame.MAXIMIZED_BOTH);
            }

            this.setVisible(true);

            // A second key listener on the frame; both listeners receive every key event.
            addKeyListener(new KeyListener() {

                public void keyTyped(KeyEvent e) {
                }

                public void keyReleased(KeyEvent e) {
                    // These flags mirror whether space, shift and control are currently held.
                    if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                        spacePressed = false;
                    } else if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
                        shiftPressed = false;
                    } else if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
                        ctrlPressed = false;
                    }
                }

                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                        spacePressed = true;
                    } else if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
                        System.out.println("shift");
                        shiftPressed = true;
                    } else if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
                        ctrlPressed = true;
                    }
                }
            });

            // Shows the resources tab first.
            tabs.setActiveTab("resources");

            // Repaint loop on the constructing thread, sleeping 5 ms per pass. While the timer
            // plays it sleeps first and also redraws the timeline timings; when stopped it
            // repaints first and then sleeps. The flags in Project decide whether the main GL view
            // and the second window are redrawn.
            while (true) {
                try {
                    if (Project.getProject().getTimer().isPlaying()) {
                        Thread.sleep(5); //a little sleep not to use up cpu
                        if (Project.drawglmain) {
                            glPanel.repaint();
                        }


                        if (Project.draw2ndwin) {
                            Project.win.repaintGL();
                        }



                        scenePanel.repaintTimings(false);
                    } else {
                        if (Project.drawglmain) {
                            glPanel.repaint();
                        }

                        if (Project.draw2ndwin) {
                            Project.win.repaintGL();
                        }

                        Thread.sleep(5); //a little sleep not to use up cpu

                    }

                    if(getSumoLayout() == guitest.LAYOUT_BIG){
                        // In preview mode the time control bar is repainted only when more than 50
                        // ms have passed since its last paint, which limits it to about 20
                        // repaints a second.
                        if(tcp != null && System.currentTimeMillis() - tcp.lastpaint > 50)
                        tcp.repaint();
                    }


                } catch (Exception e) {
                    // Exceptions are logged and the loop continues.
                    Logger.log(this.getClass(), e);
                }
            }
        }
    }

    /**
     * Moves the time to the first key in list order whose time is earlier than the current time;
     * if no key is earlier, the time stays the same. With keys listed as 5.0, 2.0, 8.0 and the
     * time at 6.0, the time becomes 5.0. If the new time lies left of the visible area, the cursor
     * is re-centred.
     */
    public void gotoPrevKey() {
        ArrayList<KeyFloat> keys = Project.getProject().getCurrentScene().getAllVisibleKeys();
        float newtime = Project.getProject().getTime();
        boolean found = false;
        for (KeyFloat key : keys) {
            if (found == false && key.getTime() < Project.getProject().getTime()) {
                found = true;
                newtime = key.getTime();
            }
        }

        Project.getProject().getTimer().setTime(newtime);
        Logger.log(this.getClass(), scenePanel.getTimeInPixelsScreen(newtime) + " // " + BasicLine.POS_KEYFRAMEPANEL);

        if (scenePanel.getTimeInPixelsScreen(newtime) < 0) {
            scenePanel.centerCursor();
        }
        scenePanel.repaintTimings(false);
    }

    /**
     * Moves the time to the last key in list order that lies more than 0.1 after the current time,
     * so a key within 0.1 of the cursor is skipped. With keys listed as 8.0, 7.0, 6.05 and the
     * time at 6.0, the time becomes 7.0. If no key matches, the time stays the same.
     */
    public void gotoNextKey() {
        ArrayList<KeyFloat> keys = Project.getProject().getCurrentScene().getAllVisibleKeys();
        float newtime = Project.getProject().getTime();


        for (KeyFloat key : keys) {
            if (key.getTime() > Project.getProject().getTime() + 0.1f) {
                newtime = key.getTime();
            }
        }

        Project.getProject().getTimer().setTime(newtime);

        // Re-centres when the new time falls past the right edge of the key area, keeping a
        // 20-pixel margin.
        if (scenePanel.getTimeInPixelsScreen(newtime) > scenePanel.getWidth() - BasicLine.POS_KEYFRAMEPANEL - 20) {

            scenePanel.centerCursor();
        }
        scenePanel.repaintTimings(false);
    }

    /**
     * Toggles preview mode and saves the current layout on the way in so leaving restores it;
     * calling it twice returns to the starting layout.
     */
    public void switchBigLayout() {
        if (myLayout != LAYOUT_BIG) {
            myOldLayout = myLayout;
            setSumoLayout(LAYOUT_BIG);
        } else {
            setSumoLayout(myOldLayout);
        }
    }

    /**
     * displays the framecounter in the status bar
     * @param fps
     */
    public static void setFPS(int fps) {
        // Needs the status bar, which exists only when the GL panel was created.
        statusBar.setFPS(fps);
    }

    public static void setStatus(String text) {
        statusBar.setText(text);
    }

    public void mySetTitle(String t) {
        // Prefixes a fixed application name to the given text in the window title.
        this.setTitle("acme dietsumo - " + t);
    }

    /**
     * Swaps in a new scene panel, binds the GL view to it and re-lays out the window. It does
     * nothing when no GL panel exists or when the panel passed is null.
     */
    public void setScenePanel(ScenePanel sp) {

        if (glPanel == null) {
            return;
        }

        if (sp == null) {
            return;
        }

        this.remove(scenePanel);

        scenePanel = sp;
        // Temporary bounds, replaced by the updateResize call below.
        scenePanel.setBounds(0, 50, 600, 800);
        this.add(scenePanel);



        glPanel.setScene(sp);

        updateResize();
    }

    /**
     * Refills the resource list under whichever filter button is active, or with every resource
     * when none is. It acts only in GUI mode, where the filter buttons have been built.
     */
    public static void updateResources() {
        if(Project.guimode){
                resourceIF filter = null;

                if(btFilter_img.isActive){
                    filter = new textureFile();
                }

                if(btFilter_v3d.isActive){
                    filter = new v3d();
                }

                if(btFilter_shader.isActive){
                    filter = new sShader();
                }

                if(btFilter_music.isActive){
                    filter = new AudioFile();
                }

                resourceSelector.setItems(Project.getProject().getResourceManager().getAsGuiITems(filter));
                resourceSelector.repaint();
        }
    }

    public int getSumoLayout() {
        return myLayout;
    }

    /**
     * Accepts any value; updateResize treats any code other than LAYOUT_BIG or LAYOUT_VERTICAL as
     * the horizontal layout.
     */
    public void setSumoLayout(int l) {
        myLayout = l;
        updateResize();
    }

    /**
     * Opens a type-specific detail panel for shaders, textures and v3d resources, and a generic
     * resource detail for anything else. The fallback casts to resourceIF, so callers must pass a
     * resource.
     */
    public void showResourceDetail(Object si) {
        if (si instanceof sShader) {
            sShader s = (sShader) si;
            Project.getProject().setDetailPanel(new ShaderDetail(s));
        } else if (si instanceof textureFile) {
            textureFile s = (textureFile) si;
            Project.getProject().setDetailPanel(new TextureDetail(s));
        } else if (si instanceof v3d) {
            v3d s = (v3d) si;
            Project.getProject().setDetailPanel(new V3DDetail(s));
        } else {
            Project.getProject().setDetailPanel(new DefaultResourceDetail((resourceIF) si));
        }
    }

    /**
     * Captures the given screen rectangle with an AWT Robot and writes it as a PNG to the file
     * named, whatever the file's extension. Any failure is shown in an exception dialog instead of
     * being thrown.
     */
    public static void screenshot(String filename,Rectangle rectangle){
        try {
            Robot robot = new Robot();

            BufferedImage image = robot.createScreenCapture(rectangle);

            File file = new File(filename);

            ImageIO.write(image, "png", file);
           } catch (Exception e) {
               new exceptionDialog(e);
           }
    }
}
