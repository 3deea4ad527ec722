/*
 * Draws one row of the line list as a Swing panel and handles its clicks and drags. The row has a
 * title area on the left, up to POS_KEYFRAMEPANEL, and a keyframe panel filling the rest. The
 * constructor builds buttons by line type, and plugin title rows also get visibility, shader and
 * framebuffer buttons. With a null layout, paint recolours the row, positions every child and
 * draws the title on each repaint. setValueControler adds the parameter widget, plus keyframe and
 * graph buttons when it can be keyframed. Dragging a row starts a drag that carries the line's
 * index.
 */
package sumo.gui.lines;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

import sumo.app.main;
import sumo.gui.AbstractLine;
import sumo.gui.Button;
import sumo.gui.Icons;
import sumo.gui.PluginPanel;
import sumo.gui.Settings;
import sumo.gui.debug.guiDebugData;
import sumo.gui.debug.guiStopWatch;
import sumo.gui.detail.PluginDetail;
import sumo.gui.detail.ShaderDetail;
import sumo.gui.lineTypeElements.guiLineTypeIF;
import sumo.gui.timing.KeyFramePanel;
import sumo.gui.timing.KeyFramePanelIF;
import sumo.logger.Logger;
import sumo.project.Project;

import caldaTra.events.TweenEvent;

