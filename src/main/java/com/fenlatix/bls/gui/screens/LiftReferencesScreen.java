/*
 * Shows a small menu with a Lift button and a Picker button, and each opens the screen registered
 * under the matching name in the Database. Each press is routed through
 * DenderCheck.processInThreadAfterDenderCheck with a Runnable that wraps the matching handler.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.database.Database;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class LiftReferencesScreen extends Screen
{
	/**
	 * Guards loadGUI, so the title, the buttons and their listeners are set up only on the first
	 * load.
	 */
	boolean loaded = false;
		
	ButtonElement liftReferenceButton = new ButtonElement();
	ButtonElement pickerReferenceButton = new ButtonElement();
	
	public LiftReferencesScreen()
	{
	}
	
	public void loadGUI()
	{
		if(loaded)
			return;
		
		reloadTitle("Lift Reference");
		loaded = true;
		setLayout(null);

		int rowSize = getRowSize();
		int colSize = getColSize();
		
		liftReferenceButton = addButton(colSize * 1, rowSize * 7, "Lift");
		pickerReferenceButton = addButton(colSize * 1, rowSize * 11, "Picker");

		liftReferenceButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent arg0)
			{
				DenderCheck.processInThreadAfterDenderCheck(arg0, 
					new Runnable() { public void run() { liftReferenceButtonPressed(); }});
			}
		}
		);

		
		pickerReferenceButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent arg0)
			{
				DenderCheck.processInThreadAfterDenderCheck(arg0, 
					new Runnable() { public void run() { pickerReferenceButtonPressed(); }});
			}
		}
		);

		
	}
	
	public void liftReferenceButtonPressed()
	{
		GUIManager.loadScreen(Database.getDatabase().getScreen("LiftReferenceScreen"));
	}


	public void pickerReferenceButtonPressed()
	{
		GUIManager.loadScreen(Database.getDatabase().getScreen("PickerReferenceScreen"));
	}
	
	/**
	 * Empty because this screen has no pages, and both buttons stay visible at all times.
	 */
	public void showHidePageElements()
	{

	}
	
	public void load()
	{
		loadGUI();
		
		showHidePageElements();
	}
}
