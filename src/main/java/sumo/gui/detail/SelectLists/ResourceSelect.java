/*
 * Lists every project resource as a flat, scrollable list and opens a type-specific detail panel
 * when a line is selected. The constructor fills the list and registers with the resource manager
 * so that each resource change resizes the scroll pane and rebuilds the list. The panel is also
 * its own drop target: file lists dropped on it are handed to the resource manager for import.
 * Each line's drag string "resource:" plus the title is also what the select listener parses to
 * look the resource up again.
 */
package sumo.gui.detail.SelectLists;

import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

import sumo.gui.Settings;
import sumo.gui.detail.DefaultResourceDetail;
import sumo.gui.detail.DetailEmpty;
import sumo.gui.detail.DetailIF;
import sumo.gui.detail.ShaderDetail;
import sumo.gui.detail.resources.TextureDetail;
import sumo.gui.detail.resources.V3DDetail;
import sumo.gui.dialogs.exceptionDialog;
import sumo.gui.dialogs.selector.SelectorItem;
import sumo.gui.sumoComponents.list.ListLine;
import sumo.gui.sumoComponents.list.ListLineSelectListener;
import sumo.gui.sumoComponents.list.SumoList;
import sumo.project.Project;
import sumo.resource.ResourcesChangedEvent;
import sumo.resource.resourceIF;
import sumo.resource.types.sShader;
import sumo.resource.types.textureFile;
import sumo.resource.types.v3d;

/**
 * Liste mit allen Ressourcen des Projekts
 */
public class ResourceSelect extends DetailEmpty implements DetailIF, DropTargetListener {
	
	/**
	 * A field initializer, so the drop target is registered before the constructor body runs, with
	 * this panel as both the component and the listener.
	 */
	DropTarget dt = new DropTarget(this,this);
	
	SumoList mylist;
	JScrollPane scrollList;

	@Override
	public void dispose() {
		
	}

	public ResourceSelect() {

		setSize(300, 300);

		setLayout(null);
		
		setBackground(Settings.SUMO2_BG);
		
		mylist = new SumoList();
		// getHeight() already returns 300 because setSize ran just before; rebuild later replaces
		// these bounds.
		mylist.setBounds(0, 0, 100, getHeight());
		System.out.println("h"+getHeight());
		mylist.setPreferredSize(new Dimension(500, 500));
		rebuild();

		scrollList = new JScrollPane();
		scrollList = new JScrollPane(mylist);

		scrollList.getViewport().setBackground(Settings.SUMO2_BG);
		
		scrollList.setBorder( BorderFactory.createLineBorder(Settings.lineBackground,0));
		
		scrollList.setBounds(10, 10, getWidth() - 20, getHeight() - 20);
		scrollList.getHorizontalScrollBar().setVisible(false);

		add(scrollList);
		
		
		// The listener stays registered with the project's resource manager; every change forces
		// the scroll pane to a fixed width of 280 and regenerates all lines.
		Project.getProject().getResourceManager().addResourcesChangedListener(new ResourcesChangedEvent() {
			@Override
			public void resourcesChanged() {
				scrollList.setBounds(10, 10, 280, getHeight() - 20);	
				rebuild();
			}
		});

	}

	public void rebuild() {


		// hole aktuelle liste aller resourcen
		
		mylist.getRoot().removeChilds();

		// Unlike the effect and plugin lists, no category lines are built; every item is added
		// directly under the root.
		ArrayList<SelectorItem> items = Project.getProject().getResourceManager().getAsGuiITems(null);

		String lastTypeDesc = "";

		
		for (SelectorItem item : items) {
			
			// neue zeile
			
			ListLine l = mylist.createLine(item.getTitle());
			// The title doubles as the lookup key. The select handler below splits on ':' and uses
			// the second piece, so "resource:tex.png" becomes "tex.png".
			l.setDNDString("resource:" + item.getTitle());
			l.setSelectable(true);
			l.setIcon(item.getIcon());
			mylist.getRoot().addChild(l);
			mylist.repaint();
			mylist.updateUI();
			
			// listener added
			l.addSelectListener(new ListLineSelectListener() {
				
				@Override
				public void selected(ListLine item) {
			
					
					if (item.getDNDString().startsWith("resource:")) {
						String rf  = item.getDNDString().split(":")[1];
						
						
						// A null result, meaning no resource with that file name, leaves the
						// current detail panel unchanged.
						resourceIF si = Project.getProject().getResourceManager().getResourceByFileName(rf);
		
						if (si==null) return;
						
						// Checked in order: shader, texture and 3D model each get their own detail
						// view, and any other resource type falls back to the default resource
						// detail.
						if (si instanceof sShader) {
							sShader s  = (sShader)si;					
							Project.getProject().setDetailPanel(new ShaderDetail(s));							
						} else
							
						if (si instanceof textureFile) {
							
							textureFile s  = (textureFile)si;					
							Project.getProject().setDetailPanel(new TextureDetail(s));	
							
							
						} else if (si instanceof v3d) {
							
							v3d s  = (v3d)si;					
							Project.getProject().setDetailPanel(new V3DDetail(s));	
							
							
						} else		
							 {
							
							Project.getProject().setDetailPanel(new DefaultResourceDetail(si));	
							
						}
						
					}
				}
			});

		}

		
		// The width uses a margin of 20, not the 40 used by the effect and plugin lists; the
		// height comes from reOrder.
		int height = mylist.reOrder();
		mylist.setBounds(0, 0, getWidth()-20, height);
		mylist.setPreferredSize(new Dimension(getWidth()-20, height));
	}

	/**
	 * The four drag callbacks are empty, so no drag is rejected during hover and the outcome is
	 * decided only in drop.
	 */
	@Override
	public void dragEnter(DropTargetDragEvent arg0) {		
	}

	@Override
	public void dragExit(DropTargetEvent arg0) {		
	}

	@Override
	public void dragOver(DropTargetDragEvent arg0) {		
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent arg0) {		
	}

	@Override
	public void drop(DropTargetDropEvent ev) {
		// Only drops offering a Java file list are imported; other flavors are ignored, and any
		// exception during import is shown in an exception dialog.
		try {
			Transferable tr = ev.getTransferable();
			if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				Project.getProject().getResourceManager().importDragAndDrop(ev, tr);				
			}
		 } catch (Exception e) {	
			 new exceptionDialog(e);		           
		}
		System.out.println("drop!!!");
	}

}