public class BasicLine extends JPanel implements LineIF,DragGestureListener,DragSourceListener
	{

	/**
	 * "x" position of keyframepanel
	 */
	public static int	POS_KEYFRAMEPANEL = 280;
	/**
	 * X position where paint places the value controller's component; it keeps its own width and
	 * height.
	 */
	public static int	POS_VALUECONTROLER = 170;
	
	
	// components
	private Button					minimize;
	private Button					visible;
	private Button					buttonFrameBuffer;
	private Button					buttonShader;
	
	// keyframe button
	private Button	btIsKeyFramed;
	
	/**
	 * Graph button; it exists only for keyframe-able controllers, and clicking it cycles the row
	 * height.
	 */
	private Button resize;
	
	/**
	 * Returns the panel made in the constructor, or the one set last through setKeyFramePanel.
	 */
	public KeyFramePanelIF getKeyFramePanel ()
		{
		return keyFramePanel;
		}
	
	private Button btKeyNext;
	private Button btKeyPrevious;
	
	// line is selected
	private boolean	selected				= false;
	/**
	 * Set by paint and by the keysChanged listener when the controller's keyframed object is
	 * disabled; it makes paint strike through the title.
	 */
	private boolean striketrough = false;
	
	// reference from parent abstractLine
	AbstractLine	abstractLine;

	// reference from (shader) keyframe panel if it uses one
	KeyFramePanelIF		keyFramePanel;

	// reference from valuecontroler (parameter)
	guiLineTypeIF valueController;

	public BasicLine (AbstractLine line)
		{
		// set abstractLine reference

		abstractLine = line;
		
		// Must be set before the recognizer is created, since dragGestureRecognized uses this
		// instance to start the drag.
		dragSource = new DragSource();

		// Registers this panel as both the gesture component and the listener, so a copy or move
		// gesture on the row calls dragGestureRecognized.
		dragSource.createDefaultDragGestureRecognizer(this,
				DnDConstants.ACTION_COPY_OR_MOVE, this);
		
		// Only plugin title rows create the visibility, shader and framebuffer buttons; other rows
		// keep them null, which is why later code checks for null.
		if (line.getType()==AbstractLine.TYPE_PLUGIN_TITLE)
			{
			visible = new Button (Icons.ICON_VISIBLE,"visible");
			visible.setBounds(22,0,16,16);
			add(visible);
			
			buttonShader = new Button(Icons.ICON_NONE,"shader effects");
			buttonShader.setBounds(250,0,16,16);
			add (buttonShader);
			
			buttonFrameBuffer = new Button(Icons.ICON_FRAMEBUFFER_NONE,"renderbuffer");
			buttonFrameBuffer.setBounds(6,0,16,16);
			add (buttonFrameBuffer);
			
			addMouseListener(new MouseListener()
				{
				
				public void mouseReleased(MouseEvent arg0)
					{
					}
				
				public void mousePressed(MouseEvent arg0)
					{
					// Pressing anywhere on a title row shows that line's PluginDetail in the
					// project's detail panel.
					Project.getProject().setDetailPanel(new PluginDetail(abstractLine));
					repaint();
					System.out.println("hallo!!!");
					
					}
				
				public void mouseExited(MouseEvent arg0)
					{
					}
				
				public void mouseEntered(MouseEvent arg0)
					{
					}
				
				public void mouseClicked(MouseEvent arg0)
					{
					}
				
				});
			}
		
		// create the keyframe panel if none exists yet
		if (keyFramePanel==null)
			keyFramePanel = new KeyFramePanel(line.pluginPanel.getScenePanel());
		
		// The keyframe panel implementation must be a JPanel for this cast; its bounds are set
		// later in paint.
		add((JPanel)keyFramePanel);
		// With no layout manager, children have no size until setBounds is called, which paint
		// does on every repaint.
		setLayout(null);
		
		// Created for every row, but paint removes it again from rows whose line has no children.
		minimize = new Button();
		minimize.setIcon(Icons.ICON_FOLDER_OPEN);
		minimize.setBounds(34,0,16,16);
		add(minimize);
		
		if (visible!=null)
		visible.addMouseListener(new MouseListener() 
			{
			
			public void mouseReleased(MouseEvent arg0) {}
			public void mousePressed(MouseEvent arg0) 
				{
				if (abstractLine.plugin==null)
					Logger.log(getClass(),"basicline plugin null!!");
				// Flips the plugin's visibility and then picks the icon from the new state.
				abstractLine.plugin.setVisible(!abstractLine.plugin.isVisible());
				if (abstractLine.plugin.isVisible()) visible.setIcon(Icons.ICON_VISIBLE);
				else visible.setIcon(Icons.ICON_VISIBLE_NOT);
				visible.repaint();
				repaint();
				}
			public void mouseExited(MouseEvent arg0) {}
			public void mouseEntered(MouseEvent arg0) {}
			public void mouseClicked(MouseEvent arg0) {}
			});
		
		if (buttonShader!=null)
			buttonShader.addMouseListener(new MouseListener()
				{
				
				public void mouseReleased(MouseEvent arg0)
					{
					}
				
				public void mousePressed(MouseEvent arg0)
					{						
					// The shader detail opens only when the plugin has a shader resource;
					// otherwise the press has no effect beyond the print.
					if (abstractLine.plugin.getShaderResource()!=null)
						Project.getProject().setDetailPanel(new ShaderDetail(abstractLine.plugin.getShaderResource()));
					System.out.println("HUHU");
					}
				
				public void mouseExited(MouseEvent arg0)
					{
					}
				
				public void mouseEntered(MouseEvent arg0)
					{
					}
				
				public void mouseClicked(MouseEvent arg0)
					{
					}
				});
		
		if (buttonFrameBuffer!=null)
			buttonFrameBuffer.addMouseListener(new MouseListener()
				{
				
				public void mouseReleased(MouseEvent arg0)
					{
					}
				
				public void mousePressed(MouseEvent arg0)
					{
					// Presses are ignored while PluginPanel.renderingPlugins is set.
					if (!PluginPanel.renderingPlugins)
						{
						if (abstractLine.plugin==null)
							Logger.log(getClass(),"basicline plugin null!!");
						int f = abstractLine.plugin.getFrameBuffer();
						// Left button steps forward, right button back, and any other button
						// leaves f as it was.
						if (arg0.getButton()==MouseEvent.BUTTON1) f++;
						if (arg0.getButton()==MouseEvent.BUTTON3) f--;
						
						// cycle through the frame buffers, -1 meaning none
						if (f<-1)
							{
							// Wraps around over the range -1 to count-1, where -1 is none. With 4
							// buffers, right-clicking at -1 gives -2, which wraps to 3;
							// left-clicking at 3 gives 4, which wraps to -1.
							f=Project.getProject().getNumFrameBuffers()-1;
							}
						if (f>Project.getProject().getNumFrameBuffers()-1)
							{
							f=-1;
							}
						
						// The icon index is NONE plus f plus 1, so -1 maps to
						// ICON_FRAMEBUFFER_NONE and buffer 0 to the icon after it.
						buttonFrameBuffer.setIcon(Icons.ICON_FRAMEBUFFER_NONE+f+1);
						
						abstractLine.plugin.setFrameBuffer(f);
						abstractLine.pluginPanel.repaint();
						System.out.println("framebuffer:"+f);
						repaint();
						
						
						}
					}
				
				public void mouseExited(MouseEvent arg0)
					{
					}
				
				public void mouseEntered(MouseEvent arg0)
					{
					}
				
				public void mouseClicked(MouseEvent arg0)
					{
					}
				});
		
		btKeyNext = new Button(Icons.ICON_KEY_NEXT,"next");
		btKeyPrevious = new Button(Icons.ICON_KEY_PREVIOUS,"previous");

		}

	/**
	 * Both colours are reassigned in paint from the line type and selection.
	 */
	Color	bg_keyframepart	= Settings.lineBackground;
	Color	bg_title		= Settings.lineBackground;

	/**
	 * Created only while guiDebugData.debug is set.
	 */
	guiStopWatch watch = null;

	/**
	 * Stored and cycled here, but this class never applies it to its own bounds.
	 */
	private int lineHeight = AbstractLine.DEFAULT_LINE_HEIGHT;
	
	@Override
	public void paint (Graphics g)
		{
		
		// Syncs the framebuffer and shader icons with the plugin before anything is drawn.
		if (abstractLine.getType()==AbstractLine.TYPE_PLUGIN_TITLE)
			{
			updateFrameBufferButton();
			}
		
		// check if keyframes are disabled
		if (valueController!=null)
		if (valueController.getKeyframed()!=null)
		if (valueController.getKeyframed().isEnabled())
			striketrough = false;
		else
			striketrough = true;
		
		// Times this paint call; it is stopped at the end under the same flag.
		if (guiDebugData.debug) watch = new guiStopWatch(1);
		
		if (valueController!=null)
			{
			valueController.getComponent().setBounds(POS_VALUECONTROLER,1,valueController.getComponent().getWidth(),valueController.getComponent().getHeight());
			}
		
		// The keyframe panel spans from x=280 to the right edge; on a row 1000 px wide it gets a
		// width of 720.
		keyFramePanel.setBounds(POS_KEYFRAMEPANEL,0,getWidth()-POS_KEYFRAMEPANEL,getHeight());
		
		// Basic and subtitle rows use the regular font on SUMO2_BG, while title rows use the bold
		// font on a brighter colour, or SUMO2_DARK when selected.
		if (abstractLine.getType()==AbstractLine.TYPE_BASIC||abstractLine.getType()==AbstractLine.TYPE_PLUGIN_SUBTITLE)
			{
			g.setFont(Settings.font);
			bg_keyframepart = Settings.lineBackground;
			bg_title		= Settings.SUMO2_BG;
			}
		
		if (abstractLine.getType()==AbstractLine.TYPE_PLUGIN_TITLE)
			{
			g.setFont(Settings.fontBold);
			
			bg_keyframepart = Settings.lineTitleBackground;
			bg_title 		= Settings.SUMO2_BRIGHTER;
			
			if (selected)
				{
				bg_title = Settings.SUMO2_DARK;
				}
			
			// These buttons exist here because they are created for every title row.
			buttonShader.setBgColor(bg_title);
			buttonFrameBuffer.setBgColor(bg_title);
			}
		
		keyFramePanel.setBg(bg_keyframepart);
		
		// The fold button is removed or re-added on every paint, at the indent of the line's
		// level.
		if (!abstractLine.hasChilds()) remove (minimize);
		else
			{
			minimize.setBgColor(bg_title);
			minimize.setPosition(getLevelOffsetX(),0);
			add(minimize);
			}
		
		if (visible!=null)
			visible.setBgColor(bg_title);
		
		// The left area gets the title colour and the rest gets the keyframe colour.
		g.setColor(bg_title);
		g.fillRect(0,0,POS_KEYFRAMEPANEL,getHeight());
		
		g.setColor(bg_keyframepart);
		g.fillRect(POS_KEYFRAMEPANEL,0,getWidth(),getHeight());
		
		if (abstractLine.getType()==AbstractLine.TYPE_PLUGIN_SUBTITLE)
			{
			g.setFont(Settings.fontBold);
			g.setColor(Settings.SUMO2_BRIGHTER);
			
			
			// Subtitle rows repaint from x=40 onward, leaving a 40 px strip of the title colour as
			// an indent.
			g.fillRect(40,0,getWidth(),getHeight());
			
			keyFramePanel.setBg(Settings.lineTitleBackground);
			minimize.setBgColor(Settings.SUMO2_BRIGHTER);
			}

		// Reads abstractLine.plugin for every row type, so paint expects each line to have a
		// plugin. A buffer index other than -1 picks its scene colour for the button and for a 22
		// px strip at the left edge.
		if (abstractLine.plugin.getFrameBuffer()!=-1)
			{
			if (buttonFrameBuffer!=null)
				{
				buttonFrameBuffer.setBgColor(Settings.sceneColors[abstractLine.plugin.getFrameBuffer()]);
				buttonFrameBuffer.repaint();
				}
			
			g.setColor(Settings.sceneColors[abstractLine.plugin.getFrameBuffer()]);
			g.fillRect(0,0,22,getHeight());
			
			}
		
		// White separator on the bottom pixel row, partly painted over below in the left area.
		g.setColor(Color.WHITE);
		g.drawLine(0, getHeight()-1, getWidth(), getHeight()-1);
		
		g.setColor(Settings.lineTitleColor);
		
		// position keyframe and graph buttons
		
		if (btIsKeyFramed!=null)
			btIsKeyFramed.setBounds(getLevelOffsetX(), 0,16,16);
		
		
		// The graph button sits 16 px left of the level offset and the keyframe toggle at the
		// offset, replacing the bounds set in setValueControler.
		if (resize!=null)
			resize.setBounds(getLevelOffsetX()-16, 0,16,16);
		
		// Selected rows draw the title in SUMO2_BG instead of lineTitleColor.
		if (selected) g.setColor(Settings.SUMO2_BG);
		// The title starts 3 px after the fold button, with its baseline at y=13.
		g.drawString(abstractLine.getTitle(), getLevelOffsetX()+minimize.getWidth()+3, 13);
		
		// The strike line runs 7 px above the bottom, from the title start to 60 px past the
		// indent plus the button width.
		if (striketrough)
			g.drawLine(getLevelOffsetX()+minimize.getWidth()+3,getHeight()-7,getLevelOffsetX()+minimize.getWidth()+60, getHeight()-7);
	
		if (abstractLine.getType()==AbstractLine.TYPE_PLUGIN_TITLE)
			g.setColor(Settings.SUMO2_BG);
		else
			g.setColor(Settings.SUMO2_BRIGHTER);
		
		// Repaints the bottom edge of the left area in a colour chosen by line type.
		g.fillRect(0,getHeight()-1,POS_KEYFRAMEPANEL,getHeight()-1);
		
		if (abstractLine.getType()==AbstractLine.TYPE_PLUGIN_SUBTITLE)
			{
			g.setColor(Settings.SUMO2_BG);
			g.fillRect(40,getHeight()-1,POS_KEYFRAMEPANEL,getHeight()-1);
			}
		
		// paint is overridden without calling super, so children are drawn here, after the custom
		// drawing, so that they appear on top.
		paintComponents(g);
		
		if (guiDebugData.debug) watch.stop();
		}

	/**
	 * returns the x offset position of a line (+-)
	 */
	private int getLevelOffsetX ()
		{
		// Indent is level times the fold button width plus 38; at level 2 with a 16 px button that
		// gives 2*16+38 = 70, so the title starts at 70+16+3 = 89.
		return abstractLine.getLevel()*minimize.getWidth()+38;
		}
	
	public JPanel getComponent()
		{
		return this;
		}
	
	public Button getButtonMinimize()
		{
		return minimize;
		}
	
	public Button getButtonVisible()
		{
		return visible;
		}
	
	/**
	 * Sets the parameter controller managing all controlling values.
	 * @param controller
	 */
	public void setValueControler (guiLineTypeIF controller)
		{
		// A null controller only clears the reference; for a non-null one its component is added,
		// and the keyframe and graph buttons are added too if it is keyframe-able.
		valueController = controller;
		
		if (controller!=null)
			{
			
			if (valueController.isKeyframeAble())
				{
				
				btIsKeyFramed = new Button(Icons.ICON_BOX,"keyframed?");	
				// Starting bounds only; paint moves this button to the level offset.
				btIsKeyFramed.setBounds(getLevelOffsetX()+16, 0,16,16);
				
				resize = new Button(Icons.ICON_GRAPH,"graph?");
				resize.setBounds(getLevelOffsetX(), 0, 16,16);
				
				updateButtonIsKeyframed ();
				
				if (controller.getKeyframed()!=null)
				controller.getKeyframed().addTweenEventListener(new TweenEvent()
					{
				
					
					public void finished ()					
						{
						}
					
					public void keysChanged ()
						{
						// Keeps the strike-through and toggle icon in step with the keyframed
						// object whenever its keys change.
						striketrough = !valueController.getKeyframed().isEnabled();
						repaint();
						updateButtonIsKeyframed();
						}
					
					});
				
				resize.addMouseListener(new MouseListener()
					{
					
					public void mouseReleased(MouseEvent arg0)
						{
						}
					
					public void mousePressed(MouseEvent arg0)
						{
						// Cycles the stored height, then asks the main GUI to update the layout.
						resize();
						main.gui.updateResize();
						
						}
					
					public void mouseExited(MouseEvent arg0)
						{
						}
					
					public void mouseEntered(MouseEvent arg0)
						{
						}
					
					public void mouseClicked(MouseEvent arg0)
						{
						}
					
					});
				btIsKeyFramed.addMouseListener(new MouseListener()
					{
					
					public void mouseReleased(MouseEvent arg0)
						{
						}
					
					public void mousePressed(MouseEvent arg0) 
						{
						// Flips the controller's keyframing flag, then refreshes the icon to
						// match.
						valueController.setIsKeyFramed(!valueController.isKeyFramed());
						updateButtonIsKeyframed ();
						}
					
					public void mouseExited(MouseEvent arg0)
						{
						}
					
					public void mouseEntered(MouseEvent arg0)
						{
						}
					
					public void mouseClicked(MouseEvent arg0)
						{
						}
					
					});
				
				
				add(btIsKeyFramed);
				add(resize);
				}
			
			// Added for every non-null controller, whether or not it can be keyframed.
			add(controller.getComponent());
			}
		
		}

	/**
	 * Needs btIsKeyFramed, so it is only called after a keyframe-able controller has been set.
	 */
	protected void updateButtonIsKeyframed ()
		{
		if (valueController.isKeyFramed())
			{
			btIsKeyFramed.setIcon(Icons.ICON_KEYFRAMED);
			}
		else
			{
			btIsKeyFramed.setIcon(Icons.ICON_KEYFRAMED_NOT);
			}
		
		btIsKeyFramed.repaint();
		}
	
	public guiLineTypeIF getValueControler ()
		{
		return valueController;
		}

	public void repaintValueController ()
		{
		if (valueController!=null)
			valueController.getComponent().repaint();
		}
	
	public void setSelectedR (boolean isSelected)
		{
		selected = isSelected;
		System.out.println("selected="+selected);
		repaint();
		}
	
	/**
	 * The old and new panels must both be JPanels; the new one replaces the old as a child and is
	 * returned.
	 */
	public KeyFramePanelIF setKeyFramePanel (KeyFramePanelIF panel)
		{
		remove((JPanel) keyFramePanel);
		keyFramePanel = panel;
		
		add((JPanel) keyFramePanel);
		
		return panel;
		}

	public int getLineHeight ()
		{
		return lineHeight;
		}

	public void setLineHeight (int height)
		{
		lineHeight = height;
		}
	
	/**
	 * cycles the line height 19 -> 50 -> 100 -> 19
	 */
	public void resize ()
		{
		
		// Any height other than 19, 50 or 100 is left unchanged; a height of 75 stays 75.
		if (getLineHeight()==100)
			{
			setLineHeight(19);
			}
		else
		if (getLineHeight()==50)
			{
			setLineHeight(100);
			}
		else
		if (getLineHeight()==19)
			{
			setLineHeight(50);
			}
		
		}

	public void refresh ()
		{
		repaint();
		}
	
	/**
	 * Sets a new framebuffer icon only when the plugin's buffer differs from the shown one, using
	 * the same index formula as the click handler. The shader icon then follows whether the plugin
	 * has a shader resource.
	 */
	void updateFrameBufferButton ()
		{
		if (abstractLine!=null)
		if (abstractLine.plugin!=null)
		if (buttonFrameBuffer!=null)
			if (buttonFrameBuffer.getIcon()!=Icons.ICON_FRAMEBUFFER_NONE+abstractLine.plugin.getFrameBuffer()+1)
				{
					buttonFrameBuffer.setIcon(Icons.ICON_FRAMEBUFFER_NONE+abstractLine.plugin.getFrameBuffer()+1);
				}
		
			if (abstractLine.plugin.getShaderResource()!=null && buttonShader!=null)
					buttonShader.setIcon(Icons.RESOURCE_SHADER);
		else
			buttonShader.setIcon(Icons.ICON_NONE);
					
		}

	public AbstractLine getAbstractLine ()
		{
		return abstractLine;
		}

	/**
	 * Assigned in the constructor and used only to start drags.
	 */
	private DragSource dragSource;
	
	/**
	 * The drag listener callbacks are empty, so the row gives no feedback during or after a drag.
	 */
	public void dragDropEnd (DragSourceDropEvent event)
		{
		}

	public void dragEnter (DragSourceDragEvent event)
		{
		}

	public void dragExit (DragSourceEvent event)
		{
		}

	public void dragOver (DragSourceDragEvent event)
		{
		}

	public void dropActionChanged (DragSourceDragEvent event)
		{
		}

	public void dragGestureRecognized(DragGestureEvent evt)
		{
		// Position of this line in the plugin panel's full line list; a row at index 3 sends the
		// text "moveplugin:3".
		int index = abstractLine.pluginPanel.getAllLines().indexOf(abstractLine);
		
		Transferable t = new StringSelection("moveplugin:"+index);

		dragSource.startDrag(evt,DragSource.DefaultCopyDrop,t, this);
		}
	}
