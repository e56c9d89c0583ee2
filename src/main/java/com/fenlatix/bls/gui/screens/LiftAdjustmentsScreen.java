/*
 * Offers three buttons that each open the drive, mailslot or storage lift adjustment screen,
 * looked up by name from the Database. The buttons are built and wired once, guarded by loaded.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.database.Database;

import java.awt.event.MouseAdapter;

public class LiftAdjustmentsScreen extends Screen {
	boolean loaded = false;

    ButtonElement driveAdjustmentButton = new ButtonElement();
    ButtonElement mailslotAdjustmentButton = new ButtonElement();
    ButtonElement storageAdjustmentButton = new ButtonElement();
    
	/**
	 * The title is set only on the first build, because later calls return before reloadTitle.
	 */
	public void loadGUI() {
		if (loaded)
			return;
		
  	  	reloadTitle("Lift Adjustments");
  	  	
  	  	loaded = true;
  	  	
  	  	this.setLayout(null);
  	  	
  	    int rowSize = getRowSize();
  	    int colSize = getColSize();
  	    
  	    driveAdjustmentButton = addButton(colSize*1, rowSize*7, "Drive");
  	    mailslotAdjustmentButton = addButton(colSize*1, rowSize*11, "Mailslot");
  	    storageAdjustmentButton = addButton(colSize*1, rowSize*15, "Storage");
  	    
  	    // Each press goes through DenderCheck.processInThreadAfterDenderCheck, and navigation runs
  	    // inside the given Runnable.
  	    driveAdjustmentButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						driveAdjustmentButtonPressed();
					}
				});
			}
		});
  	    
  	    mailslotAdjustmentButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						mailslotAdjustmentButtonPressed();
					}
				});
			}
		});
  	  
  	    storageAdjustmentButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						storageAdjustmentButtonPressed();
					}
				});
			}
		});
	}
	
	
	/**
	 * The screen names passed to getScreen must match the names the Database stores them under.
	 */
	public void driveAdjustmentButtonPressed() {
        GUIManager.loadScreen(Database.getDatabase().getScreen("LiftAdjustmentDriveScreen"));
	}
	
	public void mailslotAdjustmentButtonPressed() {
        GUIManager.loadScreen(Database.getDatabase().getScreen("LiftAdjustmentMailslotScreen"));
	}
	
	public void storageAdjustmentButtonPressed() {
        GUIManager.loadScreen(Database.getDatabase().getScreen("LiftAdjustmentStorageScreen"));
	}

	public void load() {
		loadGUI();
		  showHidePageElements();
	}
	
	
	/**
	 * Has a single page, so there is nothing to show or hide.
	 */
	@Override
	public void showHidePageElements() {
		
        
	}
	
}
