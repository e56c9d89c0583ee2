/*
 * Guides a lift reference adjustment over two pages held in pageNr. On PAGE_START the user picks a
 * slot, and Next starts the reference run on the native side and shows the offset it reports. On
 * PAGE_START2 the Less and More buttons step that offset and send each new value with LIFT_MOVE,
 * while Load and Unload send ROBO:MOTOR:PCKR commands. Save ends the run with STOP_LIFT_REFERENCE
 * and Back ends it with CANCEL_LIFT_REFERENCE, and both return to PAGE_START. The offset lives in
 * currentValue: startTest sets it from the native reply and the step buttons change it.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.components.screenelements.SelectSlotElement;
import com.fenlatix.bls.gui.database.Database;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class LiftReferenceScreen extends Screen
{
	private static final int PAGE_START = 0;
	private static final int PAGE_START2 = 1;
	private static final int PAGE_BUSY = 2;
	private static final int PAGE_FAILED = 3;
	private static final int PAGE_FINISHED = 4;
	
	/**
	 * Set on the first loadGUI, so the components and mouse listeners are created once per
	 * instance, however often load runs.
	 */
	boolean loaded = false;
	int pageNr = PAGE_START;
	
	/**
	 * label1 and label2 share one position; showHidePageElements shows label1 only on PAGE_START
	 * and label2 only on PAGE_START2, so only one of them is visible at a time.
	 */
	LabelElement label1 = new LabelElement();
	LabelElement label2 = new LabelElement();
	LabelElement valuelabel = new LabelElement();
	SelectSlotElement slotField = new SelectSlotElement();
	
	ButtonElement moreButton = new ButtonElement();
	ButtonElement lessButton = new ButtonElement();
	
	ButtonElement loadButton = new ButtonElement();
	ButtonElement unloadButton = new ButtonElement();
		
	public LiftReferenceScreen()
	{
	}
	
	public void loadGUI()
	{
		if(loaded)
			return;
		
		loaded = true;
		setLayout(null);

		int rowSize = getRowSize();
		int colSize = getColSize();
		
		label1 = addLabel(colSize * 1, rowSize * 4, colSize * 30, "Select a slot");
		label2 = addLabel(colSize * 1, rowSize * 4, colSize * 30, "Adjust lift offset:");
		// Initial text only; startTest replaces it with the parsed offset through
		// printCurrentValue.
		valuelabel = addLabel(colSize * 10, rowSize * 12, colSize * 30, "1234");
		slotField = addSlotSelectField(colSize * 20, rowSize * 4, "1");
		lessButton = addButton(colSize * 5, rowSize * 14, "Less");
		moreButton = addButton(colSize * 5, rowSize * 8, "More");

		loadButton = addButton(colSize * 30, rowSize * 14, "Load");
		unloadButton = addButton(colSize * 45, rowSize * 14, "Unload");
		
		// Each press goes to DenderCheck.processInThreadAfterDenderCheck with a Runnable wrapping
		// the handler, instead of mousePressed calling the handler directly.
		lessButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent arg0)
			{
				DenderCheck.processInThreadAfterDenderCheck(arg0, 
					new Runnable() { public void run() { lessButtonPressed(); }});
			}
		}
		);

		moreButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent arg0)
			{
				DenderCheck.processInThreadAfterDenderCheck(arg0, 
					new Runnable() { public void run() { moreButtonPressed(); }});
			}
		}
		);
		
		loadButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent arg0) 
			{
				DenderCheck.processInThreadAfterDenderCheck(arg0, 
					new Runnable() { public void run() { loadButtonPressed(); }});
			}
		}
		);
		
		unloadButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent arg0) 
			{
				DenderCheck.processInThreadAfterDenderCheck(arg0, 
					new Runnable() { public void run() { unloadButtonPressed(); }});
			}
		}
		);
		
	}
	
	/**
	 * Does not reset pageNr, so reopening the screen shows whichever page was last set.
	 */
	public void load()
	{
		reloadTitle("Lift Reference");
		loadGUI();
		
		showHidePageElements();
	}
	
	public void showHidePageElements()
	{
		label1.setVisible(pageNr == PAGE_START);
		label2.setVisible(pageNr == PAGE_START2);
		valuelabel.setVisible(pageNr == PAGE_START2);
		slotField.setVisible(pageNr == PAGE_START);
		
		lessButton.setVisible(pageNr == PAGE_START2);
		moreButton.setVisible(pageNr == PAGE_START2);

		loadButton.setVisible(pageNr == PAGE_START2);
		unloadButton.setVisible(pageNr == PAGE_START2);

	}
	
	/**
	 * Returns true after setting the text for the pages handled here, and false for any other
	 * page, such as PAGE_BUSY.
	 */
	public boolean initButton1(ButtonElement button)
	{
		switch (pageNr)
		{
		case PAGE_START:
		case PAGE_START2:
			button.setText("Back");
			return true;

		case PAGE_FAILED:
			button.setText("Ok");
			return true;
			
		case PAGE_FINISHED:
			button.setText("Ok");
			return true;
			
		}
		return false;
	}
	
	public boolean initButton2(ButtonElement button)
	{
		switch (pageNr)
		{
		case PAGE_START:
			button.setText("Next");
			return true;

		case PAGE_START2:
			button.setText("Save");
			return true;

		}
		return false;
	}
	
	/**
	 * From PAGE_START, Back leaves for the screen registered as LiftReferencesScreen; from
	 * PAGE_START2 it cancels the native run first and then returns to slot selection.
	 */
	public void button1Pressed()
	{
		switch (pageNr)
		{
		case PAGE_START:
			GUIManager.loadScreen(Database.getDatabase().getScreen("LiftReferencesScreen"));
			break;

		case PAGE_START2:
			cancel();
			pageNr = PAGE_START;
			loadPage();
			break;
			
		}
	}
	
	public void button2Pressed()
	{
		switch (pageNr)
		{
		case PAGE_START:
			// pageNr is set before startTest so that startTest can roll it back to PAGE_START on
			// failure; loadPage then shows whichever page is left, so a failed start lands back on
			// slot selection with an error dialog.
			pageNr = PAGE_START2;
			startTest();
			loadPage();
			break;

		case PAGE_START2:
			// If save fails it shows an error dialog, but the screen still returns to PAGE_START.
			save();
			pageNr = PAGE_START;
			loadPage();
			break;
			
		}
	}
	
	/**
	 * Lift offset shown in valuelabel; parseValue sets it from the native reply and each Less or
	 * More press changes it by one.
	 */
	private long currentValue = 0;
	
	private void printCurrentValue()
	{
		valuelabel.setText("" + currentValue);
	}
	
	/**
	 * Expects exactly two space-separated parts and keeps the integer in the first: "57 x" sets
	 * currentValue to 57, while "57", "57 x y" or a reply with a double space leave it unchanged.
	 * A non-integer, or a number beyond int range, makes parseInt throw; the stack trace is
	 * printed and the old value stays.
	 */
	private void parseValue(String value)
	{
		String[] values = value.split(" ");
		if(values.length == 2)
		{
			try
			{
				currentValue = Integer.parseInt(values[0].trim());
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	public void startTest()
	{		
		try
		{
			// The selected slot is passed as the first argument, and the reply string carries the
			// starting offset for parseValue.
			String value = GUIApiClient.callNativeStringFunction("START_LIFT_REFERENCE", slotField.getInternalSlotnrText(), "", "", "", "");
			
			parseValue(value);
			printCurrentValue();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			pageNr = PAGE_START;
			GUIManager.getGUI().showErrorDialog(ex.getMessage());
		}		
	}
	
	public void lessButtonPressed()
	{	
		try
		{
			// The value is changed and shown before the move is sent, so if LIFT_MOVE fails the
			// label and currentValue still hold the new number and the error is only printed. From
			// 57, Less shows and sends "56".
			currentValue--;
			printCurrentValue();
			GUIApiClient.callNativeVoidFunctionNoBusy("LIFT_MOVE", "" + currentValue, "", "", "", "");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}		
	}
	
	public void moreButtonPressed()
	{	
		try
		{
			// Same order as lessButtonPressed in the other direction: from 57, More shows and
			// sends "58".
			currentValue++;
			printCurrentValue();
			GUIApiClient.callNativeVoidFunctionNoBusy("LIFT_MOVE", "" + currentValue, "", "", "", "");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}		
	}
	
	public void loadButtonPressed()
	{	
		try
		{
			// Sends argument "0", while unloadButtonPressed sends "2" through the same command;
			// failures in either are only printed.
			GUIApiClient.callNativeVoidFunctionNoBusy("ROBO:MOTOR:PCKR", "0", "", "", "", "");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}		
	}
	
	public void unloadButtonPressed()
	{	
		try
		{
			GUIApiClient.callNativeVoidFunctionNoBusy("ROBO:MOTOR:PCKR", "2", "", "", "", "");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}		
	}
	
	public void cancel()
	{	
		try
		{
			GUIApiClient.callNativeVoidFunctionNoBusy("CANCEL_LIFT_REFERENCE", "", "", "", "", "");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}		
	}
	
	public void save()
	{	
		try
		{
			GUIApiClient.callNativeVoidFunctionNoBusy("STOP_LIFT_REFERENCE", "", "", "", "", "");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			GUIManager.getGUI().showErrorDialog(ex.getMessage());
		}		
	}
}
